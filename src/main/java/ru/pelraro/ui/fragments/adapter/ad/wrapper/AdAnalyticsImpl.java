package ru.pelraro.ui.fragments.adapter.ad.wrapper;

import android.content.Context;

import ru.pelraro.analytics.MailAppAnalytics;

/**
 * The analytics of the banners on the letter screen.
 */
public class AdAnalyticsImpl {
    private final Context context;
    private final MailAppAnalytics analytics;

    public AdAnalyticsImpl(Context context, MailAppAnalytics analytics) {
        this.context = context;
        this.analytics = analytics;
    }
}
