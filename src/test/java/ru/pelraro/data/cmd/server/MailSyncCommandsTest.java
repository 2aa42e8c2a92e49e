/*
 * Runs the mail API commands against a local MailServer loaded from stubs/mailserver/mailbox.json,
 * then checks what they leave in the database and in the account. setUp points the
 * "new_mail_api_scheme" and "new_mail_api_host" preferences at that server and adds alice with her
 * token as the account password; tearDown stops the server. run() executes a command
 * synchronously, fails unless the status is OK, and returns the status data. The tests cover
 * folder sync, paged message sync, content loading, marking read, moving, and a rejected token.
 */
package ru.pelraro.data.cmd.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.j256.ormlite.dao.Dao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.arbiter.SynchronousExecutorSelector;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.FolderMatcher;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.stubs.mailserver.MailServer;

/** The mail API commands against the mail server stand-in, and what they leave in the database. */
@RunWith(RobolectricTestRunner.class)
public class MailSyncCommandsTest {
    private static final String ALICE = "alice@example.test";

    private final Context context = RuntimeEnvironment.getApplication();
    private final Account alice = new Account(ALICE, "com.my.mail");
    private MailServer server;

    @Before
    public void setUp() throws Exception {
        // The real address is read back from getBaseUrl below instead of being assumed.
        server = MailServer.start(Paths.get("stubs/mailserver/mailbox.json"), 0);
        // The encoded authority is host plus port. commit() writes at once, so the preferences are
        // in place before any command reads them.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("new_mail_api_scheme", "http")
                .putString("new_mail_api_host", Uri.parse(server.getBaseUrl()).getEncodedAuthority())
                .commit();
        // The password is the token the server checks; changing it to "wrong" later gives a 401.
        AccountManager.get(context).addAccountExplicitly(alice, "alice-token", null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Object run(Command<?, CommandStatus<?>> command) throws Exception {
        CommandStatus<?> status = command.execute(new SynchronousExecutorSelector()).getOrThrow();
        // On failure the status data is shown as the assertion message.
        assertTrue(String.valueOf(status.getData()), status instanceof CommandStatus.OK);
        return status.getData();
    }

    /**
     * Filtered by account as well as by id, because folder ids repeat across accounts.
     */
    private MailBoxFolder storedFolder(long id) throws Exception {
        return MailApi.getDao(context, MailBoxFolder.class).queryBuilder()
                .where().eq("accountName", ALICE).and().eq("id", id).queryForFirst();
    }

    private List<String> storedIds(long folderId) throws Exception {
        List<String> ids = new ArrayList<>();
        // Sorted by date, descending, so the list is newest first.
        for (MailMessage message : MailApi.getDao(context, MailMessage.class).queryBuilder().orderBy("date", false)
                .where().eq("accountName", ALICE).and().eq("folderId", folderId).query()) {
            ids.add(message.getId());
        }
        return ids;
    }

    @Test
    public void foldersReplaceTheAccountsFoldersWithCounts() throws Exception {
        Dao<MailBoxFolder, Long> dao = MailApi.getDao(context, MailBoxFolder.class);
        // A folder id 42 that alice has locally, and a folder under bob, both stored before the
        // sync.
        MailBoxFolder stale = new MailBoxFolder();
        stale.setAccountName(ALICE);
        stale.setId(42);
        dao.create(stale);
        MailBoxFolder other = new MailBoxFolder();
        other.setAccountName("bob@example.test");
        dao.create(other);

        run(new SyncFoldersCmd(context, ALICE));

        // After the sync alice has 7 folders, and bob's single folder is left alone.
        assertEquals(7, dao.queryForEq("accountName", ALICE).size());
        // Folder 0 is expected to hold 3 messages, 2 of them unread.
        assertEquals(3, storedFolder(0).getMessagesCount());
        assertEquals(2, storedFolder(0).getUnreadMessagesCount());
        assertEquals(1, dao.queryForEq("accountName", "bob@example.test").size());
    }

    @Test
    public void messagePagesAreStoredNewestFirst() throws Exception {
        // Params are login, folder, offset and count. Offset 0 with count 2 stores 1003 and 1002;
        // offset 2 adds 1001 and keeps the earlier rows.
        run(new SyncMessagesCmd(context, new SyncMessagesCmd.Params(ALICE, 0, 0, 2)));
        assertEquals(List.of("1003", "1002"), storedIds(0));
        run(new SyncMessagesCmd(context, new SyncMessagesCmd.Params(ALICE, 0, 2, 2)));
        assertEquals(List.of("1003", "1002", "1001"), storedIds(0));
    }

    @Test
    public void contentIsLoaded() throws Exception {
        run(new LoadMessageContentCmd(context, new LoadMessageContentCmd.Params(ALICE, "1003")));

        MailMessageContent content = MailApi.getDao(context, MailMessageContent.class).queryForEq("id", "1003").get(0);
        // Subject, recipient count and HTML body all come from the server's copy of message 1003.
        assertEquals("Project plan", content.getSubject());
        assertEquals(2, content.getRecipientsCount());
        assertTrue(content.getFormattedBodyHtml().contains("<li>June: draft</li>"));
    }

    @Test
    public void markedReadDropsTheUnreadCounts() throws Exception {
        // false marks the message read, and the result is the number of messages changed, 1.
        assertEquals(1, run(new MarkMessagesCmd(context, ALICE, Collections.singletonList("1001"), false)));

        run(new SyncFoldersCmd(context, ALICE));
        // After a new folder sync, folder 0 drops from 2 unread to 1.
        assertEquals(1, storedFolder(0).getUnreadMessagesCount());
        run(new RefreshUserDataCmd(context, new BaseMailboxContext(new MailboxProfile(ALICE))));
        // RefreshUserDataCmd is expected to write "2" under "unread_count" in alice's account
        // data.
        assertEquals("2", AccountManager.get(context).getUserData(alice, "unread_count"));
    }

    @Test
    public void movedMessageLeavesTheSourceFolder() throws Exception {
        // The first sync stores all three messages of folder 0, so the move has a local row to
        // take away.
        run(new SyncMessagesCmd(context, new SyncMessagesCmd.Params(ALICE, 0, 0, 20)));
        assertEquals(1, run(new MoveMessagesCmd(context, ALICE, Collections.singletonList("1001"), FolderMatcher.ARCHIVE)));

        run(new SyncMessagesCmd(context, new SyncMessagesCmd.Params(ALICE, FolderMatcher.ARCHIVE, 0, 20)));
        // The archive now holds 1001, and folder 0 keeps only 1003 and 1002.
        assertEquals(List.of("1001"), storedIds(FolderMatcher.ARCHIVE));
        assertEquals(List.of("1003", "1002"), storedIds(0));
    }

    @Test
    public void wrongTokenIsRefusedAndKeepsTheStoredFolders() throws Exception {
        run(new SyncFoldersCmd(context, ALICE));
        // A wrong token after a good sync, so there are stored folders that must survive the
        // failure.
        AccountManager.get(context).setPassword(alice, "wrong");

        CommandStatus<?> status = new SyncFoldersCmd(context, ALICE).execute(new SynchronousExecutorSelector())
                .getOrThrow();
        assertTrue(status instanceof CommandStatus.ERROR);
        // The ERROR status carries the HTTP code 401, and all 7 folders from the first sync
        // remain.
        assertEquals(401, status.getData());
        assertEquals(7, MailApi.getDao(context, MailBoxFolder.class).queryForEq("accountName", ALICE).size());
    }
}
