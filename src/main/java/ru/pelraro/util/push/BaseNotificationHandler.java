package ru.pelraro.util.push;

import android.content.Context;

/**
 * Builds and posts the app's notifications.
 */
public class BaseNotificationHandler {

    private final Context context;

    public BaseNotificationHandler(Context context) {
        this.context = context;
    }
}
