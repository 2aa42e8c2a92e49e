package ru.pelraro.util;

import android.content.Context;
import android.text.format.DateUtils;

/**
 * Formats a letter's time (milliseconds) as the header shows it: its date and time of day.
 */
public class DateFormat {

    private static final DateFormat DEFAULT = new DateFormat();

    public static DateFormat getDefault() {
        return DEFAULT;
    }

    public String formatDate(long time, Context context) {
        return DateUtils.formatDateTime(context, time,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME);
    }
}
