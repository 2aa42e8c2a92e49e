package ru.pelraro.util.push;

import android.content.Context;

/**
 * The notification handler over the base handler that posts the notifications.
 */
public class NotificationHandlerImpl implements NotificationHandler {

    public NotificationHandlerImpl(Context context, BaseNotificationHandler baseNotificationHandler) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clearNotification(ClearNotificationParams params) {
        throw new UnsupportedOperationException();
    }
}
