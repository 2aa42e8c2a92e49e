package ru.pelraro.logic.sync;

import android.content.Context;
import android.os.Bundle;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/** Runs the sync that a sync adapter request carries in its extras. */
public class OfflineSyncCommand extends Command<Bundle, CommandStatus<?>> {

    public OfflineSyncCommand(Context context, Bundle extras) {
        super(extras);
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        throw new UnsupportedOperationException();
    }
}
