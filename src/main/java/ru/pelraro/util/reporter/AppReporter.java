package ru.pelraro.util.reporter;

import android.content.Context;

/**
 * Tells the user what happened, as a message on the screen.
 */
public abstract class AppReporter {

    public static AppReporter from(Context context) {
        throw new UnsupportedOperationException();
    }

    public abstract Notifier notifier();

    public interface Notifier {
        Notifier setMessage(String message);

        Notifier asError();

        void show();
    }
}
