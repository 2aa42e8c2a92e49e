package ru.pelraro.data.entities.ad;

import java.util.Map;

/**
 * The account's parameters the ad providers are asked with.
 */
public class AdvertisingParameters {
    private final Map<String, String> values;

    public AdvertisingParameters(Map<String, String> values) {
        this.values = values;
    }

    public String get(String name) {
        return values.get(name);
    }

    public String getSegment() {
        return values.get("segment");
    }
}
