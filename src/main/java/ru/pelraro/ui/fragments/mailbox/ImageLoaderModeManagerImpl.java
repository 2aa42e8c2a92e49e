package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * Reads the image loading policy from the preferences on each question, so a change applies to the
 * next letter shown.
 */
public class ImageLoaderModeManagerImpl implements ImageLoaderModeManager {

    static final String PREF_IMAGE_LOADING_POLICY = "image_loading_policy";

    private final SharedPreferences preferences;

    /**
     * Neither policy depends on the device's state, so the context is not kept.
     */
    public ImageLoaderModeManagerImpl(SharedPreferences preferences, Context context) {
        this.preferences = preferences;
    }

    @Override
    public boolean isAutoLoadAllowed() {
        return LoadingPolicyFactory.from(preferences).isAutoLoad();
    }

    /**
     * The policy kept in the preferences: images always load, or load on request (the default).
     */
    public static class LoadingPolicyFactory {

        enum Policy {
            ALWAYS, ON_REQUEST
        }

        private final Policy policy;

        private LoadingPolicyFactory(Policy policy) {
            this.policy = policy;
        }

        public static LoadingPolicyFactory from(SharedPreferences preferences) {
            final String value = preferences.getString(PREF_IMAGE_LOADING_POLICY, Policy.ON_REQUEST.name());
            try {
                return new LoadingPolicyFactory(Policy.valueOf(value.toUpperCase(Locale.ROOT)));
            } catch (IllegalArgumentException e) {
                return new LoadingPolicyFactory(Policy.ON_REQUEST);
            }
        }

        boolean isAutoLoad() {
            return policy == Policy.ALWAYS;
        }

        @Override
        public String toString() {
            return policy.name().toLowerCase(Locale.ROOT);
        }
    }
}
