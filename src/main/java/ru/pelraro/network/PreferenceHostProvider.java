package ru.pelraro.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.webkit.WebSettings;

/**
 * A server's scheme and host (which may carry a port), read from the default preferences under
 * {@code <prefKey>_scheme} and {@code <prefKey>_host}, else from the default string resources.
 */
public class PreferenceHostProvider {

    private final Context context;
    private final String prefKey;
    private final int defaultSchemeRes;
    private final int defaultHostRes;

    public PreferenceHostProvider(Context context, String prefKey, int defaultSchemeRes, int defaultHostRes) {
        this.context = context;
        this.prefKey = prefKey;
        this.defaultSchemeRes = defaultSchemeRes;
        this.defaultHostRes = defaultHostRes;
    }

    /**
     * The preferences are read on every call, so a changed setting applies to the next request.
     */
    public Uri.Builder getUrlBuilder() {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return new Uri.Builder()
                .scheme(preferences.getString(prefKey + "_scheme", context.getString(defaultSchemeRes)))
                .encodedAuthority(preferences.getString(prefKey + "_host", context.getString(defaultHostRes)));
    }

    /**
     * The user agent the server's pages are loaded with: the system web view's own.
     */
    public String getUserAgent() {
        return WebSettings.getDefaultUserAgent(context);
    }
}
