/*
 * Keeps a count of entrances per login in the private "user_entrances" preferences, one int key
 * per login.
 */
package ru.pelraro.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts how many times the user entered each account.
 */
public class UserEntranceCounter {

    private final SharedPreferences preferences;

    private UserEntranceCounter(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static UserEntranceCounter from(Context context) {
        return new UserEntranceCounter(context.getSharedPreferences("user_entrances", Context.MODE_PRIVATE));
    }

    public void onEntrance(String login) {
        // A login not seen before reads 0, so its first entrance stores 1; apply writes the change
        // in the background.
        preferences.edit().putInt(login, preferences.getInt(login, 0) + 1).apply();
    }
}
