package ru.pelraro.logic.sync;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.server.SyncFoldersCmd;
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
     * Called by CommonDataManager once it is initialized: syncs every account's folders.
     */
    public void schedule() {
        final RequestArbiter arbiter = Locator.locate(context, RequestArbiter.class);
        for (MailboxProfile profile : CommonDataManager.from(context).getAllProfiles()) {
            new SyncFoldersCmd(context, profile.getLogin()).execute(arbiter);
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
