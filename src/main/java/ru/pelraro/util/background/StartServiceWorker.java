package ru.pelraro.util.background;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Starts a service from the background on behalf of an intent.
 */
public class StartServiceWorker {

    /**
     * The result holds the started service; a service that is not there, or may not be started
     * now, is an ERROR.
     */
    public static class StartServiceCommand extends Command<Intent, CommandStatus<?>> {
        private final Context context;

        public StartServiceCommand(Context context, Intent intent) {
            super(intent);
            this.context = context;
        }

        @Override
        protected CommandStatus<?> onExecute(ExecutorSelector selector) {
            try {
                final ComponentName service = context.startService(getParams());
                return service == null ? new CommandStatus.ERROR<>() : new CommandStatus.OK<>(service);
            } catch (IllegalStateException | SecurityException e) {
                return new CommandStatus.ERROR<>();
            }
        }
    }
}
