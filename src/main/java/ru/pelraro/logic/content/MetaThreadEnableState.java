package ru.pelraro.logic.content;

/**
 * Whether an account groups its letters to itself as one meta thread.
 */
public class MetaThreadEnableState {
    private final String login;
    private final boolean enabled;

    public MetaThreadEnableState(String login, boolean enabled) {
        this.login = login;
        this.enabled = enabled;
    }

    public String getLogin() {
        return login;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
