package ru.pelraro.data.entities.ad;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A banner as the server gives it: the provider that fills it and where, the ad's own data handed to
 * the provider (null without any), and the statistics addresses of each action.
 */
public class AdvertisingBanner {
    private final long id;
    private final String provider;
    private final String placement;
    private final String data;
    private final int sourceId;
    private final String sourceName;
    private final Map<AdsStatistic.ActionType, List<AdvertisingUrl>> statUrls;
    BannersContent bannersContent;

    public AdvertisingBanner(long id, String provider, String placement, String data, int sourceId,
            String sourceName, Map<AdsStatistic.ActionType, List<AdvertisingUrl>> statUrls) {
        this.id = id;
        this.provider = provider;
        this.placement = placement;
        this.data = data;
        this.sourceId = sourceId;
        this.sourceName = sourceName;
        this.statUrls = statUrls;
    }

    public long getId() {
        return id;
    }

    public String getProvider() {
        return provider;
    }

    public String getPlacement() {
        return placement;
    }

    public String getData() {
        return data;
    }

    public int getSourceId() {
        return sourceId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public List<AdvertisingUrl> getStatUrls(AdsStatistic.ActionType type) {
        final List<AdvertisingUrl> urls = statUrls.get(type);
        return urls == null ? new ArrayList<>() : urls;
    }

    /**
     * The provider that fills the banner now.
     */
    public String getCurrentProvider() {
        return provider;
    }

    /**
     * The banners of the place this banner was given for.
     */
    public BannersContent getBannersContent() {
        return bannersContent;
    }
}
