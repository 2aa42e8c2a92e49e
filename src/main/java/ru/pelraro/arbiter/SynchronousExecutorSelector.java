package ru.pelraro.arbiter;

import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Runs every command on the calling thread, whatever executor it asks for.
 */
public class SynchronousExecutorSelector implements ExecutorSelector {

    private final CommandExecutor executor = new CommandExecutor(Runnable::run);

    @Override
    public CommandExecutor getExecutor(String name) {
        return executor;
    }
}
