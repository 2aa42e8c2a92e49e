package ru.pelraro.util.background;

import android.content.Context;
import android.content.Intent;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Starts a service from the background on behalf of an intent.
 */
public class StartServiceWorker {

    public static class StartServiceCommand extends Command<Intent, CommandStatus<?>> {

        public StartServiceCommand(Context context, Intent intent) {
            super(intent);
        }

        @Override
        protected CommandStatus<?> onExecute(ExecutorSelector selector) {
            throw new UnsupportedOperationException();
        }
    }
}
