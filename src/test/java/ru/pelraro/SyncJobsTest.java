/*
 * Runs the data manager's background jobs against MailServer started over the mailbox template as
 * it is. setUp starts the server, signs in and waits for CommonDataManager to initialize. Each
 * test changes server state through request, runs a job, and checks the content database through
 * OrmLite DAOs, the shadow NotificationManager, preferences or the analytics the server recorded.
 * The helpers stored, cancelledOrders and inbox all query the same content database. request can
 * act as either account because it derives the token from the login.
 */
package ru.pelraro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.pelraro.MailboxStart.await;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.j256.ormlite.dao.Dao;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import ru.pelraro.calleridentification.CallerIdentification;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.server.SyncFoldersCmd;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.FolderMatcher;
import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.logic.content.MetaThreadEnableState;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.folders.interactor.FolderItemsInteractorImpl;
import ru.pelraro.logic.folders.interactor.FolderItemsParams;
import ru.pelraro.logic.folders.interactor.feature.FeatureFactory;
import ru.pelraro.logic.usecase.LoadFoldersUseCase;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.stubs.mailserver.MailServer;
import ru.pelraro.ui.fragments.InteractorAccessor;
import ru.pelraro.ui.fragments.PersistentInteractorAccessor;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;

/**
 * The data manager's background jobs (syncs, local pushes, analytics, kept states), from the
 * application's start against the mail server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncJobsTest {
    /**
     * The two accounts of the template; request derives each one's token from the part before @.
     */
    private static final String ALICE = "alice@example.test";
    private static final String BOB = "bob@example.test";

    /**
     * All three are set in setUp before every test; tearDown stops server.
     */
    private MailServer server;
    private Application app;
    private CommonDataManager dataManager;

    @Before
    public void setUp() throws Exception {
        final Path mailbox = Paths.get("stubs/mailserver/mailbox.json");
        server = MailServer.start(mailbox, 0);
        app = RuntimeEnvironment.getApplication();
        MailboxStart.signIn(app, mailbox, server.getBaseUrl());
        dataManager = CommonDataManager.from(app);
        // Only initialization is awaited; tests that need folders wait for them themselves.
        await(dataManager::isInitialized);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anOfflineSyncStoresWhatChangedAndDueRemindersAreShownOnce() throws Exception {
        // Moves letter 1002 into folder 7 on the server; the sync of folder 7 below must bring
        // that move into the database.
        request(ALICE, "messages/move", "{\"ids\": [\"1002\"], \"folder\": 7}");
        // Times are seconds since the epoch: reminders for 1001 and 1003 fell due a minute ago,
        // and 1007's falls due an hour ahead, so only two should notify.
        final long now = System.currentTimeMillis() / 1000;
        request(ALICE, "messages/reminder", "{\"ids\": [\"1001\", \"1003\"], \"time\": " + (now - 60) + "}");
        request(ALICE, "messages/reminder", "{\"ids\": [\"1007\"], \"time\": " + (now + 3600) + "}");
        // The bundle names the account and the folder the command syncs.
        final Bundle extras = new Bundle();
        extras.putString("login", ALICE);
        extras.putLong("folder", 7);
        assertTrue(dataManager.executeBundleCommand(extras).getOrThrow() instanceof CommandStatus.OK);
        assertEquals(7, stored("1002").getFolderId());

        assertTrue(dataManager.pollLocalPushes().getOrThrow() instanceof CommandStatus.OK);
        final ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        // Notifications are keyed by the login as tag and by the message id's hashCode as id.
        assertEquals("Lunch on Friday", notifications.getNotification(ALICE, "1001".hashCode())
                .extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertNotNull(notifications.getNotification(ALICE, "1003".hashCode()));
        assertEquals(2, notifications.size());
        // After everything is cancelled, a second poll must not post the reminders again, so each
        // due reminder is shown only once.
        app.getSystemService(NotificationManager.class).cancelAll();
        assertTrue(dataManager.pollLocalPushes().getOrThrow() instanceof CommandStatus.OK);
        assertEquals(0, notifications.size());
    }

    @Test
    public void transfersCancelledOfflineAreCancelledOnTheServer() throws Exception {
        // Creates two unpaid transfers, o1 and o2, of 500 each on the server.
        for (String order : new String[] {"o1", "o2"}) {
            request(ALICE, "payments/pay", "{\"from\": \"a\", \"to\": \"b\", \"intent\": \"transfer\", \"order_id\": \""
                    + order + "\", \"card_id\": \"c\", \"name\": \"n\", \"amount\": 500}");
        }
        // Cancels o1 locally; the row is stored asynchronously, so the next line waits for it.
        dataManager.updatePaymentStatus("o1", ALICE, null, MailPaymentsMeta.Status.CANCELLED,
                MailPaymentsMeta.Type.TRANSFER, 0);
        await(() -> cancelledOrders() == 1);
        assertTrue(dataManager.syncCancelledTransactions().getOrThrow() instanceof CommandStatus.OK);
        final JSONArray orders = request(ALICE, "payments", null).getJSONArray("orders");
        for (int i = 0; i < orders.length(); i++) {
            // o1 must now be cancelled on the server and o2 still unpaid.
            assertEquals(orders.getJSONObject(i).getString("id").equals("o1") ? "cancelled" : "unpaid",
                    orders.getJSONObject(i).getString("status"));
        }

        // o9 is unknown to the server; syncing its cancel is expected to fail with the HTTP 404
        // code as data.
        dataManager.updatePaymentStatus("o9", ALICE, null, MailPaymentsMeta.Status.CANCELLED,
                MailPaymentsMeta.Type.TRANSFER, 0);
        await(() -> cancelledOrders() == 2);
        final CommandStatus<?> unknown = dataManager.syncCancelledTransactions().getOrThrow();
        assertTrue(unknown instanceof CommandStatus.ERROR);
        assertEquals(HttpURLConnection.HTTP_NOT_FOUND, unknown.getData());
    }

    @Test
    public void shrinkStorageNotificationAndAppStartAnalyticsReachTheServer() throws Exception {
        // 1000 bytes in the loaded subfolder of the cache, which shrink is expected to delete and
        // report as at least 1000 bytes freed.
        final File cached = new File(app.getCacheDir(), "loaded/plan.txt");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[1000]);
        assertTrue(dataManager.shrink().getOrThrow() instanceof CommandStatus.OK);
        assertFalse(cached.exists());
        assertTrue(server.getAnalytics(ALICE, "shrink").get(0).getLong("freed") >= 1000);

        // 300 bytes in the files directory, which the storage analytics' files size must include.
        Files.write(new File(app.getFilesDir(), "kept.bin").toPath(), new byte[300]);
        assertTrue(dataManager.sendStorageAnalytics().getOrThrow() instanceof CommandStatus.OK);
        final JSONObject storage = server.getAnalytics(ALICE, "storage").get(0);
        assertTrue(storage.getLong("database") > 0);
        assertTrue(storage.getLong("files") >= 300);

        // Returns nothing to wait on, so the test polls the server for the record.
        dataManager.sendNotificationAnalytics();
        await(() -> server.getAnalytics(ALICE, "notifications").size() == 1);
        assertTrue(server.getAnalytics(ALICE, "notifications").get(0).getBoolean("enabled"));

        // Setting a caller identification is expected to send app_start analytics for the first
        // account only, with its sdk equal to Build.VERSION.SDK_INT.
        dataManager.setCallerIdentification(new CallerIdentification() { });
        await(() -> server.getAnalytics(ALICE, "app_start").size() == 1);
        assertEquals(Build.VERSION.SDK_INT, server.getAnalytics(ALICE, "app_start").get(0).getInt("sdk"));
        assertTrue(server.getAnalytics(BOB, "app_start").isEmpty());
    }

    @Test
    public void folderThreadAndMetaThreadStatesAreKept() throws Exception {
        // Folder state is stored per account and folder name; each read uses the opposite of the
        // expected value as default, so it proves the write happened.
        dataManager.setFolderState("Projects", false, null);
        assertFalse(preferences().getBoolean("folder_state_" + ALICE + "_Projects", true));
        dataManager.setFolderState("Projects", true, null);
        assertTrue(preferences().getBoolean("folder_state_" + ALICE + "_Projects", false));

        // Expanded threads are kept as a set of string ids per account and folder: expanding 5 and
        // 6 and then collapsing 5 leaves only 6.
        dataManager.updateThreadState(5, "Inbox", true);
        dataManager.updateThreadState(6, "Inbox", true);
        dataManager.updateThreadState(5, "Inbox", false);
        assertEquals(Set.of("6"), preferences().getStringSet("expanded_threads_" + ALICE + "_Inbox", null));

        // getFuture().getOrThrow() gives the command's status; each account's stored state is then
        // read back separately.
        assertTrue(dataManager.setMetaThreadStates(List.of(new MetaThreadEnableState(ALICE, true),
                new MetaThreadEnableState(BOB, false))).getFuture().getOrThrow() instanceof CommandStatus.OK);
        assertTrue(ThreadPreferenceActivity.isToMyselfMetathreadEnabled(app, ALICE));
        assertFalse(ThreadPreferenceActivity.isToMyselfMetathreadEnabled(app, BOB));
    }

    @Test
    public void aCancelledCommandsCallbackIsNotCalled() {
        // Records the callbacks that ran, in the order they ran.
        final List<String> told = new ArrayList<>();
        final OnCommandCompleted cancelled = command -> told.add("cancelled");
        // The cancel comes before the command is even queued, yet it must still stop that
        // callback.
        dataManager.cancelCommand(ALICE, cancelled);
        dataManager.executeCommandWithCallback(new SyncFoldersCmd(app, ALICE), cancelled);
        dataManager.executeCommandWithCallback(new SyncFoldersCmd(app, ALICE), command -> told.add("kept"));
        // Also waits for the sync to stop running, so a late call to the cancelled callback would
        // have had time to happen.
        await(() -> told.contains("kept") && !dataManager.isSyncRunning());
        assertEquals(List.of("kept"), told);
    }

    @Test
    public void anotherAccountsFoldersLoadFromTheServerWhenForcedAndServiceFoldersAreNotShown() throws Exception {
        // The other account's inbox is stored during start with one unread letter.
        await(() -> inbox(BOB) != null);
        assertEquals(1, inbox(BOB).getUnreadMessagesCount());
        // Marks 2001 read on the server only, so unread 0 can come only from a reload.
        request(BOB, "messages/status", "{\"ids\": [\"2001\"], \"unread\": false}");
        final List<List<MailBoxFolder>> handed = new ArrayList<>();
        final LoadFoldersUseCase useCase = dataManager.createFoldersUseCase(new AccessCallBackHolder(), true, BOB);
        useCase.applyAndExecute(handed::add);
        // Checks the last list handed over, since an earlier one may still carry the old count.
        await(() -> !handed.isEmpty() && handed.get(handed.size() - 1).get(0).getUnreadMessagesCount() == 0);
        // Five folders are handed for the other account, with no service folders among them.
        assertEquals(5, handed.get(handed.size() - 1).size());
        assertEquals(BOB, handed.get(handed.size() - 1).get(0).getAccountName());
        useCase.release();

        // Folder 7 counts as a user folder, while -1 and SPAM count as system folders.
        assertTrue(dataManager.isNotSystemFolder(7));
        assertFalse(dataManager.isNotSystemFolder(-1));
        assertFalse(dataManager.isNotSystemFolder(FolderMatcher.SPAM));
    }

    @Test
    public void clearingAFoldersNotificationsLeavesThoseOfOtherFolders() throws Exception {
        // A time of 1 second after the epoch is long past, so both reminders are due at once.
        request(ALICE, "messages/reminder", "{\"ids\": [\"1001\", \"1007\"], \"time\": 1}");
        assertTrue(dataManager.pollLocalPushes().getOrThrow() instanceof CommandStatus.OK);
        final ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        assertEquals(2, notifications.size());

        ThreadPreferenceActivity.setThreadsEnabled(app, ALICE, false);
        final InteractorAccessor accessor = new PersistentInteractorAccessor(new AccessCallBackHolder());
        final FolderItemsInteractorImpl interactor = new FolderItemsInteractorImpl(true,
                new FeatureFactory(dataManager, accessor), dataManager, accessor,
                ConfigurationRepository.from(app).getConfiguration());
        // The interactor is created and given params before loading; onDestroy ends it once its
        // notifications are cleared.
        interactor.onCreate();
        final FolderItemsParams inbox = new FolderItemsParams(0L, false, ALICE);
        interactor.setParams(inbox);
        interactor.loadItems(inbox);
        // A stored 1001 is the sign that folder 0 has loaded.
        await(() -> stored("1001") != null);
        interactor.clearNotifications();
        interactor.onDestroy();
        // Clearing folder 0 removes 1001's notification while 1007's is kept.
        assertNull(notifications.getNotification(ALICE, "1001".hashCode()));
        assertNotNull(notifications.getNotification(ALICE, "1007".hashCode()));
    }

    private android.content.SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private MailMessage stored(String id) throws Exception {
        // The explicit type arguments fix the DAO's entity and id types for the query builder;
        // returns null when no row matches.
        return OrmContentProvider.getDataBaseHelper(app, "com.my.mailbox.content").<Dao<MailMessage, Long>, MailMessage>
                getDao(MailMessage.class).queryBuilder().where().eq("accountName", ALICE).and().eq("id", id)
                .queryForFirst();
    }

    private long cancelledOrders() throws Exception {
        // Counts every cancelled order row, whatever its account.
        return OrmContentProvider.getDataBaseHelper(app, "com.my.mailbox.content").getDao(
                ru.pelraro.data.entities.OrderItemImpl.class).queryForEq("status", MailPaymentsMeta.Status.CANCELLED).size();
    }

    private MailBoxFolder inbox(String login) throws Exception {
        // The folder 0 row of the given login, or null until it is stored.
        return OrmContentProvider.getDataBaseHelper(app, "com.my.mailbox.content").<Dao<MailBoxFolder, Long>, MailBoxFolder>
                getDao(MailBoxFolder.class).queryBuilder().where().eq("accountName", login).and().eq("id", 0L)
                .queryForFirst();
    }

    /**
     * Asks the stand-in as the account: a POST of the body, or a GET when there is none.
     */
    private JSONObject request(String login, String path, String body) throws Exception {
        final HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + "api/v1/" + path
                + "?login=" + login + "&token=" + login.substring(0, login.indexOf('@')) + "-token").openConnection();
        // Writing the body makes the request a POST; with no body the connection stays a GET.
        if (body != null) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the test before the body is read.
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
