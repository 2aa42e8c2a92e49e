/*
 * Checks the folder list's banners end to end. setUp copies the mailbox and a configuration with
 * ads on into a temporary directory, starts a MailServer on them and signs in. It then waits until
 * the data manager reports the ALICE login and ads enabled. Each test builds a bare activity
 * holding a RecyclerView with a BannersAdapter and loads banners through FolderBanners. It then
 * asserts on the rows shown, on the server's ad statistics or on log lines captured by ShadowLog.
 * A test may restart the server, so tearDown stops whichever server the field holds last.
 */
package ru.pelraro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ru.pelraro.MailboxStart.await;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.ads.R;
import ru.pelraro.ads.model.data.FolderBanner;
import ru.pelraro.ads.ui.folder.BannersAdapter;
import ru.pelraro.ads.ui.folder.FolderBanners;
import ru.pelraro.ads.ui.folder.rb.parallax.ParallaxSettingsProvider;
import ru.pelraro.ads.ui.folder.tracking.AdStatTracker;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.stubs.mailserver.MailServer;

/**
 * The folder list's banners, from the application's start against the mail server stand-in with
 * ads turned on in its configuration, shown by the BannersAdapter in a list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class FolderBannersJobsTest {
    private static final String ALICE = "alice@example.test";
    private static final String BOB = "bob@example.test";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Replaced when a test restarts the server with other settings, so tearDown stops the one that
     * runs last.
     */
    private MailServer server;
    private Application app;
    private CommonDataManager dataManager;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        startServer(true);
        dataManager = CommonDataManager.from(app);
        // All three conditions must hold before any test runs, so banners are loaded only once the
        // ALICE account is signed in and the served configuration's ads flag is applied.
        await(() -> dataManager.isInitialized() && ALICE.equals(dataManager.getCurrentLogin())
                && ConfigurationRepository.from(app).getConfiguration().isAdsEnabled());
    }

    /**
     * Serves the stand-in's mailbox with ads turned on or off in its configuration, and signs in there.
     */
    private void startServer(boolean adsEnabled) throws Exception {
        // A fresh temporary directory per call keeps Files.copy from failing on an existing
        // mailbox.json when a test calls this a second time.
        final Path mailbox = Files.createTempDirectory(folder.getRoot().toPath(), "server").resolve("mailbox.json");
        Files.copy(Paths.get("stubs/mailserver/mailbox.json"), mailbox);
        final JSONObject configuration = new JSONObject(Files.readString(Paths.get("stubs/mailserver/configuration.json")));
        // Only the ads flag is changed; every other setting is served as stored in the stubs
        // folder.
        configuration.getJSONObject("config").put("ads_enabled", adsEnabled);
        Files.writeString(mailbox.resolveSibling("configuration.json"), configuration.toString());
        // Port 0 is passed, and the address to sign in against is read back through getBaseUrl.
        server = MailServer.start(mailbox, 0);
        MailboxStart.signIn(app, mailbox, server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theAccountsMultiformatAndVideoBannersShowInTheList() {
        // Two rows are expected: the banners with ids 1 and 2, as
        // aBannerWithNoMediaIsDroppedWithItsErrorReported shows.
        final RecyclerView list = showBanners(2);

        assertEquals("Cloud for your photos", text(list.getChildAt(0), R.id.x));
        assertEquals("Try now", text(list.getChildAt(0), R.id.e));
        assertEquals("Summer trips", text(list.getChildAt(1), R.id.x));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.t).getVisibility());
        // The test waits for the image failure line rather than for a loaded picture, alongside
        // the second row's video start.
        await(() -> logged("video started") && logged("Unable to load https://ads.example.test/1/image.png"));
    }

    @Test
    public void aClickOnABannerReachesTheServersStatistics() throws Exception {
        final RecyclerView list = showBanners(2);

        // The click goes to a view of the first row, so only banner 1's click URL should be
        // counted.
        list.getChildAt(0).findViewById(R.id.x).performClick();

        // The show for banner 1 is counted once, and banner 2's click URL stays at zero, so the
        // click is not credited to a neighbouring row.
        await(() -> server.getAdsStatistic(ALICE, "click", "https://ads.example.test/1/click") == 1);
        assertEquals(1, server.getAdsStatistic(ALICE, "show", "https://ads.example.test/1/show"));
        assertEquals(0, server.getAdsStatistic(ALICE, "click", "https://ads.example.test/2/click"));
    }

    @Test
    public void aBannerWithNoMediaIsDroppedWithItsErrorReported() {
        final RecyclerView list = showBanners(2);

        final List<Long> ids = new ArrayList<>();
        // getCurrentList holds the banners the adapter kept after loading, so a dropped banner is
        // absent from the ids collected.
        for (FolderBanner banner : ((BannersAdapter) list.getAdapter()).getCurrentList()) {
            ids.add(banner.getId());
        }
        assertEquals(List.of(1L, 2L), ids);
        assertTrue(logged("Ad error no media"));
    }

    @Test
    public void anAdLoadedForAPositionIsServedFromTheCacheToTheNextBannerThere() {
        showBanners(2);
        // Disabling BOB's profile changes the enabled accounts before banners are loaded again
        // into a new list.
        dataManager.setProfileEnabled(dataManager.findProfile(BOB), false);

        // Only one row now; its title matches the first banner of the previous load, and the
        // cache=true log line marks it as served from the cache.
        final RecyclerView list = showBanners(1);

        assertEquals("Cloud for your photos", text(list.getChildAt(0), R.id.x));
        assertTrue(logged("cache=true"));
    }

    @Test
    public void withAdsTurnedOffInTheConfigurationNoBannerIsAskedFor() throws Exception {
        // The old server is stopped first, so the one started with ads off is the only one and the
        // app signs in again against it.
        server.stop();
        startServer(false);
        await(() -> !ConfigurationRepository.from(app).getConfiguration().isAdsEnabled());
        final List<List<FolderBanner>> loaded = new ArrayList<>();

        // Called directly with a collecting callback instead of an adapter, to see exactly what
        // FolderBanners delivers when ads are off.
        FolderBanners.loadFolderBanners(dataManager, loaded::add);

        // Exactly one delivery is awaited, and it must be an empty list rather than no call at
        // all.
        await(() -> loaded.size() == 1);
        assertEquals(List.of(), loaded.get(0));
    }

    /**
     * Opens a list with the BannersAdapter, fills it with the current account's banners as the
     * launcher does, and waits until the rows shown are the loaded banners.
     */
    private RecyclerView showBanners(int rows) {
        final ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        // The theme is set before setup creates the activity, so the activity is built with it
        // from the start.
        controller.get().setTheme(com.my.mail.R.style.MailboxTheme);
        final Activity activity = controller.setup().get();
        final RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        final BannersAdapter adapter = new BannersAdapter(activity, new AdStatTracker(dataManager),
                new ParallaxSettingsProvider() { });
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Each list delivered by the loader is passed to replaceBanners, which swaps the adapter's
        // content.
        FolderBanners.loadFolderBanners(dataManager, adapter::replaceBanners);
        // The list must show exactly rows children, the adapter hold as many, and every banner
        // report loaded, so the views asserted on belong to finished ads.
        await(() -> list.getChildCount() == rows && adapter.getItemCount() == rows
                && adapter.getCurrentList().stream().allMatch(FolderBanner::isLoaded));
        return list;
    }

    private static String text(View row, int id) {
        // Throws ClassCastException when the view of that id is not a TextView and
        // NullPointerException when the row lacks it.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static boolean logged(String text) {
        // Searches every log captured so far in the test, so a line logged at any earlier step
        // counts too.
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(text));
    }
}
