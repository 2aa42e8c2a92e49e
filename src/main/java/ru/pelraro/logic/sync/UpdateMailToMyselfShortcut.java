package ru.pelraro.logic.sync;

import android.content.Context;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/** Updates the launcher shortcut for writing to the current account itself. */
public class UpdateMailToMyselfShortcut extends Command<Context, CommandStatus<?>> {

    public UpdateMailToMyselfShortcut(Context context) {
        super(context);
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        throw new UnsupportedOperationException();
    }
}
