package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

/**
 * The page's script reports the forms of the body through this object; the listener hears them on
 * the main thread.
 */
public class SubmitHandlerJsBridge {

    private final SubmitHandlerListener listener;
    private final Handler handler;

    public SubmitHandlerJsBridge(SubmitHandlerListener listener, Context context) {
        this.listener = listener;
        this.handler = new Handler(context.getMainLooper());
    }

    @JavascriptInterface
    public void onSubmit(final String data) {
        handler.post(() -> listener.onSubmitHandled(data == null ? "" : data));
    }

    @JavascriptInterface
    public void onSubmitClick() {
        handler.post(listener::onSubmitClick);
    }
}
