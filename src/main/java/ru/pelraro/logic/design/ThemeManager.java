package ru.pelraro.logic.design;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the theme each account is shown in. An account that never chose one has the default theme.
 */
public class ThemeManager {

    private final SharedPreferences preferences;

    ThemeManager(Context context) {
        preferences = context.getSharedPreferences("themes", Context.MODE_PRIVATE);
    }

    public String getTheme(String login) {
        return preferences.getString(login, "default");
    }
}
