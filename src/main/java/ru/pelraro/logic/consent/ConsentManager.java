package ru.pelraro.logic.consent;

import android.content.Context;

/**
 * Whether the user has consented to ads.
 */
public class ConsentManager {
    private final Context context;

    public ConsentManager(Context context) {
        this.context = context;
    }

    /**
     * No consent is asked for at the start (its set-up step does nothing), so ads are not held back.
     */
    public boolean hasAdsConsent() {
        return true;
    }
}
