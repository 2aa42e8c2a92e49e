package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.ObjectCache;

import java.sql.SQLException;

import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * A command that works on the mail database. It runs on the "DATABASE" executor and takes its DAOs
 * from the same helper as the data manager, so they carry the object cache the data manager wired.
 */
public abstract class DatabaseCommandBase<P, R> extends Command<P, R> {

    private final Context context;

    protected DatabaseCommandBase(Context context, P params) {
        super(params);
        this.context = context.getApplicationContext();
    }

    protected Context getContext() {
        return context;
    }

    protected <D extends Dao<T, ?>, T> D getDao(Class<T> entityClass) throws SQLException {
        return OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content").getDao(entityClass);
    }

    /**
     * Writes the row, then puts the object in the DAO's object cache again. ORMLite's update only
     * copies the fields into a cached copy and tells the cache nothing, so without the put the
     * data manager's caches and their observers would not hear of the change.
     */
    protected <T, ID> void update(Dao<T, ID> dao, T object) throws SQLException {
        dao.update(object);
        final ObjectCache cache = dao.getObjectCache();
        if (cache != null) {
            cache.put(dao.getDataClass(), dao.extractId(object), object);
        }
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor(ExecutorSelector.DATABASE);
    }
}
