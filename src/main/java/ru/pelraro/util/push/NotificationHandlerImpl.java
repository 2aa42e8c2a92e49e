package ru.pelraro.util.push;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * The notification handler over the base handler that posts the notifications.
 */
public class NotificationHandlerImpl implements NotificationHandler {

    private final NotificationManagerCompat manager;
    private final BaseNotificationHandler baseNotificationHandler;

    public NotificationHandlerImpl(Context context, BaseNotificationHandler baseNotificationHandler) {
        this.manager = NotificationManagerCompat.from(context);
        this.baseNotificationHandler = baseNotificationHandler;
    }

    /**
     * A letter's notification is posted under its account as the tag and its id's hash as the id.
     */
    @Override
    public void clearNotification(ClearNotificationParams params) {
        for (String messageId : params.getMessageIds()) {
            manager.cancel(params.getAccount(), messageId.hashCode());
        }
    }
}
