/*
 * Collects a message and an error flag in a builder, and hands both to the notifier of the located
 * AppReporter when shown. The builder is an inner class, so a string resource is resolved with the
 * reporter's context when it is set. with and from are interchangeable, as are builder and
 * newBuilder; error returns a builder already flagged.
 */
package ru.pelraro.util.reporter;

import android.content.Context;

import androidx.annotation.StringRes;

/**
 * Builds a message for the user, plain or as an error, and shows it through the app's reporter.
 */
public class AbstractErrorReporter {

    private final Context context;

    private AbstractErrorReporter(Context context) {
        this.context = context;
    }

    public static AbstractErrorReporter with(Context context) {
        return new AbstractErrorReporter(context);
    }

    public static AbstractErrorReporter from(Context context) {
        return new AbstractErrorReporter(context);
    }

    public Builder builder() {
        return new Builder();
    }

    public Builder newBuilder() {
        return new Builder();
    }

    public Builder error() {
        return new Builder().asError();
    }

    public class Builder {
        private String message;
        private boolean error;

        /**
         * The resource is resolved at once into the same field, so whichever of message and
         * setMessage is called last wins.
         */
        public Builder message(@StringRes int messageRes) {
            message = context.getString(messageRes);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder asError() {
            error = true;
            return this;
        }

        /**
         * The reporter's messages are the short ones already.
         */
        public Builder setShortDuration() {
            return this;
        }

        public void show() {
            final AppReporter.Notifier notifier = AppReporter.from(context).notifier().setMessage(message);
            // Only the error flag is forwarded; without it the notifier keeps its plain, short
            // default.
            if (error) {
                notifier.asError();
            }
            notifier.show();
        }

        public void report() {
            show();
        }
    }
}
