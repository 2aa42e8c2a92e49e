package ru.pelraro.logic.navigation;

import android.content.Context;

import ru.pelraro.utils.Locator;

/**
 * Gets the token that signs the app's links for an account.
 */
public class ClickerTokenManagerImpl {

    public ClickerTokenManagerImpl(Context context) {
        throw new UnsupportedOperationException();
    }

    public static ClickerTokenManagerImpl from(Context context) {
        return Locator.locate(context, ClickerTokenManagerImpl.class);
    }

    public void requestToken(String login) {
        throw new UnsupportedOperationException();
    }
}
