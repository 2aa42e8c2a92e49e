package ru.pelraro.error_resolver.interceptor;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ObservableFuture;

/**
 * A command started by the data manager together with its future.
 */
public class CommandFutureResult<T> {

    private final ObservableFuture<T> future;
    private final Command<?, T> command;

    public CommandFutureResult(ObservableFuture<T> future, Command<?, T> command) {
        this.future = future;
        this.command = command;
    }

    public ObservableFuture<T> getFuture() {
        return future;
    }
}
