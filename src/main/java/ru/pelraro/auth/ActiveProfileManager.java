/*
 * Asks whether the account with the given name is active; implementations give the answer.
 */
package ru.pelraro.auth;

public interface ActiveProfileManager {
    boolean isAccountActive(String accountName);
}
