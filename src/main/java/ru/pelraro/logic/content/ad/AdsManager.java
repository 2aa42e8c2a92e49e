package ru.pelraro.logic.content.ad;

import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.BannersContent;

/**
 * Asks for the banners of a screen and reports what the user does with those shown, each report
 * made for the banner's place through a tracker.
 */
public interface AdsManager {

    Tracker forLocation(AdLocation.Type type);

    Tracker trackLocation(AdLocation.Type type);

    void requestAds(Screen screen);

    boolean isBannerAllowed(Screen screen, BannersContent content);

    enum Screen {
        READ_EMAIL
    }

    /**
     * The banner the next report is about, and the reports.
     */
    interface Tracker {

        Tracker withProvider(String provider);

        Tracker withBannerId(long bannerId);

        void request();

        Event open();

        void click();

        void hide();
    }

    /**
     * A report made ready, sent on {@link #send()}.
     */
    interface Event {

        void send();
    }
}
