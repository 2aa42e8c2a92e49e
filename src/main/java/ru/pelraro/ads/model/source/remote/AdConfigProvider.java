package ru.pelraro.ads.model.source.remote;

/**
 * Loads the ad banners from the ads server.
 */
public interface AdConfigProvider {

    interface OnAdLoadedCallback {
    }

    /**
     * What the banners are asked for with.
     */
    interface BannersParams {
    }
}
