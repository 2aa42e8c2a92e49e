package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ru.pelraro.data.entities.MailboxProfile;

/**
 * The thread settings of an account, stored per login: whether letters are grouped into threads
 * (on unless turned off) and whether letters to oneself get their own metathread (off unless
 * turned on).
 */
public class ThreadPreferenceActivity extends BaseSettingsActivity {

    public static boolean isThreadsEnabled(Context context, String login) {
        return preferences(context).getBoolean("threads_enabled_" + login, true);
    }

    public static boolean isThreadsEnabled(Context context, MailboxProfile profile) {
        return isThreadsEnabled(context, profile.getLogin());
    }

    public static void setThreadsEnabled(Context context, String login, boolean enabled) {
        preferences(context).edit().putBoolean("threads_enabled_" + login, enabled).apply();
    }

    public static boolean isToMyselfMetathreadEnabled(Context context, String login) {
        return preferences(context).getBoolean("to_myself_metathread_enabled_" + login, false);
    }

    public static void setToMyselfMetathreadEnabled(Context context, String login, boolean enabled) {
        preferences(context).edit().putBoolean("to_myself_metathread_enabled_" + login, enabled).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
