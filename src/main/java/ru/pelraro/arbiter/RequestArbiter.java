package ru.pelraro.arbiter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * The application's executor selector. Database commands share one thread, so writes never
 * overlap; network and default commands run on small pools; groups, which wait for their
 * commands, get threads of their own.
 */
public class RequestArbiter implements ExecutorSelector {

    private final Map<String, CommandExecutor> executors = new HashMap<>();

    public RequestArbiter() {
        executors.put(DATABASE, new CommandExecutor(Executors.newSingleThreadExecutor()));
        executors.put(NETWORK, new CommandExecutor(Executors.newFixedThreadPool(2)));
        executors.put(DEFAULT, new CommandExecutor(Executors.newFixedThreadPool(2)));
        executors.put(GROUP, new CommandExecutor(Executors.newCachedThreadPool()));
    }

    @Override
    public CommandExecutor getExecutor(String name) {
        final CommandExecutor executor = executors.get(name);
        if (executor == null) {
            throw new IllegalArgumentException("No executor " + name);
        }
        return executor;
    }

    public boolean hasActiveRequests() {
        for (CommandExecutor executor : executors.values()) {
            if (executor.isBusy()) {
                return true;
            }
        }
        return false;
    }
}
