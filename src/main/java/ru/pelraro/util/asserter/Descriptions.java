package ru.pelraro.util.asserter;

import android.content.Context;
import android.text.TextUtils;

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

    /**
     * One part of a report's text; null reads "null".
     */
    public static String of(String text) {
        return String.valueOf(text);
    }

    /**
     * The parts of a report's text, one a line.
     */
    public static String combine(String... descriptions) {
        return TextUtils.join("\n", descriptions);
    }
}
