package ru.pelraro.data.cmd.database;

import android.content.Context;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Reads the folders of one account from the database. The folder DAO's object cache, once the
 * data manager has wired it, hands each folder read on to the data manager's folder cache.
 */
public class LoadFolders extends DatabaseCommandBase<String, AsyncDbHandler.CommonResponse<MailBoxFolder, Long>> {

    public LoadFolders(Context context, String login) {
        super(context, login);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<MailBoxFolder, Long> onExecute(ExecutorSelector selector) {
        try {
            return new AsyncDbHandler.CommonResponse<>(getDao(MailBoxFolder.class).queryBuilder()
                    .where().eq("accountName", getParams()).query());
        } catch (SQLException e) {
            return new AsyncDbHandler.CommonResponse<>(e);
        }
    }
}
