package ru.pelraro.logic.sync;

import android.content.Context;

import java.util.Set;

import ru.pelraro.data.cmd.server.SyncMessagesCmd;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/** Syncs the folders that pushes told of. */
public class PushFolderSyncWorker {

    /** A folder of an account that a push told of. */
    public static class SyncEntry {
        private final String login;
        private final long folderId;

        public SyncEntry(String login, long folderId) {
            this.login = login;
            this.folderId = folderId;
        }
    }

    /**
     * Syncs the first page of each folder in turn; the first that fails ends the sync with its status.
     */
    public static class PushSyncCommand extends Command<Set<SyncEntry>, CommandStatus<?>> {
        private final Context context;

        public PushSyncCommand(Context context, Set<SyncEntry> entries) {
            super(entries);
            this.context = context;
        }

        @Override
        protected CommandStatus<?> onExecute(ExecutorSelector selector) {
            for (SyncEntry entry : getParams()) {
                final CommandStatus<?> status = CommandStatus.await(new SyncMessagesCmd(context,
                        new SyncMessagesCmd.Params(entry.login, entry.folderId, 0, 20)), selector);
                if (!(status instanceof CommandStatus.OK)) {
                    return status;
                }
            }
            return new CommandStatus.OK<>();
        }
    }
}
