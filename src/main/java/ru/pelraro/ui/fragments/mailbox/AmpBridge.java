/*
 * Object exposed to the letter page's JavaScript. Its getters give the AMP viewer fixed settings
 * (enabled flag, theme, URL, from and to) plus the listener's current params, and its load
 * callbacks forward results to the AmpLoadingListener. JavaScript calls arrive on a WebView
 * background thread, so the two load callbacks are posted to a main-looper Handler. getParams
 * instead calls the listener directly on the calling thread.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import androidx.annotation.Nullable;

import ru.pelraro.config.Configuration;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.ad.BannersContent;

/**
 * The AMP viewer in the letter's page reads the letter's AMP settings through this object, and
 * reports whether the AMP body loaded; the listener hears that on the main thread.
 */
public class AmpBridge {

    public interface AmpLoadingListener {
        void onAmpLoaded(String message);

        void onAmpLoadFailed(String message);

        @Nullable
        String getAmpParams();

        void onLoadingStarted();

        void onMessageLoaded(MailMessageContent content, @Nullable BannersContent contentBanner,
                @Nullable BannersContent buttonsBanner);

        void onMessageLoadError(boolean canResend);
    }

    private final Configuration.AmpConfig config;
    private final boolean darkTheme;
    private final String ampUrl;
    private final String from;
    private final String to;
    private final AmpLoadingListener listener;
    /**
     * Bound to the main looper, so posted callbacks run on the UI thread whichever thread builds
     * the bridge.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AmpBridge(Configuration.AmpConfig config, boolean darkTheme, String ampUrl, String from, String to,
            AmpLoadingListener listener) {
        this.config = config;
        this.darkTheme = darkTheme;
        this.ampUrl = ampUrl;
        this.from = from;
        this.to = to;
        this.listener = listener;
    }

    @JavascriptInterface
    public boolean isEnabled() {
        return config.isEnabled();
    }

    @JavascriptInterface
    public boolean isDarkTheme() {
        return darkTheme;
    }

    @JavascriptInterface
    public String getAmpUrl() {
        return ampUrl;
    }

    @JavascriptInterface
    public String getFrom() {
        return from;
    }

    @JavascriptInterface
    public String getTo() {
        return to;
    }

    @JavascriptInterface
    public String getParams() {
        // Read live on each call, unlike the other getters, and runs on the JavaScript thread, so
        // the listener's getAmpParams must allow that.
        return listener.getAmpParams();
    }

    @JavascriptInterface
    public void onAmpLoaded(final String message) {
        // Posted rather than called directly, so the listener can touch views; the message is
        // passed on unchanged.
        handler.post(() -> listener.onAmpLoaded(message));
    }

    @JavascriptInterface
    public void onAmpLoadFailed(final String message) {
        handler.post(() -> listener.onAmpLoadFailed(message));
    }
}
