package ru.pelraro.ui.fragments.adapter.ad;

import ru.pelraro.logic.content.ad.TrackAction;

/**
 * Loads one banner of the letter screen and hands it to the place that shows it.
 */
public class ReadEmailAdAdapter {

    public enum BannerType {
        DEFAULT_BANNER,
        BIG_GOOGLE_BANNER,
        BIG_RB_BANNER,
        BIG_MY_TARGET_BANNER
    }

    /**
     * The place on the letter screen that shows the banner.
     */
    public interface AdHostProvider {
        void registerScrollListener(BannerArbiterBinder binder);

        void showBanner(BannersAdapterOld.StaticBannerHolder holder);

        void removeBanner();

        void applyBannerStyle(BannerType bannerType, BannersAdapterOld.StaticBannerHolder holder);

        boolean isHostAttached();

        OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction> createClickListener();
    }

    public void load() {
        throw new UnsupportedOperationException();
    }
}
