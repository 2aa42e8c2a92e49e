package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;

import ru.pelraro.data.cmd.server.SyncFoldersCmd;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Removes what was stored for the profile under its previous transport before the switch, then
 * loads the account's folders again; the result is that load's status.
 */
public class SwitchTransportCleanupCommand extends Command<MailboxProfile, CommandStatus<?>> {

    private static final Class<?>[] STORED = {MailMessageContent.class, MailMessage.class,
            MailThreadRepresentation.class, MailThread.class, MailBoxFolder.class};

    private final Context context;

    public SwitchTransportCleanupCommand(Context context, MailboxProfile profile) {
        super(profile);
        this.context = context;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        final String login = getParams().getLogin();
        try {
            TransactionManager.callInTransaction(OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content")
                    .getConnectionSource(), () -> {
                for (Class<?> entity : STORED) {
                    // Deleted object by object, so that the caches drop them too.
                    delete(OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content").getDao(entity), login);
                }
                return null;
            });
        } catch (SQLException e) {
            return new CommandStatus.ERROR<>();
        }
        return CommandStatus.await(new SyncFoldersCmd(context, login), selector);
    }

    private static <T> void delete(Dao<T, ?> dao, String login) throws SQLException {
        dao.delete(dao.queryForEq("accountName", login));
    }

    /**
     * It waits for the folders' load, so it runs beside the selector's single executor.
     */
    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor(ExecutorSelector.GROUP);
    }
}
