package ru.pelraro.logic.pushfilters;

/**
 * A rule that decides which letters raise a push notification: those of one folder of an account.
 */
public interface PushFilter {
    String getAccountName();

    long getFolderId();
}
