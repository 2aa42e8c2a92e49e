package ru.pelraro.logic.analytics;

import android.content.Context;

/**
 * Collects what happened to the notifications the app showed.
 */
public class NotificationAnalyticsManager {

    public NotificationAnalyticsManager(Context context) {
        throw new UnsupportedOperationException();
    }
}
