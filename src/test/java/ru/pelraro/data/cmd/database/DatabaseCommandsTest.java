/*
 * Robolectric tests of database commands, run on the calling thread through
 * SynchronousExecutorSelector against the database behind the "com.my.mailbox.content" authority.
 * folder() and message() create rows through the DAOs, and changeFlags runs
 * GetMailsAndThreadRepresentaionsByIds with lists of flags to set and to clear. The tests check
 * how unread counts are kept when messages are marked, what the folder object cache is given, that
 * LoadFolders is limited to one account, and that SelectMailContent is chosen by body type.
 */
package ru.pelraro.data.cmd.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.LruObjectCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.pelraro.arbiter.SynchronousExecutorSelector;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;

@RunWith(RobolectricTestRunner.class)
public class DatabaseCommandsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private <T> Dao<T, Long> dao(Class<T> entityClass) throws Exception {
        return OrmContentProvider.getDataBaseHelper(app, "com.my.mailbox.content").getDao(entityClass);
    }

    private MailBoxFolder folder(String login, long id, int unread) throws Exception {
        MailBoxFolder folder = new MailBoxFolder();
        folder.setAccountName(login);
        folder.setId(id);
        folder.setUnreadCount(unread);
        dao(MailBoxFolder.class).create(folder);
        return folder;
    }

    /**
     * The generated id is what the flag command is given, not a server id.
     */
    private MailMessage message(String login, long folderId, boolean unread) throws Exception {
        MailMessage message = new MailMessage();
        message.setAccountName(login);
        message.setFolderId(folderId);
        message.setUnread(unread);
        dao(MailMessage.class).create(message);
        return message;
    }

    /**
     * Params take the login, the message ids, the flags to set and the flags to clear. Running
     * synchronously makes every change visible as soon as the call returns.
     */
    private void changeFlags(String login, List<Long> ids, List<String> set, List<String> unset) {
        new GetMailsAndThreadRepresentaionsByIds(app, new GetMailsAndThreadRepresentaionsByIds.Params(login, ids, set, unset))
                .execute(new SynchronousExecutorSelector());
    }

    @Test
    public void markingReadAndUnreadKeepsTheFolderCountAndTellsTheObjectCache() throws Exception {
        // Ann's folder 0 starts at 2 unread with two unread messages; bob's starts at 1 with one.
        // Bob's message id goes into the same list but belongs to another login.
        folder("ann@example.test", 0, 2);
        folder("bob@example.test", 0, 1);
        List<Long> ids = Arrays.asList(message("ann@example.test", 0, true).getGeneratedId(),
                message("ann@example.test", 0, true).getGeneratedId(),
                message("bob@example.test", 0, true).getGeneratedId());
        List<Integer> putCounts = new ArrayList<>();
        // A capacity-10 LRU cache that records the unread count of every folder put into it.
        dao(MailBoxFolder.class).setObjectCache(new LruObjectCache(10) {
            @Override
            public <T, ID> void put(Class<T> clazz, ID id, T data) {
                putCounts.add(((MailBoxFolder) data).getUnreadMessagesCount());
                super.put(clazz, id, data);
            }
        });
        List<String> unread = Collections.singletonList(GetMailsAndThreadRepresentaionsByIds.FLAG_UNREAD);

        // Clearing "unread" for ann on all three ids: the expected puts are 2 and then 0, so the
        // folder is put once as loaded and once after both of ann's messages are read. Bob's
        // message adds nothing.
        changeFlags("ann@example.test", ids, Collections.emptyList(), unread);
        assertEquals(Arrays.asList(2, 0), putCounts);
        // Clearing again on a message that is already read must leave ann's count at 0 and not
        // push it below zero.
        changeFlags("ann@example.test", ids.subList(0, 1), Collections.emptyList(), unread);

        MailBoxFolder annInbox = dao(MailBoxFolder.class).queryForEq("accountName", "ann@example.test").get(0);
        assertEquals(0, annInbox.getUnreadMessagesCount());
        // Bob's folder and message are unchanged, so the command only touches rows of the login it
        // is given.
        assertEquals(1, dao(MailBoxFolder.class).queryForEq("accountName", "bob@example.test").get(0).getUnreadMessagesCount());
        assertTrue(dao(MailMessage.class).queryForId(ids.get(2)).isUnread());

        // Setting "unread" on one of ann's messages raises her count from 0 to 1.
        changeFlags("ann@example.test", ids.subList(0, 1), unread, Collections.emptyList());
        assertEquals(1, dao(MailBoxFolder.class).queryForEq("accountName", "ann@example.test").get(0).getUnreadMessagesCount());
    }

    @Test
    public void loadFoldersGivesTheAccountsFoldersOnly() throws Exception {
        folder("ann@example.test", 0, 0);
        folder("ann@example.test", 1, 0);
        folder("bob@example.test", 0, 0);

        // Of the three folders created, only ann's two are expected.
        List<MailBoxFolder> folders = new LoadFolders(app, "ann@example.test")
                .execute(new SynchronousExecutorSelector()).getOrThrow().getItems();

        assertEquals(2, folders.size());
        for (MailBoxFolder folder : folders) {
            assertEquals("ann@example.test", folder.getAccountName());
        }
    }

    @Test
    public void selectMailContentGivesTheStoredBodyOfTheAskedType() throws Exception {
        // Only a formatted HTML body is stored for message "1001".
        MailMessageContent content = new MailMessageContent();
        content.setAccountName("ann@example.test");
        content.setId("1001");
        content.setFormattedBodyHtml("<p>Hi</p>");
        dao(MailMessageContent.class).create(content);

        // Types are given in order AMP, FORMATTED_HTML. The row is found through its formatted
        // body, is not found for another login, and is not found when only AMP is asked for.
        assertEquals("<p>Hi</p>", select("ann@example.test", SelectMailContent.ContentType.AMP,
                SelectMailContent.ContentType.FORMATTED_HTML).get(0).getFormattedBodyHtml());
        assertFalse(select("bob@example.test", SelectMailContent.ContentType.FORMATTED_HTML).size() > 0);
        assertFalse(select("ann@example.test", SelectMailContent.ContentType.AMP).size() > 0);
    }

    /**
     * Params take the login, the message id "1001" and the wanted body types.
     */
    private List<MailMessageContent> select(String login, SelectMailContent.ContentType... types) throws Exception {
        return new SelectMailContent(app, new SelectMailContent.Params(login, "1001", types))
                .execute(new SynchronousExecutorSelector()).getOrThrow().getItems();
    }
}
