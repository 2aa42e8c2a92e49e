/*
 * Registered under the implementation class itself rather than under an interface; the instance is
 * built from the application on its first lookup.
 */
package ru.pelraro.setup;

import androidx.annotation.NonNull;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.navigation.ClickerTokenManagerImpl;

class SetUpClickerTokenManager extends SetUpServiceLazy<ClickerTokenManagerImpl> {

    SetUpClickerTokenManager() {
        super(ClickerTokenManagerImpl.class);
    }

    @NonNull
    @Override
    public ClickerTokenManagerImpl create(@NonNull MailApplication context) {
        return new ClickerTokenManagerImpl(context);
    }
}
