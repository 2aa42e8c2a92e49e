/*
 * Keeps the login of the account the user works in within the default shared preferences, under
 * one key. A read returns null until a login has been set. The comparison is null-safe, so a null
 * login matches that unset state.
 */
package ru.pelraro.auth.util;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.annotation.Nullable;

import java.util.Objects;

/**
 * The login of the account the user works in, kept across starts.
 */
public final class CurrentAccountUtils {

    private static final String KEY_CURRENT_ACCOUNT = "current_account";

    private CurrentAccountUtils() {
    }

    @Nullable
    public static String getCurrentAccount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_CURRENT_ACCOUNT, null);
    }

    public static void setCurrentAccount(Context context, String login) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right after sees the new login.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY_CURRENT_ACCOUNT, login).apply();
    }

    public static boolean isCurrentAccount(Context context, String login) {
        return Objects.equals(getCurrentAccount(context), login);
    }
}
