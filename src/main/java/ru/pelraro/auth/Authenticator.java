package ru.pelraro.auth;

import android.accounts.Account;
import android.content.Context;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry to the app's accounts, which are of type "com.my.mail" in the system account manager.
 */
public final class Authenticator {
    private static final Map<Context, AccountManagerWrapper> WRAPPERS = new HashMap<>();

    /**
     * The way an account signs in. Stored by name in the account's "type" user data.
     */
    public enum Type {
        DEFAULT, OAUTH, SMS
    }

    /**
     * Every call for the same application gets the same wrapper, so a listener added through one
     * call hears the writes made through any other.
     */
    public static synchronized AccountManagerWrapper getAccountManagerWrapper(Context context) {
        final Context appContext = context.getApplicationContext();
        return WRAPPERS.computeIfAbsent(appContext, AccountManagerWrapper::new);
    }

    /**
     * Without a wrapper, or with no type stored for the login, the type is DEFAULT. An unknown
     * stored name throws IllegalArgumentException from valueOf.
     */
    public static Type getAccountType(String login, @Nullable AccountManagerWrapper accounts) {
        final String type = accounts == null ? null : accounts.getUserData(new Account(login, "com.my.mail"), "type");
        return type == null ? Type.DEFAULT : Type.valueOf(type);
    }
}
