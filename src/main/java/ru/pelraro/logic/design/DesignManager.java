/*
 * Holds one theme manager, built at construction from the application context rather than the
 * context passed in, and hands out that same instance.
 */
package ru.pelraro.logic.design;

import android.content.Context;

import androidx.annotation.Nullable;

/**
 * The app's look: the themes of the accounts.
 */
public class DesignManager {

    private final ThemeManager themeManager;

    public DesignManager(Context context) {
        themeManager = new ThemeManager(context.getApplicationContext());
    }

    @Nullable
    public ThemeManager getThemeManager() {
        return themeManager;
    }
}
