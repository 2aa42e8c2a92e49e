package ru.pelraro.mailbox.cmd;

import java.util.concurrent.Executor;

/**
 * Runs commands on one executor and reports each outcome through the command's future.
 */
public class CommandExecutor {

    private final Executor executor;

    public CommandExecutor(Executor executor) {
        this.executor = executor;
    }

    public <R> ObservableFuture<R> execute(Command<?, R> command, ExecutorSelector selector) {
        final ObservableFuture<R> future = new ObservableFuture<>();
        executor.execute(() -> {
            try {
                future.onDone(command.run(selector));
            } catch (Exception e) {
                future.onError(e);
            }
        });
        return future;
    }
}
