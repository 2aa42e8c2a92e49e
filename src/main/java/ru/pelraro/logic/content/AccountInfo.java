package ru.pelraro.logic.content;

/**
 * The account of a mailbox context, as read at one moment.
 */
public class AccountInfo {
    private final String login;
    private final boolean threadsEnabled;

    public AccountInfo(String login, boolean threadsEnabled) {
        this.login = login;
        this.threadsEnabled = threadsEnabled;
    }
}
