package ru.pelraro.util.asserter;

import android.content.Context;

/**
 * Builds the text that goes with an assertion report.
 */
public class Descriptions {

    /**
     * The app and the component the report comes from.
     */
    public static String forContext(Context context) {
        return "package " + context.getPackageName() + ", context " + context.getClass().getName();
    }
}
