package ru.pelraro.android_utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Creates the pending intents that start the app's services.
 */
public class PendingIntentCreator {

    public static PendingIntent create(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getService(context, requestCode, intent, flags);
    }
}
