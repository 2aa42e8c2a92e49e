package ru.pelraro.analytics;

import android.content.Context;

/**
 * Hands out the analytics, one for the whole process.
 */
public class MailAppDependencies {

    private static MailAppAnalytics analytics;

    public static synchronized MailAppAnalytics analytics(Context context) {
        if (analytics == null) {
            analytics = new MailAppAnalytics();
        }
        return analytics;
    }
}
