package ru.pelraro.util.printing;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ru.pelraro.data.entities.MailMessageContent;

/**
 * Renders a letter in an off-screen web view so that it can be saved as a PDF.
 */
public class PdfPrinter {
    private final Context context;
    private final MailMessageContent content;

    public PdfPrinter(Context context, MailMessageContent content) {
        this.context = context;
        this.content = content;
    }

    /**
     * The client hears when the letter's page has loaded, and makes its print document then.
     */
    public void print(WebViewClient client) {
        final WebView webView = new WebView(context);
        webView.setWebViewClient(client);
        webView.loadDataWithBaseURL(null, content.getFormattedBodyHtml(), "text/html", "utf-8", null);
    }
}
