package ru.pelraro.auth;

import android.content.Context;

/**
 * A wrapper of its own, past the shared one of Authenticator: it reads the same accounts, and its
 * writes tell only listeners added to it.
 */
public class BypassAccountManagerWrapper extends AccountManagerWrapper {

    public BypassAccountManagerWrapper(Context context) {
        super(context);
    }
}
