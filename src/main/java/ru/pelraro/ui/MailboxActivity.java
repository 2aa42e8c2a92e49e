package ru.pelraro.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * The launcher. Until the mailbox screens come in, it lists the current account and its folders
 * with their unread counts once the data manager is initialized.
 */
public class MailboxActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TextView mailbox = new TextView(this);
        setContentView(mailbox);
        final CommonDataManager dataManager = CommonDataManager.from(this);
        dataManager.addSuccessObserver(new SuccessObserver<Object>() {
            @Override
            public void onDone(Object result) {
                final MailboxProfile profile = dataManager.getCurrentContext().getProfile();
                final StringBuilder text = new StringBuilder(profile == null ? "" : profile.getLogin());
                for (MailBoxFolder folder : dataManager.getMailCache().getFolderCache().getAll()) {
                    text.append('\n').append(folder.getName()).append(' ').append(folder.getUnreadMessagesCount());
                }
                mailbox.setText(text);
            }
        });
    }
}
