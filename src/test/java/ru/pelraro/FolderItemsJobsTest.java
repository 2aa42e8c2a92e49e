/*
 * Drives the folder list's interactor directly rather than through a screen. setUp writes an
 * extended mailbox, starts a MailServer on it, signs in and turns threads off for both accounts.
 * open then builds a FolderItemsInteractorImpl for one folder and loads it. Tests read the
 * interactor's adapter-state, bottom-bar, counters and context channels through ids and message,
 * and check the server's view of letters with get and post over its HTTP API. Each interactor gets
 * onCreate before setParams and loadItems, and onDestroy before it is replaced or at tearDown.
 */
package ru.pelraro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static ru.pelraro.MailboxStart.await;

import android.app.Application;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.FolderMatcher;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.folders.interactor.FilteredFolderItemsParams;
import ru.pelraro.logic.folders.interactor.FolderItemsInteractorImpl;
import ru.pelraro.logic.folders.interactor.ItemsListParams;
import ru.pelraro.logic.folders.interactor.ItemsListParamsFactory;
import ru.pelraro.logic.folders.interactor.MailboxContextInfo;
import ru.pelraro.logic.folders.interactor.feature.FeatureFactory;
import ru.pelraro.logic.usecase.AdapterState;
import ru.pelraro.logic.usecase.CalculateCounterUseCase;
import ru.pelraro.stubs.mailserver.MailServer;
import ru.pelraro.ui.fragments.InteractorAccessor;
import ru.pelraro.ui.fragments.PersistentInteractorAccessor;
import ru.pelraro.ui.fragments.mailbox.EditModeController;
import ru.pelraro.ui.fragments.mailbox.filter.Filter;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;

/**
 * The folder list's jobs through its interactor, made as the launcher makes it, against the mail
 * server stand-in serving the stand-in's mailbox with a fourth inbox letter and a folder of 65
 * newsletters, more than a page.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderItemsJobsTest {
    private static final String ALICE = "alice@example.test";
    private static final String BOB = "bob@example.test";
    /**
     * Folder ids as the mailbox JSON uses them; NEWS exists only because mailbox() adds it.
     */
    private static final long INBOX = 0L;
    private static final long PROJECTS = 7L;
    private static final long NEWS = 8L;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MailServer server;
    private Application app;
    private CommonDataManager dataManager;
    /**
     * The last interactor built by open; a test that opens twice destroys the earlier one first.
     */
    private FolderItemsInteractorImpl interactor;

    @Before
    public void setUp() throws Exception {
        final Path mailbox = mailbox();
        server = MailServer.start(mailbox, 0);
        app = RuntimeEnvironment.getApplication();
        MailboxStart.signIn(app, mailbox, server.getBaseUrl());
        dataManager = CommonDataManager.from(app);
        await(dataManager::isInitialized);
        // Threads off for both logins, so every adapter item is a single MailMessage, which ids
        // and message cast to.
        ThreadPreferenceActivity.setThreadsEnabled(app, ALICE, false);
        ThreadPreferenceActivity.setThreadsEnabled(app, BOB, false);
    }

    @After
    public void tearDown() {
        // Null when a test fails before calling open.
        if (interactor != null) {
            interactor.onDestroy();
        }
        server.stop();
    }

    @Test
    public void aFoldersListShowsItsLettersNewestFirstAndPagesPastItsFirstPage() {
        open(INBOX);
        // Four inbox letters: the three stored ones plus 1012 added by mailbox().
        await(() -> ids().size() == 4);
        // Newest first: 1012 comes last, its date being the oldest of the four.
        assertEquals(List.of("1003", "1002", "1001", "1012"), ids());
        // Destroyed before open replaces the field, so the first interactor does not keep running.
        interactor.onDestroy();

        open(NEWS);
        // The first page stops at 60 of the 65 newsletters.
        await(() -> ids().size() == 60);
        // n65 has date 1710000000 + 65 * 60, the largest, so it leads; n1, at 1710000000 + 60,
        // ends the list.
        assertEquals("n65", ids().get(0));
        // More letters exist than are loaded, 65 against 60, so loading more is offered.
        assertTrue(interactor.getBottomBarStateChannel().getValue().getCanLoadMore());
        // The count already loaded is passed as the offset, bringing the remaining 5.
        interactor.loadMore(60);
        await(() -> ids().size() == 65);
        assertEquals("n1", ids().get(64));
        // With all 65 loaded, no further page is offered.
        assertFalse(interactor.getBottomBarStateChannel().getValue().getCanLoadMore());
    }

    @Test
    public void aRefreshShowsWhatChangedOnTheServer() throws Exception {
        open(INBOX);
        await(() -> ids().size() == 4);
        // These posts change the server directly, without the app, so only a refresh can show the
        // change.
        post("messages/status", "{\"ids\": [\"1001\"], \"unread\": false}");
        post("messages/move", "{\"ids\": [\"1002\"], \"folder\": 7}");
        final List<String> refreshed = new ArrayList<>();
        // Registered before refresh so its single emission is caught.
        interactor.getItemsRefreshChannel().observe(unit -> refreshed.add("refreshed"));
        interactor.refresh();
        // 1002, moved to Projects, drops out and 1001 is listed as read, while the rest keep their
        // order.
        await(() -> ids().equals(List.of("1003", "1001", "1012")) && !message("1001").isUnread());
        // Exactly one refresh event for one refresh call.
        assertEquals(List.of("refreshed"), refreshed);
    }

    @Test
    public void theListFollowsAFolderChangeAndAnAccountSwitch() {
        open(INBOX);
        await(() -> ids().size() == 4);
        // The folder is changed through the data manager, not the interactor, and the list must
        // still follow it.
        dataManager.setFolderId(PROJECTS);
        await(() -> ids().equals(List.of("1011", "1010", "1009", "1008", "1007")));
        // The context channel reports the login and the folder the list now shows.
        assertEquals(new MailboxContextInfo(ALICE, PROJECTS), interactor.getContextInfoChannel().getValue());

        dataManager.setFolderId(INBOX);
        await(() -> ids().size() == 4);
        // After BOB's profile is disabled, the list shows 2001 and the context reports BOB, as
        // asserted below.
        dataManager.setProfileEnabled(dataManager.findProfile(BOB), false);
        await(() -> ids().equals(List.of("2001")));
        assertEquals(BOB, interactor.getContextInfoChannel().getValue().getLogin());
    }

    @Test
    public void itemActionsChangeTheServerAndTheList() throws Exception {
        open(INBOX);
        await(() -> ids().size() == 4);
        // Each mark updates the app's copy and is sent to the server; the two awaits check both
        // sides.
        interactor.markItems(MarkOperation.UNREAD_UNSET, List.of("1001"), Collections.emptyList(), false);
        interactor.markItemsWithOperation(List.of("1002"), MarkOperation.FLAG_SET, Collections.emptyList(), false);
        await(() -> !message("1001").isUnread() && message("1002").isFlagged());
        await(() -> !get("message", "&id=1001").getBoolean("unread") && get("message", "&id=1002").getBoolean("flagged"));

        // An empty EditModeController that relies only on its interface's own methods.
        interactor.markAllRead(new EditModeController() { });
        // Checked first against the app's list, then against the server's copy of 1002, which had
        // stayed unread.
        await(() -> ids().stream().noneMatch(id -> message(id).isUnread()));
        await(() -> !get("message", "&id=1002").getBoolean("unread"));

        // Four different actions on one letter each, so the emptied list and the server folders
        // show that each went through.
        interactor.moveItems(List.of("1001"), PROJECTS, false);
        interactor.deleteItems(List.of("1002"), false);
        interactor.archiveItems(List.of("1003"), false);
        interactor.spamItems(List.of("1012"), false);
        await(() -> ids().isEmpty());
        // Each letter ends in the folder its action names, by FolderMatcher's ids for Trash,
        // Archive and Spam.
        assertEquals(List.of(PROJECTS, FolderMatcher.TRASH, FolderMatcher.ARCHIVE, FolderMatcher.SPAM),
                List.of(serverFolderOf("1001"), serverFolderOf("1002"), serverFolderOf("1003"), serverFolderOf("1012")));
    }

    @Test
    public void aSearchLoadsItsMatchesThroughTheInteractor() {
        open(INBOX);
        await(() -> ids().size() == 4);
        // A search by sender prefix; its matches come from the inbox and Projects, newest first.
        interactor.loadItems(new FilteredFolderItemsParams(MailboxSearch.createSearchForFrom("carol@"), true, Filter.ALL,
                false, false));
        await(() -> ids().equals(List.of("1009", "1007", "1003")));
    }

    @Test
    public void theCountersOfEachAttachStopWithTheInteractor() {
        final ItemsListParams<?> params = open(INBOX);
        // setParams again with the same params before the counters are awaited.
        interactor.setParams(params);
        // The inbox counter must reach 3 before the interactor is destroyed, so the value kept
        // below comes from a real count.
        await(() -> ids().size() == 4 && interactor.getCountersChannel().getValue().getCurrentFolder() == 3);
        final MailMessage lunch = message("1001");
        // After onDestroy the interactor must stop publishing counter changes.
        interactor.onDestroy();
        final CalculateCounterUseCase.Counters counted = interactor.getCountersChannel().getValue();

        // Changing lunch's status brings the inbox's cached unread count to 2.
        dataManager.changeMessagesStatus(List.of(lunch), true);
        await(() -> dataManager.getMailCache().getFolderCache().getById(INBOX, ALICE).getUnreadMessagesCount() == 2);
        final long since = System.currentTimeMillis();
        // A 300 ms wait gives a still-attached counter time to publish; assertSame then proves no
        // new Counters object arrived.
        await(() -> System.currentTimeMillis() - since > 300);
        assertSame(counted, interactor.getCountersChannel().getValue());
    }

    @Test
    public void lettersSelectedWithMetaThreadsAreMovedToTheFolder() throws Exception {
        open(INBOX);
        await(() -> ids().size() == 4);
        // No meta threads and two plain letter ids; both go to Projects and the inbox keeps 2 of
        // its 4.
        interactor.moveMetaThreads(Collections.emptyList(), PROJECTS, List.of("1001", "1002"), false);
        await(() -> ids().size() == 2);
        assertEquals(List.of(PROJECTS, PROJECTS), List.of(serverFolderOf("1001"), serverFolderOf("1002")));
    }

    /**
     * Makes the interactor as the launcher does and loads the folder's list.
     */
    private ItemsListParams<?> open(long folderId) {
        dataManager.setFolderId(folderId);
        // A fresh accessor and callback holder for each interactor built.
        final InteractorAccessor accessor = new PersistentInteractorAccessor(new AccessCallBackHolder());
        final Configuration configuration = ConfigurationRepository.from(app).getConfiguration();
        interactor = new FolderItemsInteractorImpl(true, new FeatureFactory(dataManager, accessor), dataManager,
                accessor, configuration);
        // onCreate comes before setParams and loadItems, the order in which every test here uses
        // the interactor.
        interactor.onCreate();
        final ItemsListParams<?> params = new ItemsListParamsFactory(configuration, dataManager)
                .create(new MailboxContextInfo(ALICE, folderId), false);
        interactor.setParams(params);
        interactor.loadItems(params);
        return params;
    }

    private List<String> ids() {
        final List<String> ids = new ArrayList<>();
        final AdapterState state = interactor.getAdapterStateChannel().getValue();
        // Before the first state arrives the channel holds null, read as an empty list so awaits
        // can poll before loading ends.
        for (Object item : state == null ? Collections.emptyList() : state.getItems()) {
            ids.add(((MailMessage) item).getId());
        }
        return ids;
    }

    private MailMessage message(String id) {
        // Throws NullPointerException before the first state, so callers await a listed id first.
        for (Object item : interactor.getAdapterStateChannel().getValue().getItems()) {
            if (((MailMessage) item).getId().equals(id)) {
                return (MailMessage) item;
            }
        }
        throw new AssertionError(id + " is not listed");
    }

    /**
     * The stand-in's mailbox with an older fourth inbox letter and a folder of 65 newsletters,
     * beside a copy of its configuration.
     */
    private Path mailbox() throws Exception {
        final Path stubs = Paths.get("stubs/mailserver");
        final JSONObject mailbox = new JSONObject(Files.readString(stubs.resolve("mailbox.json")));
        final JSONObject alice = mailbox.getJSONArray("accounts").getJSONObject(0);
        // NEWS is a new folder; the letters added below make 65, more than a first page of 60.
        alice.getJSONArray("folders").put(new JSONObject().put("id", NEWS).put("name", "News"));
        final JSONArray messages = alice.getJSONArray("messages");
        // 1012 has date 1717000000 and is unread, like every letter built by letter.
        messages.put(letter("1012", INBOX, 1717000000L));
        for (int i = 1; i <= 65; i++) {
            // Dates step by 60 from 1710000000 + 60, so a larger number is a newer newsletter.
            messages.put(letter("n" + i, NEWS, 1710000000L + i * 60));
        }
        final Path file = folder.getRoot().toPath().resolve("mailbox.json");
        Files.writeString(file, mailbox.toString());
        // The configuration is copied unchanged beside the mailbox, where every test in these
        // files places it.
        Files.copy(stubs.resolve("configuration.json"), file.resolveSibling("configuration.json"));
        return file;
    }

    private static JSONObject letter(String id, long folderId, long date) throws Exception {
        // Every letter built here is unread, has an empty body and comes from the same sender.
        return new JSONObject().put("id", id).put("folder", folderId).put("from", "news@paper.example.test")
                .put("to", ALICE).put("subject", "Issue " + id).put("date", date).put("unread", true).put("body", "");
    }

    private long serverFolderOf(String id) throws Exception {
        return get("message", "&id=" + id).getLong("folder");
    }

    private void post(String path, String body) throws Exception {
        // Requests go to api/v1 with the ALICE login and its token as query parameters.
        final HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + "api/v1/" + path
                + "?login=" + ALICE + "&token=alice-token").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // Writing the body sends the request; the reply must then have status 200.
        connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, connection.getResponseCode());
    }

    private JSONObject get(String path, String query) throws Exception {
        try (InputStream in = new URL(server.getBaseUrl() + "api/v1/" + path + "?login=" + ALICE + "&token=alice-token"
                + query).openStream()) {
            // The whole reply is read before it is parsed, and the stream closes with the try
            // block.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
