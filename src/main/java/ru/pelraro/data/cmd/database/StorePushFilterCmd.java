/*
 * onExecute deletes every FolderPushFilter row for the account and folder, then creates one row
 * with the enabled flag from the constructor. This leaves a single row for the pair when both
 * steps succeed; a SQLException becomes an ERROR status.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.FolderPushFilter;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Stores whether a folder of an account raises push notifications, in place of what was stored.
 */
public class StorePushFilterCmd extends DatabaseCommandBase<PushFilter, CommandStatus<?>> {
    /**
     * Kept apart from the PushFilter params, which supply only the account name and the folder id
     * here.
     */
    private final boolean enabled;

    public StorePushFilterCmd(Context context, PushFilter filter, boolean enabled) {
        super(context, filter);
        this.enabled = enabled;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        try {
            final Dao<FolderPushFilter, Long> dao = getDao(FolderPushFilter.class);
            dao.delete(dao.queryBuilder().where().eq("accountName", getParams().getAccountName()).and()
                    .eq("folderId", getParams().getFolderId()).query());
            dao.create(new FolderPushFilter(getParams().getAccountName(), getParams().getFolderId(), enabled));
            return new CommandStatus.OK<>();
        } catch (SQLException e) {
            return new CommandStatus.ERROR<>(e);
        }
    }
}
