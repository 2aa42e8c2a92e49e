/*
 * Holds either a success value or a failure error. The private constructor leaves Success and
 * Failure as the only subclasses, so a value that is not one is the other.
 */
package ru.pelraro.mailbox.cmd;

/**
 * A value or the failure that took its place.
 */
public abstract class Result<S, F> {

    private Result() {
    }

    public static final class Success<S, F> extends Result<S, F> {
        private final S value;

        public Success(S value) {
            this.value = value;
        }

        public S getValue() {
            return value;
        }
    }

    public static final class Failure<S, F> extends Result<S, F> {
        private final F error;

        public Failure(F error) {
            this.error = error;
        }

        public F getError() {
            return error;
        }
    }
}
