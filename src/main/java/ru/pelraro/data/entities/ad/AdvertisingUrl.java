package ru.pelraro.data.entities.ad;

/**
 * A statistics address of a banner.
 */
public class AdvertisingUrl {
    private final String url;

    public AdvertisingUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
