/*
 * Starts its commands together and blocks until all have finished, then returns their results in
 * the order they were added. Each command runs on the executor it selects, while the group itself
 * runs on the GROUP executor. An optional callback is posted to the given scheduler as each
 * command finishes, in completion order.
 */
package ru.pelraro.mailbox.cmd;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * Starts all its commands at once and completes when every one has; its result maps each command
 * to its result (null for a failed one).
 */
public class SimultaneousCommandGroup extends Command<Void, Map<Command<?, ?>, Object>> {

    private final List<Command<?, ?>> commands = new ArrayList<>();
    private Scheduler callbackScheduler;
    private SingleCommandCallback singleCommandCallback;

    public SimultaneousCommandGroup() {
        super(null);
    }

    public void addCommand(Command<?, ?> command) {
        commands.add(command);
    }

    public void setSingleCommandCallback(Scheduler scheduler, SingleCommandCallback callback) {
        callbackScheduler = scheduler;
        singleCommandCallback = callback;
    }

    @Override
    protected Map<Command<?, ?>, Object> onExecute(ExecutorSelector selector) {
        final Map<Command<?, ?>, ObservableFuture<?>> futures = new LinkedHashMap<>();
        for (final Command<?, ?> command : commands) {
            // The observer runs directly on whichever thread finishes the command and only hands
            // the callback to callbackScheduler. It fires on success and on failure alike.
            futures.put(command, command.execute(selector).observe(Runnable::run, new CompleteObserver<Object>() {
                @Override
                public void onComplete() {
                    if (singleCommandCallback != null) {
                        callbackScheduler.schedule(() -> singleCommandCallback.onCommandComplete(command));
                    }
                }
            }));
        }
        final Map<Command<?, ?>, Object> results = new LinkedHashMap<>();
        // Waiting in insertion order delays no command, since all were started above. A failed
        // command is stored as null, so a null value can mean a failure or a command that returned
        // null.
        for (Map.Entry<Command<?, ?>, ObservableFuture<?>> entry : futures.entrySet()) {
            try {
                results.put(entry.getKey(), entry.getValue().getOrThrow());
            } catch (ExecutionException e) {
                results.put(entry.getKey(), null);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            }
        }
        return results;
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor(ExecutorSelector.GROUP);
    }
}
