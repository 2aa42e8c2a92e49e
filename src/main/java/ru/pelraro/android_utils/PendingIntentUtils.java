package ru.pelraro.android_utils;

import android.app.PendingIntent;
import android.os.Build;

/**
 * From Android 6 on, pending intents are made immutable: Android 12 refuses one that says neither.
 */
public class PendingIntentUtils {

    public static int flags(int flags) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? flags | PendingIntent.FLAG_IMMUTABLE : flags;
    }
}
