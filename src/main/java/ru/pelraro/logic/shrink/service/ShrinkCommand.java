package ru.pelraro.logic.shrink.service;

import android.content.Context;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Frees the space the mailbox data takes on the device.
 */
public class ShrinkCommand extends Command<Context, CommandStatus<?>> {

    public ShrinkCommand(Context context) {
        super(context);
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        throw new UnsupportedOperationException();
    }
}
