package ru.pelraro.logic.consent;

import android.content.Context;

import ru.pelraro.config.ConfigurationRepository;

/**
 * Whether the user has consented to ads.
 */
public class ConsentManager {
    private final Context context;

    public ConsentManager(Context context) {
        this.context = context;
    }

    /**
     * Without the consent manager's own dialog no answer is ever given here: ads go only while the
     * configuration names no consent manager, or has its ads loaded regardless.
     */
    public boolean hasAdsConsent() {
        return ConfigurationRepository.from(context).getConfiguration().isAdsLoadedWithoutConsent();
    }
}
