package ru.pelraro.util.analytics;

import android.content.Context;

import ru.pelraro.calleridentification.CallerIdentification;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Sends the app start statistics with what caller identification knows.
 */
public class AppStartStatisticSendCommand extends Command<CallerIdentification, CommandStatus<?>> {

    public AppStartStatisticSendCommand(Context context, CallerIdentification callerIdentification) {
        super(callerIdentification);
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        throw new UnsupportedOperationException();
    }
}
