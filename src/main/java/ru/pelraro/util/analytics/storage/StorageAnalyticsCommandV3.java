package ru.pelraro.util.analytics.storage;

import android.content.Context;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Reports how much storage the app takes.
 */
public class StorageAnalyticsCommandV3 extends Command<Context, CommandStatus<?>> {

    public StorageAnalyticsCommandV3(Context context) {
        super(context);
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        throw new UnsupportedOperationException();
    }
}
