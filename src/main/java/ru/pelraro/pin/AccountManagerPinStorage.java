package ru.pelraro.pin;

/**
 * Keeps the PIN code with the accounts.
 */
public interface AccountManagerPinStorage {
}
