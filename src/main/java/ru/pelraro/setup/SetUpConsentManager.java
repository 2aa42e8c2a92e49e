/*
 * Builds the ConsentManager from the application and registers it right away, so later steps and
 * lookups find an existing instance.
 */
package ru.pelraro.setup;

import androidx.annotation.NonNull;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.consent.ConsentManager;

class SetUpConsentManager extends SetUpService<ConsentManager> {

    SetUpConsentManager() {
        super(ConsentManager.class);
    }

    @NonNull
    @Override
    public ConsentManager create(@NonNull MailApplication context) {
        return new ConsentManager(context);
    }
}
