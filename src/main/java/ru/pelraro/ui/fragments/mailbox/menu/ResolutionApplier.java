package ru.pelraro.ui.fragments.mailbox.menu;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import java.util.Map;

/**
 * Sets the items of a menu as a resolution says.
 */
public class ResolutionApplier {

    private final Context context;

    public ResolutionApplier(Context context) {
        this.context = context;
    }

    /**
     * Each item the resolution names and the menu holds is shown or hidden.
     */
    public void apply(Menu menu, Resolution resolution) {
        for (Map.Entry<Integer, Boolean> item : resolution.getItems().entrySet()) {
            final MenuItem menuItem = menu.findItem(item.getKey());
            if (menuItem != null) {
                menuItem.setVisible(item.getValue());
            }
        }
    }
}
