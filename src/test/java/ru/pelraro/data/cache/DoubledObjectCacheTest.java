package ru.pelraro.data.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.j256.ormlite.dao.Dao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.data.dao.ContentObserver;
import ru.pelraro.data.dao.MailUriMapper;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.BaseMailboxContext;

@RunWith(RobolectricTestRunner.class)
public class DoubledObjectCacheTest {
    private MailCache mailCache;
    private DoubledObjectCache doubledCache;
    private ResourceObservable observable;

    @Before
    public void setUp() {
        observable = new ResourceObservable();
        observable.setUriMapper(new MailUriMapper());
        mailCache = new MailCache(new BaseMailboxContext(new MailboxProfile("a@my.com")), observable);
        doubledCache = new DoubledObjectCache(new CacheHandler(mailCache));
    }

    @Test
    public void rowsReadAndDeletedReachTheUiCacheAsOneChangeEach() throws Exception {
        // An array, so the anonymous observer can change the count.
        final int[] changes = {0};
        observable.registerObserver(new ContentObserver(MailBoxFolder.class) {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        final Dao<MailBoxFolder, Long> dao = dao(MailBoxFolder.class);
        insert(dao, "INSERT INTO folders (id, accountName, unreadCount) VALUES (?, ?, ?)",
                new String[]{"0", "a@my.com", "3"}, new String[]{"0", "b@my.com", "5"}, new String[]{"1", "b@my.com", "0"});
        // Reading through the DAO hands the rows to the doubled cache, but the MailCache stays
        // empty until the main looper runs.
        dao.queryForAll();
        assertTrue(mailCache.getFolderCache().getAll().isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, mailCache.getFolderCache().getById(0).getUnreadMessagesCount());
        assertEquals(5, mailCache.getFolderCache().getById(0, "b@my.com").getUnreadMessagesCount());
        assertEquals(1, changes[0]);

        dao.delete(mailCache.getFolderCache().getById(0, "b@my.com"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(mailCache.getFolderCache().getById(0, "b@my.com"));
        assertTrue(mailCache.getFolderCache().hasFolders("b@my.com"));
        assertEquals(2, changes[0]);
    }

    @Test
    public void messagesAreFoundByAccountAndServerIdUntilCleared() throws Exception {
        final Dao<MailMessage, Long> dao = dao(MailMessage.class);
        // Same server id "m1" under two accounts; lookups need the account name to tell them
        // apart.
        insert(dao, "INSERT INTO mails (id, accountName) VALUES (?, ?)",
                new String[]{"m1", "a@my.com"}, new String[]{"m1", "b@my.com"});
        dao.queryForAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("b@my.com", mailCache.getMessageCache().getMessage("b@my.com", "m1").getAccountName());

        // Clearing the MailMessage class is expected to empty the message cache once the looper
        // runs.
        doubledCache.clear(MailMessage.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(mailCache.getMessageCache().getMessage("a@my.com", "m1"));
    }

    private <T> Dao<T, Long> dao(Class<T> entityClass) throws Exception {
        final Dao<T, Long> dao = OrmContentProvider
                .getDataBaseHelper(RuntimeEnvironment.getApplication(), "com.my.mailbox.content").getDao(entityClass);
        // In these tests this is the only link between the DAO and the MailCache.
        dao.setObjectCache(doubledCache);
        return dao;
    }

    /**
     * Rows are written with raw SQL, which ORMLite does not pass through the object cache, so they
     * enter it only when queryForAll reads them.
     */
    private static void insert(Dao<?, ?> dao, String sql, String[]... rows) throws Exception {
        for (String[] row : rows) {
            dao.executeRaw(sql, row);
        }
    }
}
