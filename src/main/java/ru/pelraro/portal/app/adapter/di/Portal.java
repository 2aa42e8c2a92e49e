package ru.pelraro.portal.app.adapter.di;

import java.util.HashMap;
import java.util.Map;

/**
 * A portal application's dependencies, looked up by its name: one per name, made at its first look-up.
 */
public class Portal {

    private static final Map<String, Portal> PORTALS = new HashMap<>();

    private final String name;

    private Portal(String name) {
        this.name = name;
    }

    public static synchronized Portal get(String name) {
        Portal portal = PORTALS.get(name);
        if (portal == null) {
            portal = new Portal(name);
            PORTALS.put(name, portal);
        }
        return portal;
    }
}
