package ru.pelraro.logic.sync;

import android.content.Context;

import java.util.Set;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/** Syncs the folders that pushes told of. */
public class PushFolderSyncWorker {

    public static class SyncEntry {
    }

    public static class PushSyncCommand extends Command<Set<SyncEntry>, CommandStatus<?>> {

        public PushSyncCommand(Context context, Set<SyncEntry> entries) {
            super(entries);
        }

        @Override
        protected CommandStatus<?> onExecute(ExecutorSelector selector) {
            throw new UnsupportedOperationException();
        }
    }
}
