/*
 * Stores and checks the PIN code by its SHA-256 hex digest, written under one user-data key on
 * each account the wrapper returns. check succeeds as soon as any account's stored digest equals
 * the digest of the entered code.
 */
package ru.pelraro.pin;

import android.accounts.Account;
import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;

/**
 * Keeps the PIN code with the accounts: its SHA-256 digest in every account's user data, so the
 * code itself is stored nowhere.
 */
public class AccountManagerPinStorage {
    private static final String KEY_PIN = "account_key_pin";

    private final Context context;

    public AccountManagerPinStorage(Context context) {
        this.context = context.getApplicationContext();
    }

    public void save(PinCode pin) {
        final AccountManagerWrapper accounts = Authenticator.getAccountManagerWrapper(context);
        // With no accounts nothing is saved, and a later check then returns false.
        for (Account account : accounts.getAccounts()) {
            accounts.setUserData(account, KEY_PIN, digest(pin));
        }
    }

    /**
     * False when no PIN code is saved.
     */
    public boolean check(PinCode pin) {
        final AccountManagerWrapper accounts = Authenticator.getAccountManagerWrapper(context);
        for (Account account : accounts.getAccounts()) {
            if (digest(pin).equals(accounts.getUserData(account, KEY_PIN))) {
                return true;
            }
        }
        return false;
    }

    private static String digest(PinCode pin) {
        try {
            final StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(pin.getCode().getBytes(StandardCharsets.UTF_8))) {
                // Each byte becomes two lowercase hex digits, with a negative byte taken as
                // unsigned (-1 gives ff). The 32-byte digest therefore becomes 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
