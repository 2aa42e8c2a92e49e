package ru.pelraro.ui.dialogs;

import android.content.res.Resources;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailMessageContent;

/**
 * Saves one file, or all the files, of a letter to a cloud folder, showing the progress.
 */
public class SaveAllAttachToCloudProgress extends SaveToCloudBaseProgress {

    public static ResultReceiverDialog createForAttach(Resources resources, Attach attach, String folder) {
        throw new UnsupportedOperationException();
    }

    public static ResultReceiverDialog createForAllAttachments(Resources resources, MailMessageContent content,
                                                              String folder) {
        throw new UnsupportedOperationException();
    }
}
