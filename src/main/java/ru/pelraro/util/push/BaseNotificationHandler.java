package ru.pelraro.util.push;

import android.content.Context;

/**
 * Builds and posts the app's notifications.
 */
public class BaseNotificationHandler {

    public BaseNotificationHandler(Context context) {
        throw new UnsupportedOperationException();
    }
}
