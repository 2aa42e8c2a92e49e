package ru.pelraro.ui.fragments.mailbox.plates.phishing;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers the letters the user has reported as phishing, by their ids, in its own preferences.
 */
public class PhishingProvider {

    private static final String PREFERENCES = "phishing_reported";
    private static final String KEY_IDS = "ids";

    public static boolean isConfirmed(Context context, String messageId) {
        return preferences(context).getStringSet(KEY_IDS, new HashSet<>()).contains(messageId);
    }

    public static void markReported(Context context, String messageId) {
        final Set<String> ids = new HashSet<>(preferences(context).getStringSet(KEY_IDS, new HashSet<>()));
        ids.add(messageId);
        preferences(context).edit().putStringSet(KEY_IDS, ids).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
