package ru.pelraro.logic.sync;

import android.content.Context;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/** Uploads the collected radar events. */
public class SendRadarLogsWorker {

    public static class UploadRadarEventsJobCmd extends Command<Context, CommandStatus<?>> {

        public UploadRadarEventsJobCmd(Context context) {
            super(context);
        }

        @Override
        protected CommandStatus<?> onExecute(ExecutorSelector selector) {
            throw new UnsupportedOperationException();
        }
    }
}
