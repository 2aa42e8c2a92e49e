package ru.pelraro.util.printing;

import android.content.Context;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import ru.pelraro.data.entities.MailMessageContent;

/**
 * Prints a letter through the system print service: its body is laid out in a web view of its own,
 * and once loaded the view's print document becomes a print job named by the subject. The print
 * service also saves the job as a PDF.
 */
public class MessagePrinter {
    private final Context context;
    private final MailMessageContent content;

    public MessagePrinter(Context context, MailMessageContent content) {
        this.context = context;
        this.content = content;
    }

    public void print(FragmentActivity activity) {
        final String jobName = TextUtils.isEmpty(content.getSubject())
                ? context.getString(R.string.mailbox_mailmessage_empty_subject) : content.getSubject();
        final WebView webView = new WebView(activity);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                ((PrintManager) activity.getSystemService(Context.PRINT_SERVICE)).print(jobName,
                        view.createPrintDocumentAdapter(jobName), new PrintAttributes.Builder().build());
            }
        });
        webView.loadDataWithBaseURL(null, content.getFormattedBodyHtml(), "text/html", "utf-8", null);
    }
}
