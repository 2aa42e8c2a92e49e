package ru.pelraro.mailbox.cmd;

import androidx.annotation.NonNull;

/**
 * A unit of work with its parameters and, once executed, its result. The selector hands the
 * command the executor it asks for in selectCodeExecutor; the command's work is onExecute.
 */
public abstract class Command<P, R> {

    private final P params;
    private volatile R result;

    public Command(P params) {
        this.params = params;
    }

    public P getParams() {
        return params;
    }

    /**
     * The value onExecute returned, or null before the command has run or when it failed.
     */
    public R getResult() {
        return result;
    }

    protected abstract R onExecute(ExecutorSelector selector);

    /**
     * Commands run on the default executor unless they pick another one by name.
     */
    @NonNull
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor(ExecutorSelector.DEFAULT);
    }

    public ObservableFuture<R> execute(ExecutorSelector selector) {
        return selectCodeExecutor(selector).execute(this, selector);
    }

    R run(ExecutorSelector selector) {
        result = onExecute(selector);
        return result;
    }
}
