package ru.pelraro.ads.ui.message;

import ru.pelraro.ads.ui.folder.google.GoogleSettingsProvider;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.ui.fragments.adapter.ad.wrapper.AdAnalyticsImpl;

/**
 * Binds a Google banner to the banner view under a letter and checks its impressions.
 */
public class GoogleMessageBannerBinder {

    /**
     * Checks whether the banner has been seen.
     */
    public interface ImpressionHandler {
        void checkImpression();
    }

    private final String segment;
    private final AdvertisingBanner banner;
    private final AdAnalyticsImpl adAnalytics;
    private final GoogleSettingsProvider settingsProvider;
    private final String loaderStrategy;
    private final MessageBannerActionTracker tracker;

    public GoogleMessageBannerBinder(String segment, AdvertisingBanner banner, AdAnalyticsImpl adAnalytics,
            GoogleSettingsProvider settingsProvider, String loaderStrategy, MessageBannerActionTracker tracker) {
        this.segment = segment;
        this.banner = banner;
        this.adAnalytics = adAnalytics;
        this.settingsProvider = settingsProvider;
        this.loaderStrategy = loaderStrategy;
        this.tracker = tracker;
    }

    public void bind(MessageBannerHolder holder) {
        throw new UnsupportedOperationException();
    }

    public ImpressionHandler getImpressionHandler() {
        throw new UnsupportedOperationException();
    }

    public MessageBannerHolder.BannerView getBanner() {
        throw new UnsupportedOperationException();
    }
}
