package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's accounts in the system account manager, with their passwords, tokens and user data.
 * Listeners of a user data key hear the changes that setUserData makes through this wrapper.
 */
public class AccountManagerWrapper {
    private final AccountManager accountManager;
    private final Map<String, List<AccountManagerListener>> listeners = new ConcurrentHashMap<>();

    public AccountManagerWrapper(Context context) {
        this.accountManager = AccountManager.get(context);
    }

    /**
     * Only accounts of type "com.my.mail", including those flagged deleted.
     */
    public Account[] getAccounts() {
        return accountManager.getAccountsByType("com.my.mail");
    }

    public String getUserData(Account account, String key) {
        return accountManager.getUserData(account, key);
    }

    /**
     * The key's listeners are told on their handlers only when the value differs from the stored
     * one. Writing "3" twice tells them once.
     */
    public void setUserData(Account account, String key, String value) {
        final String previous = accountManager.getUserData(account, key);
        accountManager.setUserData(account, key, value);
        final List<AccountManagerListener> keyListeners = listeners.get(key);
        if (keyListeners != null && !TextUtils.equals(previous, value)) {
            for (AccountManagerListener listener : keyListeners) {
                listener.post(account, key, value);
            }
        }
    }

    public String getPassword(Account account) {
        return accountManager.getPassword(account);
    }

    public void setPassword(Account account, String password) {
        accountManager.setPassword(account, password);
    }

    public void removeAccount(Account account) {
        accountManager.removeAccountExplicitly(account);
    }

    public String peekAuthToken(Account account, String authTokenType) {
        return accountManager.peekAuthToken(account, authTokenType);
    }

    public void addUserDataListener(String key, AccountManagerListener listener) {
        listeners.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).add(listener);
    }
}
