package ru.pelraro.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps the app's home screen widgets up to date.
 */
public class AppWidgetHelper {

    private static final String EXTRA_UNREAD_COUNT = "unread_count";

    /**
     * Asks each of the app's widget providers to redraw its widgets with the unread count.
     */
    public static void updateUnreadCount(Context context, int unreadCount) {
        final AppWidgetManager manager = AppWidgetManager.getInstance(context);
        for (AppWidgetProviderInfo info : manager.getInstalledProviders()) {
            if (info.provider.getPackageName().equals(context.getPackageName())) {
                context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                        .setComponent(info.provider)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, manager.getAppWidgetIds(info.provider))
                        .putExtra(EXTRA_UNREAD_COUNT, unreadCount));
            }
        }
    }
}
