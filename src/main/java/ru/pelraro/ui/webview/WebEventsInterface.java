/*
 * Receives JSON strings from a web page through a JavascriptInterface method and pulls out the
 * event name. It then replays the event on the main looper, where a switch maps it onto the
 * listener's five callbacks. Parsing happens on the calling thread; only the dispatch is posted.
 */
package ru.pelraro.ui.webview;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.util.log.Log;

/**
 * The letter's page sends its actions here as {"event": name}: reply, reply_all, forward, delete and
 * close reach the listener on the main thread. When web events are off, none is passed on.
 */
public class WebEventsInterface {

    private static final Log LOG = Log.getLog(WebEventsInterface.class);

    public interface AmpListener {
        void onReplyClicked();

        void onReplyAllClicked();

        void onForwardClicked();

        void onDeleteClicked();

        void onCloseRequested();
    }

    private final boolean enabled;
    private final AmpListener listener;
    private final Handler handler;

    public WebEventsInterface(Context context, boolean enabled, AmpListener listener) {
        this.enabled = enabled;
        this.listener = listener;
        // JavascriptInterface methods are called on a WebView background thread, so a handler on
        // the main looper carries each event to the UI thread.
        this.handler = new Handler(context.getMainLooper());
    }

    @JavascriptInterface
    public void postMessage(String message) {
        if (!enabled) {
            return;
        }
        final String event;
        try {
            // getString throws JSONException when the text is not JSON or has no "event" key; the
            // message is then logged and dropped.
            event = new JSONObject(message).getString("event");
        } catch (JSONException e) {
            LOG.e("Malformed web event " + message, e);
            return;
        }
        handler.post(() -> dispatch(event));
    }

    private void dispatch(String event) {
        switch (event) {
            case "reply":
                listener.onReplyClicked();
                break;
            case "reply_all":
                listener.onReplyAllClicked();
                break;
            case "forward":
                listener.onForwardClicked();
                break;
            case "delete":
                listener.onDeleteClicked();
                break;
            case "close":
                listener.onCloseRequested();
                break;
            default:
                // Names outside the five cases are logged as a warning and otherwise ignored.
                LOG.w("Unknown web event " + event);
        }
    }
}
