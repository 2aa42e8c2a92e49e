package ru.pelraro.logic.content.ad;

import android.content.Context;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.BannersContent;

/**
 * The data manager's ads manager; with ads turned off in the configuration no banner is asked for.
 */
public class AdsManagerImpl implements AdsManager {

    private final Context context;

    public AdsManagerImpl(Context context) {
        this.context = context;
    }

    @Override
    public Tracker forLocation(AdLocation.Type type) {
        return new LocationTracker();
    }

    @Override
    public Tracker trackLocation(AdLocation.Type type) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void requestAds(Screen screen) {
        if (isAdsEnabled()) {
            throw new UnsupportedOperationException();
        }
    }

    private boolean isAdsEnabled() {
        return ConfigurationRepository.from(context).getConfiguration().isAdsEnabled();
    }

    @Override
    public boolean isBannerAllowed(Screen screen, BannersContent content) {
        throw new UnsupportedOperationException();
    }

    private class LocationTracker implements Tracker {

        @Override
        public Tracker withProvider(String provider) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Tracker withBannerId(long bannerId) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void request() {
            if (isAdsEnabled()) {
                throw new UnsupportedOperationException();
            }
        }

        @Override
        public Event open() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void click() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void hide() {
            throw new UnsupportedOperationException();
        }
    }
}
