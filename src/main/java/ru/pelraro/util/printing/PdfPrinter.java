package ru.pelraro.util.printing;

import android.content.Context;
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

    public void print(WebViewClient client) {
        throw new UnsupportedOperationException();
    }
}
