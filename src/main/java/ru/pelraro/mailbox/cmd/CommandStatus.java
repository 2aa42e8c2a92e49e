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
