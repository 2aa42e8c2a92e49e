package ru.pelraro.logic.sync;

import android.content.Context;

import java.util.List;

import ru.pelraro.config.Configuration;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/** Checks which of the configured packages are installed. */
public class CheckInstalledPackagesCommand extends Command<List<Configuration.PackageCheckerItem>, CommandStatus<?>> {

    public CheckInstalledPackagesCommand(Context context, List<Configuration.PackageCheckerItem> packages) {
        super(packages);
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        throw new UnsupportedOperationException();
    }
}
