package ru.pelraro.util.printing;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import ru.pelraro.data.entities.MailMessageContent;

/**
 * Prints a letter through the system print service.
 */
public class MessagePrinter {
    private final Context context;
    private final MailMessageContent content;

    public MessagePrinter(Context context, MailMessageContent content) {
        this.context = context;
        this.content = content;
    }

    public void print(FragmentActivity activity) {
        throw new UnsupportedOperationException();
    }
}
