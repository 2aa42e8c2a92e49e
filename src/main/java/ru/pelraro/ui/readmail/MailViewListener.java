package ru.pelraro.ui.readmail;

/**
 * The host of mail views, told of each letter's load and asked about the letter it shows.
 */
public interface MailViewListener {
    void onMessageLoaded(String mailMessageId);

    void onMailViewResumed();

    int getHeaderTopPadding(boolean hasMessageHeaders);

    void onMessageAccessDenied(String mailMessageId);

    void onMessageLoadFailed(String mailMessageId);

    boolean isMessageActive(String mailMessageId);

    boolean isMailShown(String mailMessageId);

    void onPrepareMailViewMenu();
}
