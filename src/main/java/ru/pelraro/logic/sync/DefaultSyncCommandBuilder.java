package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import ru.pelraro.data.cmd.server.SyncMessagesCmd;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.utils.Locator;

/**
 * The application's SyncCommandBuilder, registered by SetUpSyncBuilder. A folder's messages are
 * synced page by page; the server keeps no threads, so there is no threads sync.
 */
public class DefaultSyncCommandBuilder implements SyncCommandBuilder {

    private final Context context;

    public DefaultSyncCommandBuilder(Context context) {
        this.context = context;
    }

    public static DefaultSyncCommandBuilder from(@NonNull Context context) {
        return (DefaultSyncCommandBuilder) Locator.locate(context, SyncCommandBuilder.class);
    }

    /**
     * Called by CommonDataManager once it is initialized: asks for a sync of every account's
     * folders, which the data manager runs for the accounts whose sync is on.
     */
    public void schedule() {
        final CommonDataManager dataManager = CommonDataManager.from(context);
        for (MailboxProfile profile : dataManager.getAllProfiles()) {
            dataManager.requestAccountSync(new Account(profile.getLogin(), "com.my.mail"), "com.my.mailbox.content",
                    Bundle.EMPTY);
        }
    }

    @Override
    public Command<?, ?> createMessagesSyncCommand(LoadMailsParams params) {
        return new SyncMessagesCmd(context, new SyncMessagesCmd.Params(MailboxContextUtil.getLogin(params.getMailboxContext()),
                (Long) params.getContainerId(), params.getOffset(), params.getLimit()));
    }

    @Override
    public Command<?, ?> createThreadsSyncCommand(LoadMailsParams params) {
        throw new UnsupportedOperationException();
    }
}
