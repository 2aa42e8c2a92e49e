/*
 * Groups the banners given for one place of a screen and links each banner back to this group, so
 * a banner's getBannersContent returns the group it came in.
 */
package ru.pelraro.data.entities.ad;

import java.util.List;

/**
 * The banners given for one place of a screen.
 */
public class BannersContent {
    private final long id;
    private final AdLocation location;
    private final List<AdvertisingBanner> banners;

    public BannersContent(long id, AdLocation location, List<AdvertisingBanner> banners) {
        this.id = id;
        this.location = location;
        this.banners = banners;
        // A banner put into a second group is relinked to the one built last.
        for (AdvertisingBanner banner : banners) {
            banner.bannersContent = this;
        }
    }

    public long getId() {
        return id;
    }

    public AdLocation getLocation() {
        return location;
    }

    public List<AdvertisingBanner> getBanners() {
        return banners;
    }
}
