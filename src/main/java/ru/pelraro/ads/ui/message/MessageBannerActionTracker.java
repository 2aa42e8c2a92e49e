package ru.pelraro.ads.ui.message;

/**
 * Sends the statistics of the banner under a letter.
 */
public interface MessageBannerActionTracker {
    void onBannerOpened();

    void onBannerHidden();

    void onBannerClicked();
}
