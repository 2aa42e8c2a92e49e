/*
 * Runs the app start under Robolectric against a local mail server. The server's configuration
 * turns on radars, a pair of packages to check and the tracer settings; the test then signs in and
 * waits until the server has both reports. It checks that the first listed package is reported
 * found and the second not, that the failed configuration request reached the radar events, and
 * that the tracer logged the configuration it read.
 */
package ru.pelraro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import ru.pelraro.auth.util.CurrentAccountUtils;
import ru.pelraro.stubs.mailserver.MailServer;

/**
 * The actions of the application's start, against the mail server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartJobsTest {
    private MailServer server;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theStartChecksTheListedPackagesUploadsTheRadarEventsAndConfiguresTheTracer() throws Exception {
        final Path mailbox = folder.getRoot().toPath().resolve("mailbox.json");
        // The test works on its own copy of the mailbox, and the edited configuration below is
        // written beside it.
        Files.copy(Paths.get("stubs/mailserver/mailbox.json"), mailbox);
        final JSONObject configuration = new JSONObject(Files.readString(Paths.get("stubs/mailserver/configuration.json")));
        configuration.getJSONObject("config").put("radars_enabled", true)
                .put("installed_packages_to_check", new JSONObject().put("mail", "com.my.mail").put("bank", "ru.bank.example"))
                .put("ok_tracer", new JSONObject().put("crash_reports_enabled", true)
                        .put("heap_dump", new JSONObject().put("enabled", true).put("probability", 5))
                        .put("disk_usage", new JSONObject().put("enabled", true).put("interesting_size", 1048576)));
        // The file is written next to the mailbox copy; as the assertions below show, probability
        // becomes the heap dump sample rate and interesting_size the disk usage minimum bytes.
        Files.writeString(mailbox.resolveSibling("configuration.json"), configuration.toString());
        server = MailServer.start(mailbox, 0);
        final Application app = RuntimeEnvironment.getApplication();
        // The start asked the default host for the configuration; its failure is kept as a radar event.
        MailboxStart.await(() -> ShadowLog.getLogsForTag("ServerCommand").stream().anyMatch(log -> log.type == Log.ERROR));

        MailboxStart.online(app);
        MailboxStart.signIn(app, mailbox, server.getBaseUrl());
        // The work runs on WorkManager's threads: wait for both reports, for twenty seconds at most.
        String login = null;
        // The loop stops at the deadline, or as soon as a login exists and both reports are in;
        // the login is read again each round because sign-in completes off the test thread.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && (login == null
                || server.getReported(login, "installed_packages") == null || server.getReported(login, "radar_events") == null); ) {
            // Idling the main looper runs the tasks posted to it, and the sleep gives the
            // background threads time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            login = CurrentAccountUtils.getCurrentAccount(app);
        }
        // Each key from the configuration maps to whether its package was found.
        assertEquals("{\"mail\":true,\"bank\":false}", server.getReported(login, "installed_packages"));
        final JSONArray events = new JSONArray(server.getReported(login, "radar_events"));
        assertTrue(IntStream.range(0, events.length()).mapToObj(events::optString)
                .anyMatch(event -> event.startsWith("E/ServerCommand: Request api/v1/configuration got no answer")));
        final List<String> tracer = ShadowLog.getLogsForTag("Tracer").stream().map(log -> log.msg).collect(Collectors.toList());
        assertTrue(tracer.toString(), tracer.contains("CrashReportConfiguration(crashReportsEnabled=true, sendLogsEnabled=false)"));
        assertTrue(tracer.contains("HeapDumpConfiguration(enabled=true, sampleRate=5)"));
        assertTrue(tracer.contains("DiskUsageConfiguration(enabled=true, directories=[], minPercentage=0, minMemoryBytes=1048576)"));
        assertEquals("logins=alice@example.test, bob@example.test", ShadowLog.getLogsForTag("TracerCrashReport").get(0).msg);
    }
}
