/*
 * Decides whether the dark theme is on. The app-wide AppCompat night mode is read first, and the
 * context's current configuration is consulted only when that mode is neither forced light nor
 * forced dark.
 */
package ru.pelraro.util;

import android.content.Context;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * The app's dark theme: the night mode chosen for the app, or the system's one when none is.
 */
public class DarkThemeUtils {

    public enum DarkThemeSetting {
        LIGHT, DARK, SYSTEM
    }

    private final Context context;

    public DarkThemeUtils(Context context) {
        this.context = context;
    }

    public static boolean isDarkThemeEnabled(Context context) {
        final DarkThemeUtils utils = new DarkThemeUtils(context);
        switch (utils.getDarkThemeSetting()) {
            case LIGHT:
                return false;
            case DARK:
                return true;
            default:
                return utils.isSystemDark();
        }
    }

    private boolean isSystemDark() {
        // uiMode packs several fields, and the mask keeps only the night bits. For example, 0x21
        // (night yes, normal type) masks to 0x20 and reads as dark.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    public DarkThemeSetting getDarkThemeSetting() {
        // Any mode other than forced no or forced yes, such as following the system, battery saver
        // or unspecified, counts as SYSTEM.
        switch (AppCompatDelegate.getDefaultNightMode()) {
            case AppCompatDelegate.MODE_NIGHT_NO:
                return DarkThemeSetting.LIGHT;
            case AppCompatDelegate.MODE_NIGHT_YES:
                return DarkThemeSetting.DARK;
            default:
                return DarkThemeSetting.SYSTEM;
        }
    }
}
