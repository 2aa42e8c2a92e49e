package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.Nullable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.UndoOperation;
import ru.pelraro.logic.content.FolderMatcher;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Moves an account's stored messages, found by their server ids, to a folder and keeps the
 * folders' message and unread counts in step, in one transaction. Without a folder the messages
 * are deleted as the server deletes them: to the trash, and for good from the trash. What can be
 * moved back is kept as an undo operation for each folder the messages left. The result is the
 * number of messages found.
 */
public class StoreMovedMessages extends DatabaseCommandBase<StoreMovedMessages.Params, Integer> {

    public StoreMovedMessages(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected Integer onExecute(ExecutorSelector selector) {
        try {
            final Dao<MailMessage, Long> messages = getDao(MailMessage.class);
            return TransactionManager.callInTransaction(messages.getConnectionSource(), () -> move(messages));
        } catch (SQLException e) {
            throw new IllegalStateException("Unable to store the moved messages", e);
        }
    }

    private int move(Dao<MailMessage, Long> messages) throws SQLException {
        final Params params = getParams();
        final Dao<MailBoxFolder, Long> folders = getDao(MailBoxFolder.class);
        final List<MailMessage> found = messages.queryBuilder().where().eq("accountName", params.login)
                .and().in("id", params.ids).query();
        final Map<Long, List<String>> undoable = new LinkedHashMap<>();
        for (MailMessage message : found) {
            final long source = message.getFolderId();
            if (params.folderId != null || !FolderMatcher.isTrash(source)) {
                undoable.computeIfAbsent(source, folder -> new ArrayList<>()).add(message.getId());
            }
            count(folders, source, -1, message.isUnread());
            if (params.folderId == null && FolderMatcher.isTrash(source)) {
                messages.delete(message);
            } else {
                message.setFolderId(params.folderId == null ? FolderMatcher.TRASH : params.folderId);
                update(messages, message);
                count(folders, message.getFolderId(), 1, message.isUnread());
            }
        }
        final Dao<UndoOperation, Long> undo = getDao(UndoOperation.class);
        for (Map.Entry<Long, List<String>> moved : undoable.entrySet()) {
            undo.create(new UndoOperation(params.login, moved.getValue(), moved.getKey()));
        }
        return found.size();
    }

    private void count(Dao<MailBoxFolder, Long> folders, long folderId, int change, boolean unread) throws SQLException {
        for (MailBoxFolder folder : folders.queryBuilder().where().eq("accountName", getParams().login)
                .and().eq("id", folderId).query()) {
            folder.setMessagesCount(folder.getMessagesCount() + change);
            if (unread) {
                folder.setUnreadCount(folder.getUnreadMessagesCount() + change);
            }
            update(folders, folder);
        }
    }

    public static class Params {
        private final String login;
        private final List<String> ids;
        @Nullable
        private final Long folderId;

        /**
         * A null folder deletes the messages.
         */
        public Params(String login, List<String> ids, @Nullable Long folderId) {
            this.login = login;
            this.ids = ids;
            this.folderId = folderId;
        }
    }
}
