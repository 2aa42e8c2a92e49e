package ru.pelraro.util.push;

import android.content.Context;

import ru.pelraro.utils.Locator;

/**
 * Shows and clears the app's notifications.
 */
public interface NotificationHandler {

    static NotificationHandler from(Context context) {
        return Locator.from(context).locate(NotificationHandler.class);
    }

    /**
     * Removes the notifications of the given letters of an account.
     */
    void clearNotification(ClearNotificationParams params);
}
