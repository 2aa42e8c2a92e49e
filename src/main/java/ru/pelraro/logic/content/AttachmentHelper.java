package ru.pelraro.logic.content;

import android.content.Context;

import com.my.mail.R;

import java.util.List;

/**
 * What the mail view tells of a message's attachments.
 */
public class AttachmentHelper {

    public static CharSequence getAttachmentsTitle(Context context, int count, List attachments) {
        return context.getResources().getQuantityString(R.plurals.attachments_title, count, count);
    }

    public static boolean isAttachPrefetched(Context context, String account, String messageId, String from,
                                             AttachInformation attach) {
        throw new UnsupportedOperationException();
    }
}
