package ru.pelraro.mailbox.cmd;

/**
 * The outcome a command reports as its result: OK or ERROR, with optional data.
 */
public abstract class CommandStatus<T> {

    private final T data;

    CommandStatus(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    /**
     * Runs the command for a command that waits on it; an interrupted or failed run is an ERROR.
     */
    public static CommandStatus<?> await(Command<?, CommandStatus<?>> command, ExecutorSelector selector) {
        try {
            return command.execute(selector).getOrThrow();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return new ERROR<>();
        } catch (java.util.concurrent.ExecutionException e) {
            return new ERROR<>();
        }
    }

    public static class OK<T> extends CommandStatus<T> {
        public OK() {
            this(null);
        }

        public OK(T data) {
            super(data);
        }
    }

    public static class ERROR<T> extends CommandStatus<T> {
        public ERROR() {
            this(null);
        }

        public ERROR(T data) {
            super(data);
        }
    }
}
