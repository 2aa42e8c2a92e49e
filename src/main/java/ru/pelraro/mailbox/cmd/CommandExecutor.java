package ru.pelraro.mailbox.cmd;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs commands on one executor and reports each outcome through the command's future.
 */
public class CommandExecutor {

    private final Executor executor;
    private final AtomicInteger running = new AtomicInteger();

    public CommandExecutor(Executor executor) {
        this.executor = executor;
    }

    public <R> ObservableFuture<R> execute(Command<?, R> command, ExecutorSelector selector) {
        final ObservableFuture<R> future = new ObservableFuture<>();
        running.incrementAndGet();
        executor.execute(() -> {
            try {
                future.onDone(command.run(selector));
            } catch (Exception e) {
                future.onError(e);
            } finally {
                running.decrementAndGet();
            }
        });
        return future;
    }

    /**
     * Whether a command handed to this executor has not finished yet.
     */
    public boolean isBusy() {
        return running.get() > 0;
    }
}
