/*
 * Runs on the database executor and brings the stored mailbox profiles in line with the device's
 * account manager. It reads the account names, writes each given profile whose login is one of
 * them, and deletes stored profiles whose account is gone. It then records whether every account
 * got a profile. That flag is read through isAccountsLoaded and reflects only the most recent
 * successful onExecute.
 */
package ru.pelraro.logic.content;

import android.accounts.Account;
import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Stores the given profiles of the accounts in the account manager and drops the stored profiles
 * whose account is gone. All accounts count as loaded when each of them had a profile.
 */
public class RefreshAccounts extends Command<List<MailboxProfile>, CommandStatus<?>>
        implements CommonDataManager.DataManagerInitializationCommand {
    private final Context context;
    /**
     * Volatile because it is written on the database executor and may be read from another thread.
     * It stays false until a run succeeds.
     */
    private volatile boolean accountsLoaded;

    public RefreshAccounts(Context context, List<MailboxProfile> profiles) {
        super(profiles);
        this.context = context;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        // The names of the accounts now in the account manager; profile logins are matched against
        // them as exact strings.
        final Set<String> accounts = new HashSet<>();
        for (Account account : Authenticator.getAccountManagerWrapper(context).getAccounts()) {
            accounts.add(account.name);
        }
        final Set<String> stored = new HashSet<>();
        try {
            final Dao<MailboxProfile, String> dao = OrmContentProvider
                    .getDataBaseHelper(context, "com.my.mailbox.content").getDao(MailboxProfile.class);
            // Given profiles whose login is not an account are skipped and never written.
            for (MailboxProfile profile : getParams()) {
                if (accounts.contains(profile.getLogin())) {
                    dao.createOrUpdate(profile);
                    stored.add(profile.getLogin());
                }
            }
            // Runs after the writes, so it also sees the profiles just stored. Only profiles whose
            // login has no account are deleted.
            for (MailboxProfile profile : dao.queryForAll()) {
                if (!accounts.contains(profile.getLogin())) {
                    dao.delete(profile);
                }
            }
        } catch (SQLException e) {
            // On a database error the flag keeps its earlier value, and the exception goes back
            // inside the status.
            return new CommandStatus.ERROR<>(e);
        }
        // Take accounts {a, b} and given profiles for a and c: c is skipped, stored becomes {a},
        // and the flag is false. With no accounts at all, the empty set is contained and the flag
        // is true.
        accountsLoaded = stored.containsAll(accounts);
        return new CommandStatus.OK<>();
    }

    @Override
    public boolean isAccountsLoaded() {
        return accountsLoaded;
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        // The database executor is chosen because all the work goes through the ORM DAO.
        return selector.getExecutor(ExecutorSelector.DATABASE);
    }
}
