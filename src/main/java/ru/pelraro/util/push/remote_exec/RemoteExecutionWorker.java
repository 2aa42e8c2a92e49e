package ru.pelraro.util.push.remote_exec;

import android.content.Context;
import android.content.Intent;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Runs a command the server sent in a push.
 */
public class RemoteExecutionWorker {

    public static class RemoteExecutionCommand extends Command<Intent, CommandStatus<?>> {

        public RemoteExecutionCommand(Context context, Intent intent) {
            super(intent);
        }

        @Override
        protected CommandStatus<?> onExecute(ExecutorSelector selector) {
            throw new UnsupportedOperationException();
        }
    }
}
