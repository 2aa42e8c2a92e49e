package ru.pelraro.ui.fragments.adapter.ad.wrapper;

import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.BannersContent;

/**
 * Gives the banner that a banners content holds for a provider to fill.
 */
public class AdBannerMapper {

    public static AdvertisingBanner map(BannersContent content) {
        return content.getBanners().get(0);
    }
}
