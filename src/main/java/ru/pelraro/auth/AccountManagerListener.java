package ru.pelraro.auth;

import android.accounts.Account;
import android.os.Handler;

/**
 * Hears changes of one user data key, on the handler it is built with.
 */
public abstract class AccountManagerListener {
    private final Handler handler;

    public AccountManagerListener(Handler handler) {
        this.handler = handler;
    }

    public abstract void onUserDataChanged(Account account, String key, String value);

    void post(Account account, String key, String value) {
        handler.post(() -> onUserDataChanged(account, key, value));
    }
}
