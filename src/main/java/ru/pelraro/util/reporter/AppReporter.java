/*
 * Shows toasts through the application context; from reaches the instance kept by the Locator.
 * notifier returns a fresh object on each call, keeping its own message and duration, so notifiers
 * share no state.
 */
package ru.pelraro.util.reporter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import ru.pelraro.utils.Locator;

/**
 * Tells the user what happened, as a message on the screen.
 */
public class AppReporter {

    private final Context context;

    public AppReporter(Context context) {
        // Only the application context is kept, so the instance held by the locator keeps no
        // activity alive.
        this.context = context.getApplicationContext();
    }

    public static AppReporter from(Context context) {
        return Locator.locate(context, AppReporter.class);
    }

    /**
     * A toast, shown on the main thread; an error stays longer.
     */
    public Notifier notifier() {
        return new Notifier() {
            private String message;
            private int duration = Toast.LENGTH_SHORT;

            @Override
            public Notifier setMessage(String message) {
                this.message = message;
                return this;
            }

            @Override
            public Notifier asError() {
                duration = Toast.LENGTH_LONG;
                return this;
            }

            @Override
            public void show() {
                // Posting to the main looper lets show be called from any thread; message and
                // duration are read when the posted task runs.
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, message, duration).show());
            }
        };
    }

    public interface Notifier {
        Notifier setMessage(String message);

        Notifier asError();

        void show();
    }
}
