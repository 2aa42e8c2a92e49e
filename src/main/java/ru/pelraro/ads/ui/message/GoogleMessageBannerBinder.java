/*
 * Loads a Google Ad Manager banner into the view under a letter and reports its show and its
 * clicks. bind must run first: it keeps the holder's view, requests an ad for the banner's
 * placement and adds the ad view to the holder. On load the binder marks itself loaded, tells the
 * tracker and checks the impression at once. A click goes to the data manager's click handling and
 * to the tracker.
 */
package ru.pelraro.ads.ui.message;

import android.graphics.Rect;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import ru.pelraro.ads.ui.folder.google.GoogleSettingsProvider;
import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.adapter.ad.wrapper.AdAnalyticsImpl;
import ru.pelraro.util.log.Log;

/**
 * Binds a Google banner to the banner view under a letter and checks its impressions.
 */
public class GoogleMessageBannerBinder {

    private static final Log LOG = Log.getLog(GoogleMessageBannerBinder.class);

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
    /**
     * Null until bind runs. The impression check reads it only once loaded is true, and only the
     * load callback set up in bind sets that.
     */
    private MessageBannerHolder.BannerView bannerView;
    private boolean loaded;
    /**
     * Set once the SHOW statistic is sent and never cleared here, so one binder reports at most
     * one show.
     */
    private boolean seen;

    public GoogleMessageBannerBinder(String segment, AdvertisingBanner banner, AdAnalyticsImpl adAnalytics,
            GoogleSettingsProvider settingsProvider, String loaderStrategy, MessageBannerActionTracker tracker) {
        this.segment = segment;
        this.banner = banner;
        this.adAnalytics = adAnalytics;
        this.settingsProvider = settingsProvider;
        this.loaderStrategy = loaderStrategy;
        this.tracker = tracker;
    }

    /**
     * Loads the ad of the banner's placement into the holder's view, asked with the segment and the
     * settings; a click is counted by the server.
     */
    public void bind(MessageBannerHolder holder) {
        bannerView = holder.getBannerView();
        final AdManagerAdView adView = new AdManagerAdView(bannerView.getContext());
        adView.setAdUnitId(banner.getPlacement());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                loaded = true;
                tracker.onBannerOpened();
                // Checking right at load counts a banner that is already on screen. A banner that
                // scrolls in later needs a handler from getImpressionHandler to be called again.
                getImpressionHandler().checkImpression();
            }

            @Override
            public void onAdClicked() {
                CommonDataManager.from(bannerView.getContext()).handleBannerClick(banner, call -> { });
                tracker.onBannerClicked();
            }
        });
        // The segment goes in as custom targeting under the key segment. Each provider setting
        // becomes one keyword, so settings a and b add two.
        final AdManagerAdRequest.Builder request = new AdManagerAdRequest.Builder().addCustomTargeting("segment", segment);
        for (String setting : settingsProvider.getSettings()) {
            request.addKeyword(setting);
        }
        LOG.d("Loading " + banner.getPlacement() + " by the " + loaderStrategy + " strategy");
        adView.loadAd(request.build());
        bannerView.addView(adView);
    }

    /**
     * The loaded banner's show is counted by the server once, the first time it is on the screen.
     */
    public ImpressionHandler getImpressionHandler() {
        // Each call makes a new handler, but all of them share this binder's flags, so whichever
        // handler passes first sends the show.
        return () -> {
            if (loaded && !seen && bannerView.getGlobalVisibleRect(new Rect())) {
                seen = true;
                CommonDataManager.from(bannerView.getContext()).sendAdsStatistic(AdsStatistic.ActionType.SHOW,
                        banner.getStatUrls(AdsStatistic.ActionType.SHOW), call -> { });
            }
        };
    }

    public MessageBannerHolder.BannerView getBanner() {
        return bannerView;
    }
}
