package ru.pelraro.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.data.dao.ContentObserver;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * The launcher. Until the mailbox screens come in, it lists the current account, when it is
 * signed in, and its folders with their unread counts once the data manager is initialized, and
 * again as the folders change.
 */
public class MailboxActivity extends AppCompatActivity {

    private TextView mailbox;
    private CommonDataManager dataManager;
    private final ContentObserver foldersObserver = new ContentObserver(MailBoxFolder.class) {
        @Override
        public void onChanged() {
            showMailbox();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mailbox = new TextView(this);
        setContentView(mailbox);
        dataManager = CommonDataManager.from(this);
        dataManager.addSuccessObserver(new SuccessObserver<Object>() {
            @Override
            public void onDone(Object result) {
                showMailbox();
                dataManager.registerContentObserver(foldersObserver);
            }
        });
    }

    @Override
    protected void onDestroy() {
        dataManager.unregisterContentObserver(foldersObserver);
        super.onDestroy();
    }

    private void showMailbox() {
        final MailboxProfile profile = dataManager.getCurrentContext().getProfile();
        if (profile == null || !dataManager.hasActiveProfile()) {
            mailbox.setText("");
            return;
        }
        final StringBuilder text = new StringBuilder(profile.getLogin());
        for (MailBoxFolder folder : dataManager.getMailCache().getFolderCache().getAll()) {
            if (profile.getLogin().equals(folder.getAccountName())) {
                text.append('\n').append(folder.getName()).append(' ').append(folder.getUnreadMessagesCount());
            }
        }
        mailbox.setText(text);
    }
}
