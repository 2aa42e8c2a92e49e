package ru.pelraro.arbiter;

import java.util.concurrent.Executors;

import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Runs the commands of a transport change one at a time on a thread of their own, apart from the
 * arbiter's executors that the old transport's work may still hold. Groups get threads of their
 * own, as they wait for their commands.
 */
public class TransportChangeExecutorSelector implements ExecutorSelector {

    private final CommandExecutor executor = new CommandExecutor(Executors.newSingleThreadExecutor());
    private final CommandExecutor groupExecutor = new CommandExecutor(Executors.newCachedThreadPool());

    @Override
    public CommandExecutor getExecutor(String name) {
        return GROUP.equals(name) ? groupExecutor : executor;
    }
}
