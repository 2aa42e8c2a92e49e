package ru.pelraro.logic.analytics;

import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationManagerCompat;

import org.json.JSONObject;

import java.util.Map;

/**
 * Collects what happened to the notifications the app showed: whether the user lets the app
 * notify at all, how many of its notifications are still shown, and how many of its channels the
 * user turned off.
 */
public class NotificationAnalyticsManager {

    final Context context;

    public NotificationAnalyticsManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public JSONObject collect() {
        final NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        int channelsOff = 0;
        for (NotificationChannelCompat channel : manager.getNotificationChannelsCompat()) {
            if (channel.getImportance() == NotificationManagerCompat.IMPORTANCE_NONE) {
                channelsOff++;
            }
        }
        return new JSONObject(Map.of("enabled", manager.areNotificationsEnabled(), "shown",
                context.getSystemService(NotificationManager.class).getActiveNotifications().length,
                "channels_off", channelsOff));
    }
}
