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

    public boolean hasAdsConsent() {
        throw new UnsupportedOperationException();
    }
}
