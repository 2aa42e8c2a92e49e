/*
 * Exercises commands, workers and services outside the data manager's own syncs. start merges
 * extra fields into copies of the mailbox and configuration templates and starts MailServer, then
 * signs in. It returns only once the configuration is saved in preferences and the data manager
 * has initialized and cached folder 0 of the first account. Tests then drive commands, intents or
 * a service and check local state (the database, AccountManager, preferences, alarms, logs) as
 * well as the server's view through user. Below API level O, start also waits for the analytics
 * service stop before signing in.
 */
package ru.pelraro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.pelraro.MailboxStart.await;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.server.AccountRequestCmd;
import ru.pelraro.data.cmd.server.SyncMessagesCmd;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.sync.PushFolderSyncWorker;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.stubs.mailserver.MailServer;
import ru.pelraro.util.analytics.NetworkAnalyticsService;
import ru.pelraro.utils.Locator;

/**
 * The services, workers and commands outside the data manager, from the application's start
 * against the mail server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {
    /**
     * The login the tests expect the template's first account to have; user pairs it with the
     * token alice-token.
     */
    private static final String ALICE = "alice@example.test";

    /**
     * Set by start; tearDown calls stop on it, so every test must call start.
     */
    private MailServer server;
    /**
     * Assigned only after the configuration is loaded, so it stays null during start's earlier
     * waits.
     */
    private CommonDataManager dataManager;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void switchingAnAccountsTransportClearsItsStoredMailAndLoadsItsFoldersAgain() throws Exception {
        // Empty objects add nothing, so both templates are used as they are.
        final Application app = start(new JSONObject(), new JSONObject());
        dataManager.executeCommand(new SyncMessagesCmd(app, new SyncMessagesCmd.Params(ALICE, 0, 0, 20)));
        await(() -> stored(app) == 3);
        // Marks letter 1001 read on the server only; the unread count checked after the switch is
        // therefore read back from the server.
        new AccountRequestCmd(app, ALICE, "api/v1/messages/status", new JSONObject("{\"ids\": [\"1001\"], \"unread\": false}"))
                .execute(Locator.locate(app, RequestArbiter.class)).getOrThrow();

        dataManager.setProfileEnabled(new MailboxProfile(ALICE, "alice-token").switchTransport(MailboxProfile.TransportType.IMAP), false);
        // The switch is seen through the transport_type user data of the account in
        // AccountManager, which this wait polls.
        await(() -> "IMAP".equals(AccountManager.get(app).getUserData(new Account(ALICE, "com.my.mail"), "transport_type")));
        // The switch is expected to have deleted every letter stored for the account.
        assertEquals(0, stored(app));
        assertEquals(MailboxProfile.TransportType.IMAP, dataManager.getCurrentContext().getProfile().getTransportType());
        // The folders are loaded again after the clear, so the wait is for folder 0 to return to
        // the cache.
        await(() -> dataManager.getMailCache().getFolderCache().getById(0, ALICE) != null);
        assertEquals(1, dataManager.getMailCache().getFolderCache().getById(0, ALICE).getUnreadMessagesCount());
    }

    @Test
    public void withTheClickerAndPortalOnTheStartGetsTheAccountsLinkTokenAndPortalServices() throws Exception {
        // Turns on clicker and portal mode in configuration and gives the account two portal apps
        // on the server.
        final Application app = start(new JSONObject().put("clicker", new JSONObject().put("enabled", true))
                        .put("portal", new JSONObject().put("portal_mode_enabled", true)),
                new JSONObject().put("portal_apps", new JSONArray().put(new JSONObject().put("id", "calendar").put("name", "Calendar"))
                        .put(new JSONObject().put("id", "tasks").put("name", "Tasks"))));
        // Both results arrive asynchronously, so the wait covers both the preferences key and the
        // AccountManager token.
        await(() -> PreferenceManager.getDefaultSharedPreferences(app).contains("portal_apps_" + ALICE)
                && AccountManager.get(app).getUserData(new Account(ALICE, "com.my.mail"), "clicker_token") != null);
        final JSONArray apps = new JSONArray(PreferenceManager.getDefaultSharedPreferences(app).getString("portal_apps_" + ALICE, ""));
        assertEquals(2, apps.length());
        assertEquals("Tasks", apps.getJSONObject(1).getString("name"));
        // The token the server issued must be non-empty and must equal the one stored in
        // AccountManager.
        final String token = user().getString("clicker_token");
        assertFalse(token.isEmpty());
        assertEquals(token, AccountManager.get(app).getUserData(new Account(ALICE, "com.my.mail"), "clicker_token"));
    }

    /**
     * The analytics alarm is set only where the app may not start services from the background, on
     * devices before Android 8: the start runs as on one.
     */
    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void theNetworkAnalyticsServiceSendsTheTrafficOfEachIntervalWhenItsAlarmGoesOff() throws Exception {
        // Saved so that the real level can be restored; the reflective change affects the whole
        // process.
        final int apiLevel = Build.VERSION.SDK_INT;
        // N_MR1 is below O, so start also takes its pre-O branch for this test.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        // A period of 3600 seconds is expected to become an alarm interval of 3600_000 ms.
        final Application app = start(new JSONObject().put("connection_sampling_period_seconds", 3600), new JSONObject());
        final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        await(() -> !alarms.getScheduledAlarms().isEmpty());
        // Restored as soon as the alarm exists, before any assertion, so that later code sees the
        // real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", apiLevel);
        assertEquals(3600_000L, alarms.getScheduledAlarms().get(0).interval);
        // The first started service intent carries the init action; it is replayed into a service
        // built by Robolectric.
        final Intent init = shadowOf(app).getNextStartedService();
        assertEquals("init", init.getAction());
        // Baseline totals of 1000 received and 300 sent, in place when the service handles init.
        ShadowTrafficStats.setTotalRxBytes(1000);
        ShadowTrafficStats.setTotalTxBytes(300);
        final ServiceController<NetworkAnalyticsService> service = Robolectric.buildService(NetworkAnalyticsService.class, init)
                .create().startCommand(0, 1);

        // The new totals give the first interval's deltas: 5000 - 1000 = 4000 received and 700 -
        // 300 = 400 sent.
        ShadowTrafficStats.setTotalRxBytes(5000);
        ShadowTrafficStats.setTotalTxBytes(700);
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        final Intent sendStats = shadowOf(app).getNextStartedService();
        assertEquals("com.my.mail.send_stats", sendStats.getAction());
        // Each command goes to the same service instance, with startId rising 1, 2, 3.
        service.withIntent(sendStats).startCommand(0, 2);
        assertTrue(logged("Network stats received=4000 sent=400"));

        // Only received moves, 5500 - 5000 = 500, while sent stays at 700 and gives 0; each
        // interval is measured from the previous report, not from init.
        ShadowTrafficStats.setTotalRxBytes(5500);
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 3);
        assertTrue(logged("Network stats received=500 sent=0"));
    }

    @Test
    public void thePushAndPongWorkersReachTheServer() throws Exception {
        // The account carries three pending pings for the pong checks below.
        final Application app = start(new JSONObject(),
                new JSONObject().put("pings", new JSONArray().put("sync-1").put("cancel-2").put("cancel-3")));
        // With no push_token in preferences, the check is expected to fail.
        assertTrue(dataManager.checkPushToken().getOrThrow() instanceof CommandStatus.ERROR);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("push_token", "device-1").commit();
        // The first check with device-1 reports a change and a second one with the same token does
        // not, so the token sent last is remembered.
        assertTrue(((JSONObject) dataManager.checkPushToken().getOrThrow().getData()).getBoolean("changed"));
        assertFalse(((JSONObject) dataManager.checkPushToken().getOrThrow().getData()).getBoolean("changed"));
        assertEquals("device-1", user().getString("push_token"));

        // Answers the cancel-2 ping; answering it again is expected to fail once the server has
        // dropped it.
        final String ping = server.getBaseUrl() + "api/v1/push/ping?task=cancel-2";
        assertTrue(dataManager.sendPong(ping).getOrThrow() instanceof CommandStatus.OK);
        assertEquals("[\"sync-1\",\"cancel-3\"]", user().getJSONArray("pings").toString());
        assertTrue(dataManager.sendPong(ping).getOrThrow() instanceof CommandStatus.ERROR);
        // The two pings still pending, sync-1 and cancel-3, are answered together.
        assertEquals(2, ((JSONObject) dataManager.sendPongRequests().getOrThrow().getData()).getInt("answered"));
        assertEquals(0, user().getJSONArray("pings").length());

        assertEquals(0, stored(app));
        // getOrThrow returns after the sync of folder 0, so the count is checked right after it
        // with no await.
        dataManager.scheduleSync(Collections.singleton(new PushFolderSyncWorker.SyncEntry(ALICE, 0))).getOrThrow();
        assertEquals(3, stored(app));

        // The extras name the account, the API path and the JSON body that handleIntentCommand is
        // expected to send.
        final Intent remote = new Intent().putExtra("login", ALICE).putExtra("path", "api/v1/push/settings")
                .putExtra("body", "{\"enabled\": false, \"off_folders\": [950]}");
        assertTrue(dataManager.handleIntentCommand(remote).getOrThrow() instanceof CommandStatus.OK);
        assertFalse(user().getBoolean("push_enabled"));
        assertEquals(950, user().getJSONArray("push_off_folders").getLong(0));

        // Expected to be started unchanged, which is checked by equality with the next started
        // service.
        final Intent start = new Intent(app, NetworkAnalyticsService.class);
        assertTrue(dataManager.handleIntentAsync(start).getOrThrow() instanceof CommandStatus.OK);
        assertEquals(start, shadowOf(app).getNextStartedService());
    }

    /**
     * Starts the stand-in with these settings added to its configuration and these fields to the
     * first account, signs in and, once the configuration is loaded, the data manager.
     */
    private Application start(JSONObject settings, JSONObject account) throws Exception {
        // Both files go into the temporary folder under the templates' names.
        final Path mailbox = folder.getRoot().toPath().resolve("mailbox.json");
        // Each Part lambda picks where the extra fields go: account 0 in mailbox.json, or config
        // in configuration.json.
        write(mailbox, account, data -> data.getJSONArray("accounts").getJSONObject(0));
        write(mailbox.resolveSibling("configuration.json"), settings, data -> data.getJSONObject("config"));
        server = MailServer.start(mailbox, 0);
        final Application app = RuntimeEnvironment.getApplication();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // The analytics step first stops the service by the configuration kept so far; it is let
            // finish, so that the loaded configuration reaches its listener.
            await(() -> shadowOf(app).getNextStoppedService() != null);
            // About a second of looper drains and sleeps after the stop is seen.
            idle(40);
        }
        MailboxStart.signIn(app, mailbox, server.getBaseUrl());
        // The configuration_json entry in the configuration preferences is the sign that the
        // configuration has been loaded.
        await(() -> app.getSharedPreferences("configuration", Context.MODE_PRIVATE).contains("configuration_json"));
        dataManager = CommonDataManager.from(app);
        // Also waits for folder 0, so the tests can read its counts without waiting themselves.
        await(() -> dataManager.isInitialized() && dataManager.getMailCache().getFolderCache().getById(0, ALICE) != null);
        return app;
    }

    /**
     * Writes the stand-in's file of that name with the fields added to the object the part picks.
     */
    private static void write(Path file, JSONObject fields, Part part) throws Exception {
        // The template is picked by the target file's name, so file must share a name with a file
        // in stubs/mailserver.
        final JSONObject data = new JSONObject(Files.readString(Paths.get("stubs/mailserver").resolve(file.getFileName())));
        // Each key is put on the picked object, replacing any template value with the same key;
        // with no keys the template is copied as it is.
        for (String key : fields.keySet()) {
            part.of(data).put(key, fields.get(key));
        }
        Files.writeString(file, data.toString());
    }

    private interface Part {
        JSONObject of(JSONObject data) throws Exception;
    }

    /**
     * The first account's letters kept in the database.
     */
    private static long stored(Application app) throws Exception {
        // Counts by accountName alone, across every folder.
        return OrmContentProvider.getDataBaseHelper(app, "com.my.mailbox.content").getDao(MailMessage.class)
                .queryBuilder().where().eq("accountName", ALICE).countOf();
    }

    /**
     * Alternates draining the main looper with 25 ms sleeps, so that work from background threads
     * can post and then run.
     */
    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /**
     * Matches whole messages exactly, and only under the MailAppAnalytics tag.
     */
    private static boolean logged(String text) {
        return ShadowLog.getLogsForTag("MailAppAnalytics").stream().anyMatch(log -> log.msg.equals(text));
    }

    /**
     * A plain GET of the account's record; failures propagate as exceptions.
     */
    private JSONObject user() throws Exception {
        try (InputStream in = new URL(server.getBaseUrl() + "api/v1/user?login=" + ALICE + "&token=alice-token").openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
