package ru.pelraro.logic.sync;

import android.content.Context;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/** Sends the cancellations of money transactions made offline. */
public class SyncCancelledTransactionsWorker {

    public static class CancelAllTransactionsCommand extends Command<Context, CommandStatus<?>> {

        public CancelAllTransactionsCommand(Context context) {
            super(context);
        }

        @Override
        protected CommandStatus<?> onExecute(ExecutorSelector selector) {
            throw new UnsupportedOperationException();
        }
    }
}
