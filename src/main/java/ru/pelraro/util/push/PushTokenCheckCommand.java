package ru.pelraro.util.push;

import android.content.Context;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Checks that the push token the server knows is the current one.
 */
public class PushTokenCheckCommand extends Command<Context, CommandStatus<?>> {

    public PushTokenCheckCommand(Context context) {
        super(context);
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        throw new UnsupportedOperationException();
    }
}
