/*
 * Gets the app's OrmLite helper through OrmContentProvider and checks its DAOs against a
 * Robolectric database. The first test passes as long as attaching one shared LRU object cache to
 * the DAO of every listed entity throws nothing. The second test inserts folder rows with raw SQL
 * and reads them back through the MailBoxFolder DAO, once per account. This checks that folders
 * with the same id in two accounts keep separate unread counts.
 */
package ru.pelraro.data.dao;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.LruObjectCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MessageLabel;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.data.entities.OrderItemImpl;
import ru.pelraro.data.entities.ThreadLabel;

@RunWith(RobolectricTestRunner.class)
public class OrmContentProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Obtained once per test instance from the Robolectric application and the authority string.
     */
    private final OrmLiteSqliteOpenHelper helper = OrmContentProvider.getDataBaseHelper(app, "com.my.mailbox.content");

    @Test
    public void everyCachedEntityTakesTheObjectCache() throws Exception {
        // A single cache of capacity 10 is shared by all ten DAOs.
        LruObjectCache cache = new LruObjectCache(10);
        for (Class<?> entity : new Class<?>[]{MailBoxFolder.class, MailMessage.class, MailboxProfile.class,
                Filter.class, MailThreadRepresentation.class, MailThread.class, MetaThread.class,
                OrderItemImpl.class, MessageLabel.class, ThreadLabel.class}) {
            helper.getDao(entity).setObjectCache(cache);
        }
    }

    @Test
    public void foldersOfTwoAccountsKeepTheirOwnCounts() throws Exception {
        // The columns are id, accountName, name, unreadCount and index. Both accounts have a
        // folder of id 0, so the reads below show whether two rows with the same id stay apart:
        // ann's count must stay 3 and bob's must stay 5.
        Object[][] rows = {{0, "ann@my.com", "Inbox", 3, 1}, {500000, "ann@my.com", "Sent", 0, 0},
                {0, "bob@my.com", "Inbox", 5, 1}};
        for (Object[] row : rows) {
            // The column name index is back-quoted because INDEX is an SQL keyword.
            helper.getWritableDatabase().execSQL(
                    "INSERT INTO folders (id, accountName, name, unreadCount, `index`) VALUES (?, ?, ?, ?, ?)", row);
        }
        Dao<MailBoxFolder, Long> dao = helper.getDao(MailBoxFolder.class);
        // The cache is attached before the queries, so both reads go through it.
        dao.setObjectCache(new LruObjectCache(10));

        List<MailBoxFolder> annFolders = dao.queryForEq("accountName", "ann@my.com");
        // The order comes from MailBoxFolder's compareTo; the assertions expect Sent, with index
        // 0, before Inbox, with index 1.
        Collections.sort(annFolders);

        assertEquals("Sent", annFolders.get(0).getName());
        assertEquals(3, annFolders.get(1).getUnreadMessagesCount());
        assertEquals(5, dao.queryForEq("accountName", "bob@my.com").get(0).getUnreadMessagesCount());
    }
}
