package ru.pelraro.logic.content.ad;

import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * The ads of the screens. The read screen's banners come with its letter, in the reply of the
 * letter's load: there is nothing to ask for apart from it.
 */
@LogConfig(logTag = "AdsManagerImpl")
public class AdsManagerImpl implements AdsManager {

    private static final Log LOG = Log.getLog(AdsManagerImpl.class);

    @Override
    public Tracker forLocation(AdLocation.Type type) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Tracker trackLocation(AdLocation.Type type) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void requestAds(Screen screen) {
        LOG.d("Banners of " + screen + " come with its letter");
    }

    @Override
    public boolean isBannerAllowed(Screen screen, BannersContent content) {
        throw new UnsupportedOperationException();
    }
}
