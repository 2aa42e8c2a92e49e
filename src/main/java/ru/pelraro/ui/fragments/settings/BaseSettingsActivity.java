package ru.pelraro.ui.fragments.settings;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.child.ParentalMode;

/**
 * The base of the settings screens, with the developer settings they share.
 */
public abstract class BaseSettingsActivity extends AppCompatActivity {

    /**
     * A developer setting that makes an account behave as a child account. DEFAULT leaves the
     * account's own parental mode in force.
     */
    public enum DevPrefChildAccount {
        DEFAULT;

        /**
         * A setting other than DEFAULT is named after the parental mode it stands for.
         */
        public static ParentalMode toParentalMode(DevPrefChildAccount childAccount) {
            return ParentalMode.valueOf(childAccount.name());
        }
    }

    public static DevPrefChildAccount getDevPrefChildAccount(Context context, String login) {
        return DevPrefChildAccount.valueOf(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("dev_pref_child_account_" + login, DevPrefChildAccount.DEFAULT.name()));
    }

    /**
     * The developer setting that lets features past their configuration; off unless set.
     */
    public static boolean isDeveloperModeEnabled(Activity activity) {
        return PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("dev_pref_developer_mode", false);
    }

    /**
     * Banners are shown only while the configuration turns them on.
     */
    public static boolean isAdsEnabled(Context context) {
        return ConfigurationRepository.from(context).getConfiguration().isAdsEnabled();
    }
}
