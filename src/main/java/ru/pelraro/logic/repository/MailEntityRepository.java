/*
 * Gives one entity class of a container two paths. load reads stored rows through a SelectCommand
 * run by the data manager on its database executor, and sync builds a thread or message sync
 * command for the server. The account, date order and limit are set in the command, while select
 * adds the container condition. load uses the default login and sync the current context.
 */
package ru.pelraro.logic.repository;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.sync.SyncCommandBuilder;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;

/**
 * The entities of one class that a container holds for the current account, such as the messages
 * of a folder: read from the database, newest first, and synced with the server.
 */
public class MailEntityRepository<C, T> {
    private final Context context;
    private final DataManager dataManager;
    private final Class<T> entityClass;
    private final String containerColumn;
    private final boolean threads;

    MailEntityRepository(Context context, DataManager dataManager, Class<T> entityClass, String containerColumn,
                         boolean threads) {
        this.context = context;
        this.dataManager = dataManager;
        this.entityClass = entityClass;
        this.containerColumn = containerColumn;
        this.threads = threads;
    }

    public Class<T> getEntityClass() {
        return entityClass;
    }

    /**
     * The first entities of the container, at most limit of them.
     */
    public ObservableFuture<List<T>> load(C container, int limit) {
        // The login is read when load is called and kept by the command, so a later change of the
        // default login does not alter a load already queued.
        return dataManager.executeCommand(new SelectCommand(dataManager.getDefaultLogin(), container, limit)).getFuture();
    }

    /**
     * Syncs the container's entities from the offset on with the server, threads or messages as the
     * repository holds.
     */
    public ObservableFuture<?> sync(C container, int offset, int limit) {
        final LoadMailsParams<C> params = new LoadMailsParams<>(dataManager.getCurrentContext(), dataManager, 0L, offset,
                limit, container, true, threads, false);
        final SyncCommandBuilder builder = SyncCommandBuilder.from(context);
        // The threads flag fixed at construction decides which sync command is built, while load
        // is the same for both.
        final Command<?, ?> command = threads ? builder.createThreadsSyncCommand(params)
                : builder.createMessagesSyncCommand(params);
        return dataManager.executeCommand(command).getFuture();
    }

    /**
     * Narrows the account's entities to the container's.
     */
    Where<T, ?> select(Where<T, ?> where, C container) throws SQLException {
        return where.eq(containerColumn, container);
    }

    private class SelectCommand extends Command<C, List<T>> {
        private final String login;
        private final int limit;

        SelectCommand(String login, C container, int limit) {
            super(container);
            this.login = login;
            this.limit = limit;
        }

        @Override
        protected List<T> onExecute(ExecutorSelector selector) {
            try {
                final Dao<T, ?> dao = OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content")
                        .getDao(entityClass);
                // The query is newest date first, at most limit rows, for accountName equal to
                // login, e.g. limit 50 reads the 50 newest. The and() left open here is completed
                // by select, so any override of select must add exactly one condition.
                return select(dao.queryBuilder().orderBy("date", false).limit((long) limit)
                        .where().eq("accountName", login).and(), getParams()).query();
            } catch (SQLException e) {
                // SQL failures become an unchecked exception naming the entity class, so a failed
                // read never yields a list.
                throw new IllegalStateException("Unable to read " + entityClass.getSimpleName(), e);
            }
        }

        @NonNull
        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
            // Reads run on the database executor rather than on the caller's thread.
            return selector.getExecutor(ExecutorSelector.DATABASE);
        }
    }
}
