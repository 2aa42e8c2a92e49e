/*
 * getDataBaseHelper caches one helper per application context and authority and creates it on the
 * first request. The helper's onCreate builds a table for each class in ENTITIES, and onUpgrade
 * drops them all and calls onCreate again, so both paths follow the same list.
 */
package ru.pelraro.data.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import ru.pelraro.data.entities.Alias;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.FolderPushFilter;
import ru.pelraro.data.entities.LocalNotificationFilter;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MessageLabel;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.data.entities.OrderItemImpl;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.data.entities.ThreadLabel;
import ru.pelraro.data.entities.UndoOperation;

/**
 * Holds the database of each content authority: one SQLite file named after the authority, with a
 * table for every stored entity, and one helper for it per application.
 */
public final class OrmContentProvider {
    /**
     * SQLiteOpenHelper calls onUpgrade when a stored database has a lower version than this, so
     * raising it empties and rebuilds every table.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Only classes listed here get a table in a new or rebuilt database.
     */
    private static final Class<?>[] ENTITIES = {MailboxProfile.class, MailBoxFolder.class, MailMessage.class,
            MailMessageContent.class, Filter.class, MailThread.class, MailThreadRepresentation.class,
            MetaThread.class, OrderItemImpl.class, MessageLabel.class, ThreadLabel.class,
            SendMessagePersistParamsImpl.class, Alias.class, Attach.class, UndoOperation.class,
            LocalNotificationFilter.class, FolderPushFilter.class, AttachMoney.class};
    /**
     * The key is the application context, so callers that pass an activity's context share one
     * helper. The map is a plain HashMap and is only touched inside the synchronized
     * getDataBaseHelper. Helpers are never removed.
     */
    private static final Map<Context, Map<String, OrmLiteSqliteOpenHelper>> HELPERS = new HashMap<>();

    public static synchronized OrmLiteSqliteOpenHelper getDataBaseHelper(Context context, String authority) {
        final Context appContext = context.getApplicationContext();
        // The authority "com.my.mailbox.content", for example, gives the file
        // "com.my.mailbox.content.db", and a second call with the same authority returns the same
        // helper.
        return HELPERS.computeIfAbsent(appContext, c -> new HashMap<>())
                .computeIfAbsent(authority, name -> new DatabaseHelper(appContext, name + ".db"));
    }

    private static class DatabaseHelper extends OrmLiteSqliteOpenHelper {

        DatabaseHelper(Context context, String databaseName) {
            // A null cursor factory means the default cursors are used.
            super(context, databaseName, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
            try {
                for (Class<?> entity : ENTITIES) {
                    TableUtils.createTable(connectionSource, entity);
                }
            } catch (SQLException e) {
                // onCreate cannot declare SQLException, so a failure on any table is rethrown
                // unchecked and stops the creation.
                throw new IllegalStateException("Unable to create the tables", e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
                              int newVersion) {
            // The database holds what the server and the accounts give again, so an older one is
            // dropped and made anew.
            try {
                for (Class<?> entity : ENTITIES) {
                    // The true argument ignores errors, so a table that is missing from the older
                    // database does not stop the other tables from being dropped.
                    TableUtils.dropTable(connectionSource, entity, true);
                }
            } catch (SQLException e) {
                throw new IllegalStateException("Unable to drop the tables", e);
            }
            // The tables are rebuilt from the same list, so after an upgrade the database holds
            // exactly the current entities' tables, all empty.
            onCreate(database, connectionSource);
        }
    }
}
