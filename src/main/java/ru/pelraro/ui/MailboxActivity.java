package ru.pelraro.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.my.mail.R;

import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.data.dao.ContentObserver;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.navigation.shared.LeelooDrawerNavigator;

/**
 * The launcher. Until the mailbox screens come in, it shows the current account, when it is
 * signed in, once the data manager is initialized, and again as the folders change. Its folders
 * are in the folders drawer, which the folders button opens.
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
        final LeelooDrawerNavigator navigator = new LeelooDrawerNavigator(this);
        setContentView(navigator.getLayoutId());
        mailbox = findViewById(R.id.mailbox);
        findViewById(R.id.folders_button).setOnClickListener(view -> navigator.open());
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
        mailbox.setText(profile.getLogin());
    }
}
