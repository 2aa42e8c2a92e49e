package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import com.my.mail.R;

import java.io.Serializable;

/**
 * The texts of the undo offer for an operation on a number of letters.
 */
public class MailsUndoStringProvider implements Serializable {

    private final int count;

    public MailsUndoStringProvider(int count) {
        this.count = count;
    }

    public String getMovedText(Context context) {
        return context.getResources().getQuantityString(R.plurals.mails_moved, count, count);
    }
}
