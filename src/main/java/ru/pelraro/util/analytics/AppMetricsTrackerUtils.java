/*
 * Builds one map of letter and screen facts, all as strings, and hands it to the tracker with the
 * event name. The open event also adds the elapsed value as duration. Both send methods share
 * createParams, so a key added there reaches both events.
 */
package ru.pelraro.util.analytics;

import android.content.res.Configuration;

import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.appmetricstracker.api.AppMetricsTracker;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * Sends the mail view's performance events with what the letter and the screen were like.
 */
public class AppMetricsTrackerUtils {

    public static void sendLoadEvent(String event, MailMessageContent content, AppMetricsTracker tracker,
            CommonDataManager dataManager, FragmentActivity activity) {
        tracker.trackEvent(event, createParams(content, activity));
    }

    public static void sendOpenEvent(String event, MailMessageContent content, AppMetricsTracker tracker,
            CommonDataManager dataManager, FragmentActivity activity, long elapsed) {
        final Map<String, String> params = createParams(content, activity);
        // createParams returns a fresh HashMap, so adding the duration here changes only this
        // event's parameters.
        params.put("duration", String.valueOf(elapsed));
        tracker.trackEvent(event, params);
    }

    private static Map<String, String> createParams(MailMessageContent content, FragmentActivity activity) {
        final Map<String, String> params = new HashMap<>();
        // Values are String.valueOf of booleans, so the tracker sees "true" or "false"; a letter
        // with 3 attachments sends attachments=true.
        params.put("attachments", String.valueOf(content.getAttachCount() > 0));
        params.put("images", String.valueOf(content.hasImages()));
        params.put("amp", String.valueOf(content.getAmpBody() != null));
        // Without an activity the landscape key is left out rather than sent as false.
        if (activity != null) {
            params.put("landscape", String.valueOf(activity.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE));
        }
        return params;
    }
}
