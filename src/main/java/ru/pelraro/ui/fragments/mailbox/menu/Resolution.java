package ru.pelraro.ui.fragments.mailbox.menu;

import java.util.HashMap;
import java.util.Map;

/**
 * The state of each menu item of the mail view, by the item's id: shown and enabled or not.
 */
public class Resolution {

    private final HashMap<Integer, Boolean> items;

    public Resolution(HashMap<Integer, Boolean> items) {
        this.items = items;
    }

    public Map<Integer, Boolean> getItems() {
        return items;
    }
}
