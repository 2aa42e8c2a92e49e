/*
 * Registers NotificationAnalyticsManager behind a factory instead of as an instance; the manager
 * is constructed with the application only when something first looks it up.
 */
package ru.pelraro.setup;

import androidx.annotation.NonNull;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.analytics.NotificationAnalyticsManager;

class SetUpNotificationAnalytics extends SetUpServiceLazy<NotificationAnalyticsManager> {

    SetUpNotificationAnalytics() {
        super(NotificationAnalyticsManager.class);
    }

    @NonNull
    @Override
    public NotificationAnalyticsManager create(@NonNull MailApplication context) {
        return new NotificationAnalyticsManager(context);
    }
}
