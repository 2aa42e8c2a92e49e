package ru.pelraro.util.asserter;

import android.content.Context;

import ru.pelraro.util.log.Log;

/**
 * Reports a broken assumption without crashing the app. Stand-in for the crash reporting SDK,
 * which is not part of the build: the report is written to the error log.
 */
public class Assertions {

    private static final Log LOG = Log.getLog(Assertions.class);
    private static final Assertions INSTANCE = new Assertions();

    public static Assertions from(Context context) {
        return INSTANCE;
    }

    public void report(String message, String description) {
        LOG.e(message + " (" + description + ")");
    }
}
