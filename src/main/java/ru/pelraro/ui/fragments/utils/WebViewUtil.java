package ru.pelraro.ui.fragments.utils;

import android.content.Context;
import android.os.Looper;
import android.webkit.CookieManager;

import java.util.concurrent.Callable;

import ru.pelraro.utils.safeutils.Handler;

/**
 * Brings up the system web view on the main thread, then runs the onInitialized call. Loading the
 * web view fails while its package is missing or being updated; that failure, and one from the
 * call, goes to the onError handler.
 */
public class WebViewUtil {

    private Callable<Void> onInitialized;
    private Handler<Throwable, Void> onError;

    public static WebViewUtil with(Context context) {
        return new WebViewUtil();
    }

    public WebViewUtil onInitialized(Callable<Void> onInitialized) {
        this.onInitialized = onInitialized;
        return this;
    }

    public WebViewUtil onError(Handler<Throwable, Void> onError) {
        this.onError = onError;
        return this;
    }

    public void execute() {
        new android.os.Handler(Looper.getMainLooper()).post(() -> {
            try {
                CookieManager.getInstance();
                onInitialized.call();
            } catch (Exception e) {
                onError.call(e);
            }
        });
    }
}
