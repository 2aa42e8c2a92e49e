/*
 * Prefetches smart replies. onExecute queries up to ten of the account's stored letters that are
 * not yet marked, newest by date first, and runs a SmartRepliesCmd for each in turn on the same
 * selector, waiting for each outcome. A letter whose call succeeds with replies is marked and
 * saved at once. A database failure or a failed wait ends the whole pass with ERROR.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.concurrent.ExecutionException;

import ru.pelraro.data.cmd.server.SmartRepliesCmd;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.SmartReplyInfo;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.utils.TimeUtils;

/**
 * Loads the smart replies of the account's newest letters ahead of time: a stored letter the server
 * has replies for is marked as one that supports smart reply.
 */
public class PrefetchSmartReplyCmd extends Command<MailboxContext, CommandStatus<?>> {
    /**
     * Caps one pass at 10 letters, so a run makes at most 10 reply calls.
     */
    private static final long NEWEST_LETTERS = 10;

    private final Context context;
    private final TimeUtils.Time time;

    public PrefetchSmartReplyCmd(Context context, MailboxContext mailboxContext, TimeUtils.Time time) {
        super(mailboxContext);
        this.context = context;
        this.time = time;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        final String login = MailboxContextUtil.getLogin(getParams());
        try {
            final Dao<MailMessageContent, Long> dao = OrmContentProvider.getDataBaseHelper(context,
                    "com.my.mailbox.content").getDao(MailMessageContent.class);
            // Sorted by date descending before the limit applies, so the ten are the newest
            // matches. Letters already marked are filtered out, so a repeat run does not ask for
            // them again.
            for (MailMessageContent content : dao.queryBuilder().orderBy("date", false).limit(NEWEST_LETTERS)
                    .where().eq("accountName", login).and().eq("smartReply", false).query()) {
                // Each call is awaited before the next starts, so letters are checked one at a
                // time.
                final CommandStatus<?> status = new SmartRepliesCmd(context, login, content.getId())
                        .execute(selector).getOrThrow();
                // A non-OK status, or OK with an empty list, leaves the letter unmarked for a
                // later run. The cast assumes an OK status carries SmartReplyInfo.
                if (status instanceof CommandStatus.OK
                        && !((SmartReplyInfo) status.getData()).getReplies().isEmpty()) {
                    content.setSmartReply(true);
                    dao.update(content);
                }
            }
            return new CommandStatus.OK<>();
        } catch (SQLException | InterruptedException | ExecutionException e) {
            // Letters saved before the failure keep their mark, because each update was written on
            // its own.
            return new CommandStatus.ERROR<>(e);
        }
    }
}
