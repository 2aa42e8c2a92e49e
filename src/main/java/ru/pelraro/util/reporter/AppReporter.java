package ru.pelraro.util.reporter;

import android.content.Context;

import ru.pelraro.utils.Locator;

/**
 * Tells the user what happened, as a message on the screen.
 */
public class AppReporter {

    public AppReporter(Context context) {
        throw new UnsupportedOperationException();
    }

    public static AppReporter from(Context context) {
        return Locator.locate(context, AppReporter.class);
    }

    public Notifier notifier() {
        throw new UnsupportedOperationException();
    }

    public interface Notifier {
        Notifier setMessage(String message);

        Notifier asError();

        void show();
    }
}
