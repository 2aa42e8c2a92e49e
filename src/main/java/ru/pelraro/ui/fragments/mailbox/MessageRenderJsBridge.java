/*
 * Passes the page script's render events to the listener, one call each. The listener is not moved
 * to the main thread, unlike SubmitHandlerJsBridge, so it is called on whatever thread the web
 * view runs its bridge calls on.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.webkit.JavascriptInterface;

/**
 * The page's script reports the body's rendering through this object to the listener.
 */
public class MessageRenderJsBridge {

    private final MessageRenderStatusListener listener;

    public MessageRenderJsBridge(MessageRenderStatusListener listener) {
        this.listener = listener;
    }

    /**
     * The page's script can reach only the methods that carry this annotation.
     */
    @JavascriptInterface
    public void onRenderStarted() {
        listener.onRenderStarted();
    }

    @JavascriptInterface
    public void onRenderCompleted() {
        listener.onRenderCompleted();
    }

    @JavascriptInterface
    public void onRenderFailed() {
        listener.onRenderFailed();
    }

    @JavascriptInterface
    public void onContentHeightChanged(int newHeight) {
        listener.onContentHeightChanged(newHeight);
    }
}
