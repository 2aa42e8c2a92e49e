package ru.pelraro.util.push;

import android.content.Context;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Answers every ping the server is waiting on.
 */
public class SendAllPongRequestWorker {

    public static class SendPongRequestCommand extends Command<Context, CommandStatus<?>> {

        public SendPongRequestCommand(Context context) {
            super(context);
        }

        @Override
        protected CommandStatus<?> onExecute(ExecutorSelector selector) {
            throw new UnsupportedOperationException();
        }
    }
}
