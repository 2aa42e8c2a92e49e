/*
 * Runs on the database executor. onExecute opens a transaction in which changeFlags queries the
 * account's messages, rewrites their unread and flagged fields through Params.has, and applies the
 * net unread changes to their folders. Only after the transaction commits does sendToServer build
 * one server command for each flag that was touched. A SQLException rolls everything back and is
 * returned in the response, and nothing is sent then.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.cmd.server.FlagMessagesCmd;
import ru.pelraro.data.cmd.server.MarkMessagesCmd;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.SendChangeCmd;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Sets and unsets flags of an account's stored messages, found by their row ids, and keeps the
 * unread counts of their folders in step, all in one transaction; then sends the changes to the
 * server. The items are the messages found.
 */
public class GetMailsAndThreadRepresentaionsByIds extends DatabaseCommandBase<GetMailsAndThreadRepresentaionsByIds.Params,
        AsyncDbHandler.CommonResponse<MailMessage, Long>> {
    public static final String FLAG_UNREAD = "unread";
    public static final String FLAG_FLAGGED = "flagged";

    public GetMailsAndThreadRepresentaionsByIds(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<MailMessage, Long> onExecute(ExecutorSelector selector) {
        final List<MailMessage> found;
        try {
            final Dao<MailMessage, Long> messages = getDao(MailMessage.class);
            // The transaction makes the message and folder updates commit or roll back together; a
            // SQLException thrown in the lambda passes out of callInTransaction to the catch
            // below.
            found = TransactionManager.callInTransaction(messages.getConnectionSource(), () -> changeFlags(messages));
        } catch (SQLException e) {
            return new AsyncDbHandler.CommonResponse<>(e);
        }
        // Sending comes after the commit, so the server is never told of a change that the
        // database rolled back.
        sendToServer(found, selector);
        return new AsyncDbHandler.CommonResponse<>(found);
    }

    /**
     * A change the server doesn't answer stays pending in the data manager's context and goes with
     * its next sync.
     */
    private void sendToServer(List<MailMessage> found, ExecutorSelector selector) {
        final List<String> ids = new ArrayList<>();
        for (MailMessage message : found) {
            ids.add(message.getId());
        }
        final Params params = getParams();
        for (String flag : new String[]{FLAG_UNREAD, FLAG_FLAGGED}) {
            // A flag named in neither list is left out, and nothing is sent when no message
            // matched.
            if (!ids.isEmpty() && (params.setFlags.contains(flag) || params.unsetFlags.contains(flag))) {
                // Passing false as the current value yields the target state: true only when the
                // flag is set and not unset, so a flag in both lists sends false.
                final boolean value = params.has(flag, false);
                final Command<?, CommandStatus<?>> change = FLAG_UNREAD.equals(flag)
                        ? new MarkMessagesCmd(getContext(), params.login, ids, value)
                        : new FlagMessagesCmd(getContext(), params.login, ids, value);
                new SendChangeCmd(CommonDataManager.from(getContext()).getMailboxContext(), change).execute(selector);
            }
        }
    }

    private List<MailMessage> changeFlags(Dao<MailMessage, Long> messages) throws SQLException {
        final Params params = getParams();
        // Ids not stored for this login are simply absent from the result, so found can be shorter
        // than messageIds.
        final List<MailMessage> found = messages.queryBuilder().where().eq("accountName", params.login)
                .and().in("_id", params.messageIds).query();
        final Map<Long, Integer> unreadChanges = new HashMap<>();
        for (MailMessage message : found) {
            final boolean wasUnread = message.isUnread();
            message.setUnread(params.has(FLAG_UNREAD, wasUnread));
            message.setFlagged(params.has(FLAG_FLAGGED, message.isFlagged()));
            if (message.isUnread() != wasUnread) {
                // Changes are summed per folder: for example, two messages of folder 5 turning
                // unread and one turning read give +1 for folder 5.
                unreadChanges.merge(message.getFolderId(), message.isUnread() ? 1 : -1, Integer::sum);
            }
            update(messages, message);
        }
        final Dao<MailBoxFolder, Long> folders = getDao(MailBoxFolder.class);
        for (Map.Entry<Long, Integer> change : unreadChanges.entrySet()) {
            for (MailBoxFolder folder : folders.queryBuilder().where().eq("accountName", params.login)
                    .and().eq("id", change.getKey()).query()) {
                // Each folder row matching the login and the id gets the net change added to its
                // stored unread count.
                folder.setUnreadCount(folder.getUnreadMessagesCount() + change.getValue());
                update(folders, folder);
            }
        }
        return found;
    }

    public static class Params {
        private final String login;
        private final List<Long> messageIds;
        private final List<String> setFlags;
        private final List<String> unsetFlags;

        public Params(String login, List<Long> messageIds, List<String> setFlags, List<String> unsetFlags) {
            this.login = login;
            this.messageIds = messageIds;
            this.setFlags = setFlags;
            this.unsetFlags = unsetFlags;
        }

        /**
         * A flag that is both set and unset ends up unset.
         */
        private boolean has(String flag, boolean current) {
            // For example, a flag in setFlags only gives true; a flag in unsetFlags gives false
            // whatever current is; a flag in neither keeps current.
            return !unsetFlags.contains(flag) && (current || setFlags.contains(flag));
        }
    }
}
