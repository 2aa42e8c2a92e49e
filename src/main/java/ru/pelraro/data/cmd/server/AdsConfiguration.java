/*
 * A plain holder: the constructor stores the banner list and the parameters as given, and the
 * getters hand back those same references, so a caller who changes the list changes it here too.
 */
package ru.pelraro.data.cmd.server;

import java.util.List;

import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.AdvertisingParameters;

/**
 * The account's banners and its ad parameters, as the server gives them.
 */
public class AdsConfiguration {
    private final List<AdvertisingBanner> banners;
    private final AdvertisingParameters parameters;

    public AdsConfiguration(List<AdvertisingBanner> banners, AdvertisingParameters parameters) {
        this.banners = banners;
        this.parameters = parameters;
    }

    public List<AdvertisingBanner> getBanners() {
        return banners;
    }

    public AdvertisingParameters getParameters() {
        return parameters;
    }
}
