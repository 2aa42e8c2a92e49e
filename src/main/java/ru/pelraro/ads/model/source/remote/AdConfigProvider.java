package ru.pelraro.ads.model.source.remote;

import java.util.List;

import ru.pelraro.data.entities.ad.AdvertisingBanner;

/**
 * Loads the ad banners from the ads server.
 */
public interface AdConfigProvider {

    interface OnAdLoadedCallback {
        void onAdsLoaded(List<AdvertisingBanner> banners);

        void onError();
    }

    /**
     * What the banners are asked for with.
     */
    interface BannersParams {
    }
}
