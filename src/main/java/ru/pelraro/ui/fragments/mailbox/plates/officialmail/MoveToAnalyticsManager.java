/*
 * Two static hooks: a folder move becomes an analytics message action named by the folder id, and
 * a move click is only logged with the letter's id.
 */
package ru.pelraro.ui.fragments.mailbox.plates.officialmail;

import android.content.Context;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.util.log.Log;

/**
 * Reports the moves of letters to analytics.
 */
public class MoveToAnalyticsManager {

    private static final Log LOG = Log.getLog(MoveToAnalyticsManager.class);

    public static void onMovedToFolder(Context context, long folderId) {
        // For example, a move to folder 5 reports "MovedToFolder5".
        MailAppDependencies.analytics(context).messageAction("MovedToFolder" + folderId);
    }

    public static void onMoveClicked(MailMessageContent content) {
        LOG.i("Move clicked for " + (content == null ? null : content.getId()));
    }
}
