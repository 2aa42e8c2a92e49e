/*
 * Implements AdsManager without any requests of its own: requestAds and the trackers only write
 * debug log lines. Each call reads the ads flag from the configuration repository again, so a
 * changed configuration applies from the next call. forLocation and trackLocation both hand out a
 * new LocationTracker for the place. Its setters change that tracker and return it, so its reports
 * carry the last provider and banner id set.
 */
package ru.pelraro.logic.content.ad;

import android.content.Context;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.util.log.Log;

/**
 * The data manager's ads manager; with ads turned off in the configuration no banner is asked for.
 * The banners of a letter come with the letter; the reports of a place are logged, while the
 * banner's own statistics go to the server from the banner itself.
 */
public class AdsManagerImpl implements AdsManager {

    private static final Log LOG = Log.getLog(AdsManagerImpl.class);

    private final Context context;

    public AdsManagerImpl(Context context) {
        this.context = context;
    }

    @Override
    public Tracker forLocation(AdLocation.Type type) {
        return new LocationTracker(type);
    }

    @Override
    public Tracker trackLocation(AdLocation.Type type) {
        return new LocationTracker(type);
    }

    @Override
    public void requestAds(Screen screen) {
        if (isAdsEnabled()) {
            LOG.d("Ads requested for " + screen);
        }
    }

    private boolean isAdsEnabled() {
        return ConfigurationRepository.from(context).getConfiguration().isAdsEnabled();
    }

    @Override
    public boolean isBannerAllowed(Screen screen, BannersContent content) {
        // The screen is not consulted: a banner is allowed whenever ads are on and the content
        // holds at least one banner.
        return isAdsEnabled() && !content.getBanners().isEmpty();
    }

    private class LocationTracker implements Tracker {
        private final AdLocation.Type type;
        /**
         * The provider stays null and the banner id 0 until set; report logs them as they stand.
         */
        private String provider;
        private long bannerId;

        LocationTracker(AdLocation.Type type) {
            this.type = type;
        }

        @Override
        public Tracker withProvider(String provider) {
            this.provider = provider;
            return this;
        }

        @Override
        public Tracker withBannerId(long bannerId) {
            this.bannerId = bannerId;
            return this;
        }

        @Override
        public void request() {
            // Only the request report checks the ads flag; open, click and hide log whatever the
            // flag says.
            if (isAdsEnabled()) {
                report("requested");
            }
        }

        @Override
        public Event open() {
            // Nothing is logged until send is called on the returned event, so an event that is
            // never sent leaves no line.
            return () -> report("opened");
        }

        @Override
        public void click() {
            report("clicked");
        }

        @Override
        public void hide() {
            report("hidden");
        }

        private void report(String action) {
            LOG.d("Ad " + action + " at " + type + " provider=" + provider + " banner=" + bannerId);
        }
    }
}
