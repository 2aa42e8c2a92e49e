package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import ru.pelraro.data.cmd.server.SearchMessagesCmd;
import ru.pelraro.data.cmd.server.SyncMessagesCmd;
import ru.pelraro.data.cmd.server.SyncThreadCmd;
import ru.pelraro.data.cmd.server.SyncThreadsCmd;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.utils.Locator;

/**
 * The application's SyncCommandBuilder, registered by SetUpSyncBuilder. A folder's messages are
 * synced page by page, as messages or as threads.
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

    /**
     * The container is a folder's id, a thread's id or a search.
     */
    @Override
    public Command<?, ?> createMessagesSyncCommand(LoadMailsParams params) {
        final String login = MailboxContextUtil.getLogin(params.getMailboxContext());
        final Object container = params.getContainerId();
        if (container instanceof MailboxSearch) {
            return new SearchMessagesCmd(context, login, (MailboxSearch) container, params.getOffset(), params.getLimit());
        }
        if (container instanceof String) {
            return new SyncThreadCmd(context, login, (String) container);
        }
        return new SyncMessagesCmd(context, folderPage(login, params));
    }

    @Override
    public Command<?, ?> createThreadsSyncCommand(LoadMailsParams params) {
        return new SyncThreadsCmd(context, folderPage(MailboxContextUtil.getLogin(params.getMailboxContext()), params));
    }

    private static SyncMessagesCmd.Params folderPage(String login, LoadMailsParams params) {
        return new SyncMessagesCmd.Params(login, (Long) params.getContainerId(), params.getOffset(), params.getLimit());
    }
}
