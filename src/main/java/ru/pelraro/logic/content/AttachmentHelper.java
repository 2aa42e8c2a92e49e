package ru.pelraro.logic.content;

import android.content.Context;

import com.my.mail.R;

import java.io.File;
import java.util.List;

import ru.pelraro.util.DirectoryRepository;

/**
 * What the mail view tells of a message's attachments.
 */
public class AttachmentHelper {

    public static CharSequence getAttachmentsTitle(Context context, int count, List attachments) {
        return context.getResources().getQuantityString(R.plurals.attachments_title, count, count);
    }

    /**
     * Whether the file is loaded into the account's folder of attachments already.
     */
    public static boolean isAttachPrefetched(Context context, String account, String messageId, String from,
                                             AttachInformation attach) {
        final File dir = DirectoryRepository.from(context).getAttachDir(account);
        return dir != null && new File(dir, attach.getFullName()).isFile();
    }
}
