package ru.pelraro.ui.fragments.mailbox;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import java.util.regex.Pattern;

import ru.pelraro.util.log.Log;

/**
 * The web view client of the letter's body: the body's own files are served from the letter,
 * links open outside the letter, and a page that fails to load is reported to the AMP callback,
 * which shows the letter as plain HTML instead.
 */
public class MailWebViewClient extends WebViewClient {

    private static final Log LOG = Log.getLog(MailWebViewClient.class);
    private static final String MAILTO = "mailto:";

    /**
     * The address of a picture on the web.
     */
    public static final Pattern URL_PATTERN =
            Pattern.compile("(?i)^https?://\\S+\\.(?:jpe?g|png|gif|webp|bmp)(?:[?#]\\S*)?$");

    public interface AMPCallback {
        void onAmpLoaded();
    }

    private final MessageContentInlineAttachProvider attachProvider;
    private final AMPCallback ampCallback;

    public MailWebViewClient(MessageContentInlineAttachProvider attachProvider, AMPCallback ampCallback) {
        this.attachProvider = attachProvider;
        this.ampCallback = ampCallback;
    }

    /**
     * The "mailto:" address of a mail link without its query, or null for any other link.
     */
    @Nullable
    public static String getMailtoUrl(String url) {
        if (url == null || !url.regionMatches(true, 0, MAILTO, 0, MAILTO.length())) {
            return null;
        }
        final int query = url.indexOf('?');
        return MAILTO + Uri.decode(url.substring(MAILTO.length(), query < 0 ? url.length() : query));
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return attachProvider.getResponse(view.getContext(), request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        try {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            LOG.e("No app for " + request.getUrl(), e);
        }
        return true;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame() && !"about:blank".equals(request.getUrl().toString())) {
            LOG.w("The letter's page failed: " + error.getDescription());
            ampCallback.onAmpLoaded();
        }
    }
}
