package ru.pelraro.data.cmd.database;

import java.util.List;

/**
 * What the server's advertising request is asked for: the banner places.
 */
public class AdvertisingContentInfo {
    private final List<Long> places;

    public AdvertisingContentInfo(List<Long> places) {
        this.places = places;
    }

    public List<Long> getPlaces() {
        return places;
    }
}
