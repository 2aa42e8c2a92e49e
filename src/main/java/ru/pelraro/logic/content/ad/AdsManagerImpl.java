package ru.pelraro.logic.content.ad;

import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.util.log.Log;

/**
 * The ads manager. Stand-in for the ad service, which is not rebuilt: each report is written to the log.
 */
public class AdsManagerImpl implements AdsManager {

    private static final Log LOG = Log.getLog(AdsManagerImpl.class);

    @Override
    public Tracker forLocation(AdLocation.Type type) {
        return new Tracker() {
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
                LOG.i("Banners requested at " + type);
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
        };
    }

    @Override
    public Tracker trackLocation(AdLocation.Type type) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void requestAds(Screen screen) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isBannerAllowed(Screen screen, BannersContent content) {
        throw new UnsupportedOperationException();
    }
}
