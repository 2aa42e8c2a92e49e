package ru.pelraro.data.cmd.server;

import android.accounts.Account;
import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.concurrent.Callable;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.dao.OrmContentProvider;

/**
 * What the mail API commands share: an account's token, which is the password stored for it in
 * the account manager, and the content database that the answers are written to.
 */
final class MailApi {
    static final String AUTHORITY = "com.my.mailbox.content";

    private MailApi() {
    }

    static String getToken(Context context, String login) {
        return Authenticator.getAccountManagerWrapper(context).getPassword(new Account(login, "com.my.mail"));
    }

    static <T> Dao<T, Long> getDao(Context context, Class<T> entityClass) throws SQLException {
        return OrmContentProvider.getDataBaseHelper(context, AUTHORITY).getDao(entityClass);
    }

    /**
     * Runs the writes in one transaction, so readers see the old rows or the new ones.
     */
    static <T> T write(Context context, Callable<T> writes) {
        try {
            return TransactionManager.callInTransaction(
                    OrmContentProvider.getDataBaseHelper(context, AUTHORITY).getConnectionSource(), writes);
        } catch (SQLException e) {
            throw new IllegalStateException("Unable to store the answer", e);
        }
    }
}
