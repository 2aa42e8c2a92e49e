package ru.pelraro.logic.content;

/**
 * A check that data may be read or changed did not pass: the data manager is not ready, the
 * account is not authorized, the folder is closed or a permission is missing.
 */
public class AccessibilityException extends Exception {
    public AccessibilityException(String message) {
        super(message);
    }
}
