package ru.pelraro.ui.fragments.mailbox.plates.officialmail;

import android.content.Context;

import ru.pelraro.data.entities.MailMessageContent;

/**
 * Reports the moves of letters to analytics.
 */
public class MoveToAnalyticsManager {

    public static void onMovedToFolder(Context context, long folderId) {
        throw new UnsupportedOperationException();
    }

    public static void onMoveClicked(MailMessageContent content) {
        throw new UnsupportedOperationException();
    }
}
