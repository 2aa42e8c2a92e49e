package ru.pelraro.ui.fragments.mailbox.menu;

import android.content.Context;
import android.view.Menu;

/**
 * Sets the items of a menu as a resolution says.
 */
public class ResolutionApplier {

    private final Context context;

    public ResolutionApplier(Context context) {
        this.context = context;
    }

    public void apply(Menu menu, Resolution resolution) {
        throw new UnsupportedOperationException();
    }
}
