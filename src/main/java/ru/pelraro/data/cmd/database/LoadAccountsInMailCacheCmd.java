package ru.pelraro.data.cmd.database;

import android.content.Context;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Reads the stored profiles. The profile DAO's object cache hands each one on to the data
 * manager's profile cache.
 */
public class LoadAccountsInMailCacheCmd extends DatabaseCommandBase<Void, AsyncDbHandler.CommonResponse<MailboxProfile, String>> {

    public LoadAccountsInMailCacheCmd(Context context) {
        super(context, null);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<MailboxProfile, String> onExecute(ExecutorSelector selector) {
        try {
            return new AsyncDbHandler.CommonResponse<>(getDao(MailboxProfile.class).queryForAll());
        } catch (SQLException e) {
            return new AsyncDbHandler.CommonResponse<>(e);
        }
    }
}
