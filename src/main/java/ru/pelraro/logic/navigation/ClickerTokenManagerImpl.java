package ru.pelraro.logic.navigation;

import android.content.Context;

/**
 * Gets the token that signs the app's links for an account.
 */
public class ClickerTokenManagerImpl {

    public static ClickerTokenManagerImpl from(Context context) {
        throw new UnsupportedOperationException();
    }

    public void requestToken(String login) {
        throw new UnsupportedOperationException();
    }
}
