package ru.pelraro.auth;

/**
 * The app's settings of how it signs in and shows account pages. The letter's body is loaded under
 * the web view's usual host unless the null host is asked for.
 */
public class AuthenticatorConfig {

    private static final AuthenticatorConfig INSTANCE = new AuthenticatorConfig(false);

    private final boolean nullWebViewHost;

    private AuthenticatorConfig(boolean nullWebViewHost) {
        this.nullWebViewHost = nullWebViewHost;
    }

    public static AuthenticatorConfig getInstance() {
        return INSTANCE;
    }

    public boolean useNullWebViewHost() {
        return nullWebViewHost;
    }
}
