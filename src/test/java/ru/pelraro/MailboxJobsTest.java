/*
 * Drives the data manager end to end against a local mail server seeded from a JSON mailbox file.
 * Each test starts that server, signs the Robolectric application in with the same file and the
 * server's base URL, and waits until the data manager is initialized and folder 0 of both accounts
 * is cached. Tests then call data manager methods and collect results through listeners that
 * append to a list or fill an AtomicReference. They check effects in the local cache or database,
 * or straight from the server's JSON API through the get and status helpers. Most calls finish
 * asynchronously, so a step usually waits with await on a condition before its asserts read the
 * state.
 */
package ru.pelraro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static ru.pelraro.MailboxStart.await;

import android.accounts.AccountManager;
import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.pm.ShortcutManagerCompat;

import com.j256.ormlite.dao.Dao;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.data.cmd.database.ClearUndoOperations;
import ru.pelraro.data.cmd.database.GetMailsAndThreadRepresentaionsByIds;
import ru.pelraro.data.cmd.fs.SaveThreadsStateInPrefCommand;
import ru.pelraro.data.cmd.server.DeleteMessagesCmd;
import ru.pelraro.data.cmd.server.MailCategoryFeedbackCommand;
import ru.pelraro.data.cmd.server.MoveMessagesCmd;
import ru.pelraro.data.cmd.server.SaveDraftCmd;
import ru.pelraro.data.cmd.server.TranslateLetterCommand;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.Alias;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.data.entities.OrderItemImpl;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.data.entities.SmartReplyInfo;
import ru.pelraro.data.entities.UndoOperation;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FolderMatcher;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.PersistentHolderAccessor;
import ru.pelraro.logic.content.RequestError;
import ru.pelraro.logic.content.UserMailCloudInfo;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.DefaultDataManagerImpl;
import ru.pelraro.logic.content.impl.InitializedDataManager;
import ru.pelraro.logic.sync.DefaultSyncCommandBuilder;
import ru.pelraro.logic.usecase.CalculateCounterUseCase;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.usecase.LoadItemsUseCase;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.stubs.mailserver.MailServer;
import ru.pelraro.ui.addressbook.model.UsersLastSeenInfo;
import ru.pelraro.ui.fragments.mailbox.fastreply.ReplyContainer;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;

/**
 * The data layer's jobs, from the application's start against the mail server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MailboxJobsTest {
    /**
     * The two signed-in accounts; ALICE is the current account after sign-in, and the get helper
     * queries the server as ALICE with the alice-token token.
     */
    private static final String ALICE = "alice@example.test";
    private static final String BOB = "bob@example.test";
    /**
     * Id of a second folder of ALICE's. It loads as two threads with five letters in all, and
     * tests compare it with folder ids reported by search results, the server and filters.
     */
    private static final long PROJECTS = 7L;

    /**
     * Not final because the background test stops this server and starts a new one on the same
     * port, and tearDown must then stop the new instance.
     */
    private MailServer server;
    private Application app;
    /**
     * Taken from the application after sign-in. Every test works through this one instance, which
     * setUp checks is initialized before any test runs.
     */
    private CommonDataManager dataManager;

    /**
     * The server starts first because sign-in needs its base URL. The await keeps tests from
     * running until initialization is done and both accounts' folder 0 is in the folder cache,
     * since unread counts asserted later are read from that cache.
     */
    @Before
    public void setUp() throws Exception {
        server = MailServer.start(Paths.get("stubs/mailserver/mailbox.json"), 0);
        app = RuntimeEnvironment.getApplication();
        // Passing the same mailbox file as the server keeps logins and tokens on both sides
        // matching, so requests signed with alice-token and bob-token are accepted.
        MailboxStart.signIn(app, Paths.get("stubs/mailserver/mailbox.json"), server.getBaseUrl());
        dataManager = CommonDataManager.from(app);
        await(() -> dataManager.isInitialized() && folder(ALICE, 0) != null && folder(BOB, 0) != null);
    }

    /**
     * Stops whichever server the field currently holds, including one restarted mid-test.
     */
    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Pins the seeded starting state that other tests build on: two profiles, 2 unread letters in
     * ALICE's folder 0 and 1 in BOB's.
     */
    @Test
    public void startCreatesTheDataManagerOverTheAccountsAndSyncsTheirFolders() {
        assertTrue(dataManager instanceof DefaultDataManagerImpl);
        // The InitializedDataManager view must hand back this same manager instance, not build a
        // second one.
        assertSame(dataManager, InitializedDataManager.from(app).getDataManager());
        assertEquals(2, dataManager.getAllProfiles().size());
        assertEquals(2, folder(ALICE, 0).getUnreadMessagesCount());
        assertEquals(1, folder(BOB, 0).getUnreadMessagesCount());
    }

    /**
     * Per these asserts, setProfileEnabled(BOB, false) makes BOB the current login. It tells the
     * context listener once and the account listener once through onAccountChanged, not
     * onAccountStateChanged, and is also reflected by the static currentAccountLogin.
     */
    @Test
    public void profilesArePickedSwitchedAndRemovedAndContextListenersTold() {
        assertEquals(ALICE, dataManager.getCurrentLogin());
        final List<String> told = new ArrayList<>();
        final DataManager.ContextChangedListener listener = context -> told.add(MailboxContextUtil.getLogin(context));
        dataManager.addContextListener(listener);
        final List<String> accountsTold = new ArrayList<>();
        dataManager.addAccountsChangeListener(new DataManager.AccountsChangeListener() {
            @Override
            public void onAccountChanged(MailboxProfile profile) {
                accountsTold.add(profile.getLogin());
            }

            @Override
            public void onAccountStateChanged(MailboxProfile profile) {
                accountsTold.add("state " + profile.getLogin());
            }
        });

        dataManager.setProfileEnabled(dataManager.findProfile(BOB), false);
        assertEquals(BOB, dataManager.getCurrentLogin());
        assertEquals(Collections.singletonList(BOB), told);
        assertEquals(Collections.singletonList(BOB), accountsTold);
        assertEquals(BOB, CommonDataManager.currentAccountLogin(app));
        // The dynamic shortcut labelled with BOB's login appears after the switch rather than with
        // it, so it is awaited instead of asserted.
        await(() -> ShortcutManagerCompat.getDynamicShortcuts(app).stream()
                .anyMatch(shortcut -> BOB.equals(shortcut.getShortLabel().toString())));

        // After the listener is removed, later switches and removals must not add to told, which
        // is why told still holds only BOB at the end.
        dataManager.removeContextListener(listener);
        // Disabling ALICE brings ALICE back as current, and removing BOB then leaves ALICE
        // current.
        dataManager.setProfileEnabled(dataManager.findProfile(ALICE), false);
        assertEquals(ALICE, dataManager.getCurrentLogin());
        dataManager.removeProfile(dataManager.findProfile(BOB));
        assertEquals(ALICE, dataManager.getCurrentLogin());
        dataManager.removeProfile(dataManager.findProfile(ALICE));
        assertEquals("", dataManager.getCurrentLogin());
        assertEquals(Collections.singletonList(BOB), told);
    }

    /**
     * logoutLastAccount reports the profile and whether it was the last one. With two accounts BOB
     * is not last, so ALICE stays current, one system account remains and only ALICE's profile is
     * listed. The server now answers 401 for BOB's old token while ALICE's still gets 200.
     */
    @Test
    public void loggingOutOneOfTwoAccountsKeepsTheOtherAndTheServerRefusesTheOldToken() throws Exception {
        final List<String> loggedOut = new ArrayList<>();
        dataManager.logoutLastAccount(dataManager.findProfile(BOB),
                (profile, isLast) -> loggedOut.add(profile.getLogin() + " last=" + isLast));
        await(() -> loggedOut.size() == 1);
        assertEquals(BOB + " last=false", loggedOut.get(0));
        assertEquals(ALICE, dataManager.getCurrentLogin());
        assertEquals(Collections.singletonList(ALICE), logins(dataManager.getAllProfiles()));
        assertEquals(1, AccountManager.get(app).getAccounts().length);
        assertEquals(401, status("user", BOB, "bob-token", null));
        assertEquals(200, status("user", ALICE, "alice-token", null));
    }

    /**
     * A login with no profile is given to logoutAccounts. Its per-profile callback is not called,
     * yet the final and complete callbacks still run in that order, and both profiles and BOB's
     * token are left as they were.
     */
    @Test
    public void loggingOutAnUnknownLoginChangesNothingAndStillCompletes() throws Exception {
        final List<String> told = new ArrayList<>();
        dataManager.logoutAccounts(Collections.singletonList(new BaseMailboxContext(new MailboxProfile("nobody@example.test"))),
                (profile, isLast) -> told.add("logout " + profile.getLogin()), () -> told.add("final"),
                () -> told.add("complete"));
        await(() -> told.size() == 2);
        assertEquals(List.of("final", "complete"), told);
        assertEquals(2, dataManager.getAllProfiles().size());
        assertEquals(200, status("user", BOB, "bob-token", null));
    }

    /**
     * Marks one unread letter read directly on the server for each account, 1001 for ALICE and
     * 2001 for BOB. The next sync lowers ALICE's unread count from 2 to 1 while BOB's stays at 1
     * because his sync is off. Turning it back on lets BOB's count reach 0.
     */
    @Test
    public void syncTurnedOffForAnAccountSkipsItAndTurnedOnSyncsAgain() throws Exception {
        dataManager.setSyncEnabled(BOB, false);
        assertFalse(dataManager.isSyncEnabled(BOB));
        // JSON body for the server's status endpoint; the status helper sends it as a POST.
        final String read = "{\"ids\": [\"%s\"], \"unread\": false}";
        assertEquals(200, status("messages/status", ALICE, "alice-token", String.format(read, "1001")));
        assertEquals(200, status("messages/status", BOB, "bob-token", String.format(read, "2001")));

        DefaultSyncCommandBuilder.from(app).schedule();
        // Also waiting for isSyncRunning to turn false makes sure the sync pass that skipped BOB
        // has ended before BOB's count is checked.
        await(() -> folder(ALICE, 0).getUnreadMessagesCount() == 1 && !dataManager.isSyncRunning());
        assertEquals(1, folder(BOB, 0).getUnreadMessagesCount());

        // No schedule call follows; setSyncEnabled(BOB, true) by itself is enough to bring BOB's
        // unread count to 0.
        dataManager.setSyncEnabled(BOB, true);
        await(() -> folder(BOB, 0).getUnreadMessagesCount() == 0);
    }

    /**
     * The counter use case reports the current folder's unread count, the seeded 2, and 0 for
     * other folders. It is released once the value has arrived.
     */
    @Test
    public void foldersAndTheirMessagesAreSyncedAndReadThroughTheUseCases() {
        final AtomicReference<CalculateCounterUseCase.Counters> counters = new AtomicReference<>();
        final CalculateCounterUseCase counterUseCase = dataManager.createCounterUseCase(new AccessCallBackHolder());
        counterUseCase.applyAndExecute(counters::set);
        await(() -> counters.get() != null);
        assertEquals(2, counters.get().getCurrentFolder());
        assertEquals(0, counters.get().getOtherFolders());
        counterUseCase.release();

        // With threads off, folder 0 loads as three letters, newest first per the asserts. 1003
        // comes first, and the third one, 1001, is unread.
        final List<MailMessage> inbox = syncInbox();
        assertEquals("1003", inbox.get(0).getId());
        assertTrue(inbox.get(2).isUnread());
    }

    /**
     * With threads on, PROJECTS loads as two thread representations: "trip" with 2 letters and
     * another with 3. That makes five letters, which is why the reload with threads off waits for
     * 5 items.
     */
    @Test
    public void aFolderLoadsAsThreadsWhenThreadsAreOnAndAsLettersWhenOff() {
        final List<?> threads = loadFolder(PROJECTS, 2);
        assertEquals("trip", ((MailThreadRepresentation) threads.get(0)).getMailThreadId());
        assertEquals(2, ((MailThreadRepresentation) threads.get(0)).getMessagesCount());
        assertEquals(3, ((MailThreadRepresentation) threads.get(1)).getMessagesCount());

        final AtomicReference<List<?>> garden = new AtomicReference<>(Collections.emptyList());
        // An items use case over the thread id "garden" loads that thread's three letters.
        // getThread is awaited as well so its subject can be read from the manager afterwards.
        final LoadItemsUseCase<String> thread = dataManager.createItemsUseCase(accessor(), "garden", true);
        thread.applyAndExecute(garden::set);
        await(() -> garden.get().size() == 3 && dataManager.getThread(new AccessCallBackHolder(), "garden") != null);
        thread.release();
        assertEquals("Garden plan", dataManager.getThread(new AccessCallBackHolder(), "garden").getSubject());

        // Saving the threads state with false turns threads off for the current account.
        // refreshThreadsState(ALICE) is called before reloading so the manager applies the new
        // setting and items come back as MailMessage.
        dataManager.executeCommand(new SaveThreadsStateInPrefCommand(app,
                new SaveThreadsStateInPrefCommand.Params(dataManager.getCurrentContext(), false)));
        await(() -> !ThreadPreferenceActivity.isThreadsEnabled(app, ALICE));
        dataManager.refreshThreadsState(ALICE);
        assertTrue(loadFolder(PROJECTS, 5).get(0) instanceof MailMessage);
    }

    /**
     * A sender search on "carol@" across folders. Three matches are awaited, and the set of their
     * folder ids must be exactly folder 0 and PROJECTS.
     */
    @Test
    public void aSearchBySenderFindsLettersInEveryFolder() {
        final AtomicReference<List<?>> found = new AtomicReference<>(Collections.emptyList());
        final LoadItemsUseCase<MailboxSearch> search = dataManager.createSearchUseCase(accessor(),
                MailboxSearch.createSearchForFrom("carol@"), false, true);
        search.applyAndExecute(found::set);
        await(() -> found.get().size() == 3);
        search.release();
        final Set<Long> folders = new HashSet<>();
        for (Object message : found.get()) {
            folders.add(((MailMessage) message).getFolderId());
        }
        assertEquals(Set.of(0L, PROJECTS), folders);
    }

    /**
     * Deleting 1002, which is unread, puts one unread letter in trash. clearFolder("Trash") then
     * reports success once, the local trash drops to 0 letters and 0 unread, and the server's
     * trash holds none.
     */
    @Test
    public void clearingTheTrashEmptiesItHereAndOnTheServerAndAnUnknownFolderIsRefused() throws Exception {
        syncInbox();
        dataManager.executeCommand(new DeleteMessagesCmd(app, ALICE, Collections.singletonList("1002")));
        await(() -> folder(ALICE, FolderMatcher.TRASH).getUnreadMessagesCount() == 1);
        final List<String> told = new ArrayList<>();
        final DataManager.OnCompleteStatusListener listener = new DataManager.OnCompleteStatusListener() {
            @Override
            public void onError() {
                told.add("error");
            }

            @Override
            public void onSuccess() {
                told.add("cleared");
            }
        };
        // The folder is named by its display name here, not by its id.
        dataManager.clearFolder("Trash", listener);
        await(() -> told.size() == 1);
        assertEquals("cleared", told.get(0));
        await(() -> folder(ALICE, FolderMatcher.TRASH).getMessagesCount() == 0 && folder(ALICE, FolderMatcher.TRASH).getUnreadMessagesCount() == 0);
        assertEquals(0, serverFolder(FolderMatcher.TRASH).getInt("messages"));

        // An unknown folder name reports onError before clearFolder returns, as the following
        // assert runs with no await.
        dataManager.clearFolder("Nowhere", listener);
        assertEquals(List.of("cleared", "error"), told);
    }

    /**
     * Caches letters of folder 0 and of PROJECTS, 1001 and 1007 among them. setFolderId(PROJECTS)
     * then removes folder 0's letters from the message cache while PROJECTS letters stay.
     */
    @Test
    public void aFolderChangeTrimsTheOtherFoldersLettersFromTheCache() {
        syncInbox();
        loadFolder(PROJECTS, 5);
        await(() -> dataManager.getMessage(ALICE, "1001") != null && dataManager.getMessage(ALICE, "1007") != null);
        dataManager.setFolderId(PROJECTS);
        await(() -> dataManager.getMessage(ALICE, "1001") == null);
        assertNotNull(dataManager.getMessage(ALICE, "1007"));
    }

    /**
     * Sends one letter with two recipients in a single comma-separated field. The server stores
     * that field unchanged as the newest letter of folder 500000.
     */
    @Test
    public void aLetterGoesToTwoRecipientsADraftIsSentAndALetterWithNoRecipientIsRefused() throws Exception {
        final List<String> told = new ArrayList<>();
        final DataManager.Callback<DataManager.SendMessageListener> callback = call -> call.call(
                new DataManager.SendMessageListener() {
                    @Override
                    public void onSuccess(SendMessagePersistParamsImpl params) {
                        told.add("sent " + params.getSubject());
                    }

                    @Override
                    public void onError() {
                        told.add("error");
                    }
                });
        // Arguments are account, to, an empty third address field, subject and HTML body, in the
        // order the send and draft calls use throughout.
        dataManager.sendMessage(new SendMessagePersistParamsImpl(ALICE, BOB + ", carol@example.test", "", "Picnic",
                "<p>Sunday?</p>"), callback);
        await(() -> told.size() == 1);
        assertEquals("sent Picnic", told.get(0));
        final JSONObject picnic = get("messages", "&folder=500000").getJSONArray("messages").getJSONObject(0);
        assertEquals("Picnic", picnic.getString("subject"));
        assertEquals(BOB + ", carol@example.test", picnic.getString("to"));

        // A draft saved with SaveDraftCmd raises the server's folder 2 total from 1 to 2.
        // sendDraft with the draft's id sends it, so folder 2 falls back to 1, folder 500000 grows
        // to 3 and the draft leaves the local cache.
        final SendMessagePersistParamsImpl draft = new SendMessagePersistParamsImpl(ALICE, "dave@example.test", "",
                "Plans", "<p>Soon</p>");
        // The command's future yields a CommandStatus whose data is the saved draft as a
        // MailMessage. Its string id is numeric, as parseLong below requires.
        final MailMessage saved = (MailMessage) ((CommandStatus<?>) dataManager.executeCommand(
                new SaveDraftCmd(app, draft)).getFuture().getOrThrow()).getData();
        assertEquals(2, get("messages", "&folder=2").getInt("total"));
        await(() -> dataManager.getMessage(ALICE, saved.getId()) != null);
        dataManager.sendDraft(Long.parseLong(saved.getId()), draft, callback);
        await(() -> told.size() == 2 && dataManager.getMessage(ALICE, saved.getId()) == null);
        assertEquals("sent Plans", told.get(1));
        assertEquals(1, get("messages", "&folder=2").getInt("total"));
        assertEquals(3, get("messages", "&folder=500000").getInt("total"));

        // A letter with no recipient fails before sendMessage returns, since the error is read
        // without await. It leaves the server total at 3 and is not kept as a pending message.
        dataManager.sendMessage(new SendMessagePersistParamsImpl(ALICE, "", "", "Nobody", ""), callback);
        assertEquals("error", told.get(2));
        assertEquals(3, get("messages", "&folder=500000").getInt("total"));
        assertTrue(dataManager.getPendingMessagesFuture().getOrThrow().isEmpty());
    }

    /**
     * The two seeded aliases are listed in server order. Removing one is awaited on the server
     * first, and then in the stored aliases read back through loadAliasesCommand.
     */
    @Test
    public void aRemovedAliasLeavesTheServerAndTheStoredAliases() throws Exception {
        final AtomicReference<List<Alias>> aliases = new AtomicReference<>();
        dataManager.loadAliases(call -> call.call(aliases::set));
        await(() -> aliases.get() != null);
        assertEquals(List.of("alice.work@example.test", "a.example@example.test"), emails(aliases.get()));

        dataManager.removeAlias("alice.work@example.test");
        await(() -> get("aliases", "").getJSONArray("aliases").length() == 1);
        await(() -> emails(dataManager.loadAliasesCommand().getFuture().getOrThrow().getItems())
                .equals(List.of("a.example@example.test")));

        final AtomicReference<String[]> names = new AtomicReference<>();
        // For an address with a known name the name comes back; for an unknown address the address
        // itself is returned, in the order given.
        dataManager.loadSenderNames(new AccessCallBackHolder(), List.of("a.example@example.test"),
                List.of("nobody@example.test"), call -> call.call(new DataManager.SenderNamesLoadListener() {
                    @Override
                    public void onNamesLoadFailed() {
                        fail();
                    }

                    @Override
                    public void onNamesLoaded(String[] loaded) {
                        names.set(loaded);
                    }
                }));
        await(() -> names.get() != null);
        assertArrayEquals(new String[]{"A. Example", "nobody@example.test"}, names.get());
        // Last-seen info is present for ALICE and null for an address the server does not know.
        final UsersLastSeenInfo seen = dataManager.loadLastSeenInfo(dataManager.getCurrentContext(),
                List.of(ALICE, "nobody@example.test")).getFuture().getOrThrow();
        assertNotNull(seen.getLastSeen(ALICE));
        assertNull(seen.getLastSeen("nobody@example.test"));
    }

    /**
     * Downloads both attachments of letter 1003 into the cache directory. Results are keyed by
     * attachment id "1" and "2", and each file's bytes must equal the base64 data the server
     * returns for that id.
     */
    @Test
    public void twoFilesOfALetterAreDownloadedWithTheServersBytes() throws Exception {
        final List<AttachInformation> files = new ArrayList<>(loadContent("1003").getAttachList());
        assertEquals(List.of("plan.txt", "chart.png"), List.of(files.get(0).getFullName(), files.get(1).getFullName()));

        final List<Integer> progress = new ArrayList<>();
        final AtomicReference<Map<String, AttachRequest.Result>> results = new AtomicReference<>();
        // The second argument is null here; progress is reported once per finished file with the
        // running done count, giving the list 1 then 2.
        dataManager.downloadAttaches(files, null, ALICE, Uri.fromFile(app.getCacheDir()),
                holder -> progress.add(holder.getDone()), call -> call.call(new DataManager.LoadAttachListener() {
                    @Override
                    public void onCancelled() {
                        fail();
                    }

                    @Override
                    public void onError() {
                        fail();
                    }

                    @Override
                    public void onLoaded(Map<String, AttachRequest.Result> loaded) {
                        results.set(loaded);
                    }
                }));
        await(() -> results.get() != null);
        for (String id : new String[]{"1", "2"}) {
            assertArrayEquals(Base64.getDecoder().decode(get("attach", "&message=1003&id=" + id).getString("data")),
                    Files.readAllBytes(results.get().get(id).getFile().toPath()));
        }
        assertEquals(List.of(1, 2), progress);
        // getAttachUrl turns the chart's generated id into a URL. fetchAttachPreview from that URL
        // yields a file with the same bytes as the downloaded chart.
        final long chart = ((Attach) files.get(1)).getGeneratedId();
        final File preview = (File) ((CommandStatus<?>) dataManager.fetchAttachPreview(
                dataManager.getAttachUrl(chart).getFuture().getOrThrow(), chart, "chart.png").getFuture().getOrThrow())
                .getData();
        assertArrayEquals(Files.readAllBytes(results.get().get("2").getFile().toPath()), Files.readAllBytes(preview.toPath()));

        // With no download running, cancelDownload reports onError before it returns, so the list
        // is checked without await.
        final List<String> told = new ArrayList<>();
        dataManager.cancelDownload("", ((Attach) files.get(0)).getGeneratedId(), null,
                new DataManager.OnCompleteStatusListener() {
                    @Override
                    public void onError() {
                        told.add("nothing to cancel");
                    }

                    @Override
                    public void onSuccess() {
                        told.add("cancelled");
                    }
                });
        assertEquals(List.of("nothing to cancel"), told);
    }

    /**
     * Saving plan.txt from letter 1003 to the cloud folder "/Mail" reports its name. Cloud usage
     * grows by exactly the file's size: for example, 1000 bytes used and a 300-byte file give
     * 1300.
     */
    @Test
    public void aFileSavedToTheCloudGrowsItsUsage() throws Exception {
        final Attach plan = (Attach) loadContent("1003").getAttachList().iterator().next();
        final long used = loadCloudInfo().getUsed();
        assertTrue(dataManager.isCloudEnabled(dataManager.getCurrentContext()));

        final AtomicReference<List<String>> saved = new AtomicReference<>();
        dataManager.saveAttachesToCloud(new AccessCallBackHolder(), call -> call.call(
                new DataManager.SaveAttachToCloudListener() {
                    @Override
                    public void onSaved(List<String> names, String folder) {
                        saved.set(names);
                    }

                    @Override
                    public void onCancelled() {
                        fail();
                    }

                    @Override
                    public void onError() {
                        fail();
                    }
                }), List.of(plan), "/Mail");
        await(() -> saved.get() != null);
        assertEquals(List.of("plan.txt"), saved.get());
        assertEquals(used + plan.getFileSizeInBytes(), loadCloudInfo().getUsed());
    }

    /**
     * Uploads a 12-byte file described by a new Attach; "Bring a ball" is 12 UTF-8 bytes, matching
     * the size passed. The letter then names the file in setAttachments, and the server's newest
     * letter in folder 500000 carries it as attachment 1 with the same text.
     */
    @Test
    public void anUploadedFileGoesWithTheLetterSentWithIt() throws Exception {
        final File notes = new File(app.getCacheDir(), "notes.txt");
        Files.write(notes.toPath(), "Bring a ball".getBytes(StandardCharsets.UTF_8));
        final List<String> told = new ArrayList<>();
        final AttachInformation info = new Attach(new MailMessageContent(), "", "notes.txt", "text/plain", 12);
        dataManager.uploadAttach(notes, info, call -> call.call(new DataManager.OnCompleteStatusListener() {
            @Override
            public void onError() {
                told.add("error");
            }

            @Override
            public void onSuccess() {
                told.add("uploaded");
            }
        }));
        await(() -> told.size() == 1);
        assertEquals("uploaded", told.get(0));

        final SendMessagePersistParamsImpl letter = new SendMessagePersistParamsImpl(ALICE, BOB, "", "Game", "<p>Ball</p>");
        letter.setAttachments(List.of("notes.txt"));
        dataManager.sendMessage(letter, call -> call.call(new DataManager.SendMessageListener() {
            @Override
            public void onSuccess(SendMessagePersistParamsImpl params) {
                told.add("sent");
            }

            @Override
            public void onError() {
                told.add("error");
            }
        }));
        await(() -> told.size() == 2);
        final String id = get("messages", "&folder=500000").getJSONArray("messages").getJSONObject(0).getString("id");
        assertEquals("Bring a ball", new String(Base64.getDecoder().decode(
                get("attach", "&message=" + id + "&id=1").getString("data")), StandardCharsets.UTF_8));
    }

    /**
     * Writes a real 4 by 4 PNG so the source file is non-empty. saveWebViewImage copies from a
     * file URI into the saved directory and reports a Uri whose last segment is the given name. A
     * source file that does not exist reports onError.
     */
    @Test
    public void anImageOfALetterIsSavedAndAMissingOneIsRefused() throws Exception {
        final File image = new File(app.getCacheDir(), "logo.png");
        try (OutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        final File saved = new File(app.getFilesDir(), "saved");
        Files.createDirectories(saved.toPath());
        final List<String> told = new ArrayList<>();
        final DataManager.Callback<DataManager.SaveWebViewImageListener> callback = call -> call.call(
                new DataManager.SaveWebViewImageListener() {
                    @Override
                    public void onSaved(Uri uri) {
                        told.add(uri.getLastPathSegment());
                    }

                    @Override
                    public void onError() {
                        told.add("error");
                    }
                });
        dataManager.saveWebViewImage(ALICE, image.toURI().toString(), Uri.fromFile(saved), "logo.png", callback);
        await(() -> told.size() == 1);
        assertEquals("logo.png", told.get(0));
        assertTrue(new File(saved, "logo.png").length() > 0);

        dataManager.saveWebViewImage(ALICE, new File(app.getCacheDir(), "none.png").toURI().toString(),
                Uri.fromFile(saved), "none.png", callback);
        await(() -> told.size() == 2);
        assertEquals("error", told.get(1));
    }

    /**
     * Refreshing the cloud links of letter 1002 yields links whose URL can be fetched directly;
     * the fetched file's text must begin with the expected header.
     */
    @Test
    public void aLettersCloudLinksAreRefreshedWithAddressesTheFileLoadsFrom() throws Exception {
        final AtomicReference<List<AttachLink>> links = new AtomicReference<>();
        dataManager.refreshAttachLinks(new AccessCallBackHolder(), loadContent("1002"), call -> call.call(
                new DataManager.RefreshAttachLinksListener() {
                    @Override
                    public void onRefreshed(List<AttachLink> refreshed) {
                        links.set(refreshed);
                    }

                    @Override
                    public void onError() {
                        fail();
                    }
                }));
        await(() -> links.get() != null);
        assertEquals("catalog.pdf", links.get().get(0).getFullName());
        // The generated id passed with the link's URL is 0, unlike the attachment case, which
        // passed a real generated id.
        final File preview = (File) ((CommandStatus<?>) dataManager.fetchAttachPreview(links.get().get(0).getUrl(), 0L,
                "catalog.pdf").getFuture().getOrThrow()).getData();
        assertTrue(new String(Files.readAllBytes(preview.toPath()), StandardCharsets.UTF_8).startsWith("%PDF"));
    }

    /**
     * Creating a filter that sends "carol@" letters to PROJECTS gets id 2 from the server, and
     * listing then shows 2 filters, one seeded. The update renames it on the server, and deleting
     * it leaves one filter both locally and on the server.
     */
    @Test
    public void aFilterIsCreatedListedChangedAppliedAndDeleted() throws Exception {
        final List<String> told = new ArrayList<>();
        dataManager.createFilter(ALICE, new AccessCallBackHolder(),
                new Filter(ALICE, null, "Carol", "carol@", "", PROJECTS, true), call -> call.call(
                        new DataManager.CreateFilterListener() {
                            @Override
                            public void onCreated(List<String> ids) {
                                told.add("created " + ids);
                            }

                            @Override
                            public void onFailed(String message) {
                                told.add("failed");
                            }

                            @Override
                            public void onRejected(String message) {
                                told.add("rejected");
                            }

                            @Override
                            public void onError(String message) {
                                told.add("error");
                            }
                        }));
        await(() -> told.size() == 1);
        assertEquals("created [2]", told.get(0));

        final AtomicReference<List<Filter>> listed = new AtomicReference<>();
        dataManager.loadFilters(ALICE, call -> call.call(new DataManager.GetFiltersListener() {
            @Override
            public void onSuccess(List<Filter> filters) {
                listed.set(filters);
            }

            @Override
            public void onError() {
                fail();
            }
        }));
        await(() -> listed.get() != null);
        assertEquals(2, listed.get().size());

        final Filter changed = new Filter(ALICE, "2", "Carol's letters", "carol@", "", PROJECTS, true);
        dataManager.updateFilter(ALICE, new AccessCallBackHolder(), changed, "2", call -> call.call(
                new DataManager.UpdateFilterListener() {
                    @Override
                    public void onUpdated(List<String> ids, String message) {
                        told.add("updated " + ids);
                    }

                    @Override
                    public void onUpdateFailed(List<String> ids, String message) {
                        told.add("not updated");
                    }
                }));
        await(() -> told.size() == 2);
        assertEquals("updated [2]", told.get(1));
        assertEquals("Carol's letters", get("filters", "&id=2").getJSONArray("filters").getJSONObject(0).getString("name"));

        // Applying the changed filter returns data 1. The server's PROJECTS count reads 6, one
        // more than the five letters the folder loads with elsewhere.
        assertEquals(1, ((CommandStatus<?>) dataManager.executeFilterCommand(changed).getFuture().getOrThrow()).getData());
        assertEquals(6, serverFolder(PROJECTS).getInt("messages"));

        dataManager.deleteFilters(new AccessCallBackHolder(), call -> call.call(new DataManager.DeleteFilterListener() {
            @Override
            public void onError(String message) {
                told.add("not deleted");
            }

            @Override
            public void onSuccess() {
                told.add("deleted");
            }
        }), "2");
        await(() -> told.size() == 3 && dataManager.getFilters(ALICE).size() == 1);
        assertEquals("deleted", told.get(2));
        assertEquals(1, get("filters", "").getJSONArray("filters").length());
    }

    /**
     * The confirmation code is read back from the server. The wrong code is whichever of two fixed
     * six-digit strings differs from it, so that check is sure to be refused with 400 and the user
     * record shows no phone.
     */
    @Test
    public void aPhoneIsConfirmedWithTheCodeTheServerMadeAndAWrongCodeIsRefused() throws Exception {
        final String phone = "+10000000001";
        final List<String> told = new ArrayList<>();
        dataManager.sendPhoneConfirmation(new AccessCallBackHolder(), ALICE, phone, call -> call.call(
                new DataManager.AccountActionListener() {
                    @Override
                    public void onError(RequestError error) {
                        told.add("not sent");
                    }

                    @Override
                    public void onSuccess(String message, int code, int status) {
                        told.add("sent to " + message);
                    }
                }));
        await(() -> told.size() == 1);
        assertEquals("sent to " + phone, told.get(0));

        final String code = server.getPhoneCode(ALICE);
        final DataManager.Callback<DataManager.CheckPhoneConfirmListener> check = call -> call.call(
                new DataManager.CheckPhoneConfirmListener() {
                    @Override
                    public void onError(RequestError error) {
                        told.add("refused " + error.getHttpCode());
                    }

                    @Override
                    public void onSuccess(String result) {
                        told.add(result);
                    }
                });
        // Both checks reuse one callback, so results land in told in call order.
        dataManager.checkPhoneConfirm(new AccessCallBackHolder(), ALICE, phone, code.equals("000000") ? "111111" : "000000",
                check);
        await(() -> told.size() == 2);
        assertEquals("refused 400", told.get(1));
        assertEquals("", get("user", "").getString("phone"));

        dataManager.checkPhoneConfirm(new AccessCallBackHolder(), ALICE, phone, code, check);
        await(() -> told.size() == 3);
        assertEquals("ok", told.get(2));
        assertEquals(phone, get("user", "").getString("phone"));

        final DataManager.Callback<DataManager.AccountActionListener> action = call -> call.call(
                new DataManager.AccountActionListener() {
                    @Override
                    public void onError(RequestError error) {
                        told.add("refused " + error.getHttpCode());
                    }

                    @Override
                    public void onSuccess(String message, int code, int status) {
                        told.add(message + " " + status);
                    }
                });
        // requestAccountAction only asks: it reports status 0 with a "remove" message and leaves
        // the phone set. performAccountAction removes it with status 1, and a second perform is
        // refused with 400 because no phone is set.
        dataManager.requestAccountAction(new AccessCallBackHolder(), ALICE, phone, "api/v1/account/phone/remove", action);
        await(() -> told.size() == 4);
        assertEquals("remove " + phone + " 0", told.get(3));
        assertEquals(phone, get("user", "").getString("phone"));
        dataManager.performAccountAction(new AccessCallBackHolder(), ALICE, phone, "api/v1/account/phone/remove", action);
        await(() -> told.size() == 5);
        assertEquals("removed " + phone + " 1", told.get(4));
        assertEquals("", get("user", "").getString("phone"));
        dataManager.performAccountAction(new AccessCallBackHolder(), ALICE, phone, "api/v1/account/phone/remove", action);
        await(() -> told.size() == 6);
        assertEquals("refused 400", told.get(5));
    }

    /**
     * Smart replies for letter 1001 come back with three replies, the first marked default, and
     * the callback gets the same container object that was passed in.
     */
    @Test
    public void aLettersSmartRepliesLoadWithTheDefaultFirstAndArePrefetchedForStoredLetters() throws Exception {
        final AtomicReference<SmartReplyInfo> info = new AtomicReference<>();
        final ReplyContainer lunch = new ReplyContainer("1001", BOB, "");
        dataManager.requestSmartReply(lunch, (container, loaded) -> {
            assertSame(lunch, container);
            info.set(loaded);
        });
        await(() -> info.get() != null);
        assertEquals(3, info.get().getReplies().size());
        assertEquals("Noon is fine.", info.get().getReplies().get(0).getSmartReplyContent());
        assertTrue(info.get().getReplies().get(0).isDefault());
        assertFalse(info.get().getReplies().get(1).isDefault());

        // Loading content alone leaves the smart-reply flag unset. prefetchSmartReplies then sets
        // it on the stored row of 1001 but not on 1002's, both rows having been stored by
        // loadContent.
        assertFalse(loadContent("1001").isSmartReply());
        loadContent("1002");
        dataManager.prefetchSmartReplies(ALICE).getOrThrow();
        // Reads the content database directly through its ORM DAO to see the stored flag rather
        // than a cached copy.
        final Dao<MailMessageContent, Long> contents = OrmContentProvider.getDataBaseHelper(app,
                "com.my.mailbox.content").getDao(MailMessageContent.class);
        assertTrue(contents.queryForEq("id", "1001").get(0).isSmartReply());
        assertFalse(contents.queryForEq("id", "1002").get(0).isSmartReply());
    }

    /**
     * The first request reports unpaid 2500 because the server has not marked order-7 paid. After
     * setPaid, the identical request reports paid. loadPaymentInfo then stores exactly one order
     * row with status PAID and fee 2500.
     */
    @Test
    public void aPaymentStaysUnpaidUntilTheTestsOwnCallPaysIt() throws Exception {
        final List<String> told = new ArrayList<>();
        final DataManager.GooglePayListener listener = new DataManager.GooglePayListener() {
            @Override
            public void onPaymentCompleted(long fee) {
                told.add("paid " + fee);
            }

            @Override
            public void onPaymentFailed(long fee) {
                told.add("unpaid " + fee);
            }
        };
        dataManager.requestPayment(ALICE, BOB, "transfer", "order-7", "card-1", "Visa", "4111", "Alice", 2500, listener);
        await(() -> told.size() == 1);
        assertEquals("unpaid 2500", told.get(0));

        server.setPaid(ALICE, "order-7");
        dataManager.requestPayment(ALICE, BOB, "transfer", "order-7", "card-1", "Visa", "4111", "Alice", 2500, listener);
        await(() -> told.size() == 2);
        assertEquals("paid 2500", told.get(1));

        dataManager.loadPaymentInfo(call -> call.call(() -> told.add("loaded")));
        final Dao<OrderItemImpl, Long> orders = OrmContentProvider.getDataBaseHelper(app, "com.my.mailbox.content")
                .getDao(OrderItemImpl.class);
        await(() -> told.size() == 3 && orders.countOf() == 1);
        final OrderItemImpl order = orders.queryForAll().get(0);
        assertEquals("order-7", order.getOrderId());
        assertEquals(MailPaymentsMeta.Status.PAID, order.getStatus());
        assertEquals(Long.valueOf(2500), order.getFee());
    }

    /**
     * Adds two transfers for ALICE, 100 then 200. selectAttachMoney(1) sits inside the await
     * condition so each retry asks again, and the condition holds once a single item with amount
     * 200, the later one, comes back first.
     */
    @Test
    public void moneyTransfersAreKeptNewestFirstAndALetterIsMarkedAsATransaction() throws Exception {
        dataManager.addAttachMoney(new AttachMoney(BOB, 100), ALICE);
        dataManager.addAttachMoney(new AttachMoney("carol@example.test", 200), ALICE);
        final AtomicReference<List<AttachMoney>> selected = new AtomicReference<>();
        await(() -> {
            dataManager.selectAttachMoney(1, call -> call.call(new DataManager.SelectAttachMoneyListener() {
                @Override
                public void onLoaded(List<AttachMoney> attachMoneyList) {
                    selected.set(attachMoneyList);
                }

                @Override
                public void onError() {
                    fail();
                }
            }));
            return selected.get() != null && selected.get().size() == 1 && selected.get().get(0).getAmount() == 200;
        });

        // Applying the category with true sets "food" on the server's letter; null with false
        // removes the field altogether.
        dataManager.applyTransactionCategory(new MailItemTransactionCategory("food"), "1001", true);
        await(() -> "food".equals(get("message", "&id=1001").optString("transaction")));
        dataManager.applyTransactionCategory(null, "1001", false);
        await(() -> !get("message", "&id=1001").has("transaction"));
    }

    /**
     * Turning push off for SPAM stores exactly that one folder id on the server while push as a
     * whole stays enabled. loadAllFilters then reports SPAM as not pushed and INBOX as pushed for
     * ALICE.
     */
    @Test
    public void pushTurnedOffForOneFolderIsKeptByTheServer() throws Exception {
        dataManager.createPushFilterEditor().setFolderPushed(FolderMatcher.SPAM, false);
        await(() -> get("user", "").getJSONArray("push_off_folders").length() == 1);
        assertEquals(FolderMatcher.SPAM, get("user", "").getJSONArray("push_off_folders").getLong(0));
        assertTrue(get("user", "").getBoolean("push_enabled"));

        final AtomicReference<FilterAccessor> filters = new AtomicReference<>();
        dataManager.loadAllFilters(call -> call.call(new DataManager.LoadFiltersListener() {
            @Override
            public void onError() {
                fail();
            }

            @Override
            public void onSuccess(FilterAccessor accessor) {
                filters.set(accessor);
            }
        }));
        await(() -> filters.get() != null);
        assertFalse(filters.get().isFolderPushed(ALICE, FolderMatcher.SPAM));
        assertTrue(filters.get().isFolderPushed(ALICE, FolderMatcher.INBOX));
    }

    /**
     * savePongUrl and setAgreeReceiveNewsletters each tell once and store their values on the
     * server. updateAccountSettings returns true for a known login and false for one with no
     * profile, and sets tracing on the server asynchronously.
     */
    @Test
    public void thePongAddressNewslettersAndTracingAreKeptByTheServerAndAnUnknownAccountIsRefused() throws Exception {
        final List<String> told = new ArrayList<>();
        dataManager.savePongUrl("http://127.0.0.1/pong/7", () -> told.add("pong"));
        dataManager.setAgreeReceiveNewsletters(new AccessCallBackHolder(), ALICE, true, call -> call.call(
                new DataManager.AgreeReceiveNewslettersListener() {
                    @Override
                    public void onError() {
                        told.add("error");
                    }

                    @Override
                    public void onSuccess() {
                        told.add("newsletters");
                    }
                }));
        assertTrue(dataManager.updateAccountSettings(ALICE, true, null));
        assertFalse(dataManager.updateAccountSettings("nobody@example.test", true, null));
        await(() -> told.size() == 2 && get("user", "").getBoolean("tracing"));
        final JSONObject user = get("user", "");
        assertEquals("http://127.0.0.1/pong/7", user.getString("pong_url"));
        assertTrue(user.getBoolean("newsletters"));
    }

    /**
     * Ending another session of ALICE's succeeds. Asking to end the session whose token the app
     * itself uses reports a warning instead, so the server keeps one session.
     */
    @Test
    public void anotherSessionIsEndedAndThisOneIsKept() throws Exception {
        final List<String> told = new ArrayList<>();
        final DataManager.Callback<DataManager.TerminateSessionListener> callback = call -> call.call(
                new DataManager.TerminateSessionListener() {
                    @Override
                    public void onWarning(String message) {
                        told.add("kept");
                    }

                    @Override
                    public void onError(String message) {
                        told.add("error");
                    }

                    @Override
                    public void onSuccess() {
                        told.add("ended");
                    }
                });
        dataManager.terminateSession("alice-tablet", callback);
        await(() -> told.size() == 1);
        dataManager.terminateSession("alice-token", callback);
        await(() -> told.size() == 2);
        assertEquals(List.of("ended", "kept"), told);
        assertEquals(1, get("sessions", "").getJSONArray("sessions").length());
    }

    /**
     * Muting BOB adds a notification filter for him under ALICE, and only for him; unmuting
     * removes it. Each change is awaited with its callback.
     */
    @Test
    public void aMutedSendersNotificationsStopAndComeBackWhenUnmuted() {
        assertFalse(dataManager.hasNotificationFilter(ALICE, BOB));
        final List<String> told = new ArrayList<>();
        dataManager.setContactNotificationsEnabled(BOB, false, call -> call.call(() -> told.add("muted")));
        await(() -> told.size() == 1 && dataManager.hasNotificationFilter(ALICE, BOB));
        assertFalse(dataManager.hasNotificationFilter(ALICE, "carol@example.test"));

        dataManager.setContactNotificationsEnabled(BOB, true, call -> call.call(() -> told.add("unmuted")));
        await(() -> told.size() == 2 && !dataManager.hasNotificationFilter(ALICE, BOB));
    }

    /**
     * Feedback marking letter 1002's "promotions" category as incorrect is accepted and stored on
     * the letter. Translation into "de" returns the letter's current server subject and reports
     * the language asked for.
     */
    @Test
    public void feedbackOnALettersCategoryIsKeptByTheServer() throws Exception {
        final MailCategoryFeedbackCommand.Result result = dataManager.sendCategoryFeedback(
                new MailCategoryFeedbackCommand.Params("1002", "promotions", false)).getFuture().getOrThrow();
        assertTrue(result.isAccepted());
        final JSONObject feedback = get("message", "&id=1002").getJSONObject("category_feedback");
        assertEquals("promotions", feedback.getString("category"));
        assertFalse(feedback.getBoolean("correct"));

        final TranslateLetterCommand.Result translation = dataManager.translateLetter(
                new TranslateLetterCommand.Params("1002", "de")).getFuture().getOrThrow();
        assertEquals(get("message", "&id=1002").getString("subject"), translation.getSubject());
        assertEquals("de", translation.getLanguage());
    }

    /**
     * Uploads a 7-byte file; progress is reported once with all 7 bytes sent. The completion's
     * CommandStatus data is awaited as the signal that the upload ended, and the server's avatar
     * decodes to the same bytes.
     */
    @Test
    public void anAvatarIsUploadedWithItsProgressAndServed() throws Exception {
        final File picture = new File(app.getCacheDir(), "me.png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        final List<Long> progress = new ArrayList<>();
        final AtomicReference<Object> url = new AtomicReference<>();
        dataManager.changeAvatar(dataManager.getCurrentContext(), picture.getPath(),
                data -> progress.add(data.getSent()), command -> url.set(((CommandStatus<?>) command.getResult()).getData()));
        await(() -> url.get() != null);
        assertEquals(List.of(7L), progress);
        assertArrayEquals(Files.readAllBytes(picture.toPath()),
                Base64.getDecoder().decode(get("avatar", "").getString("data")));
    }

    /**
     * savePin and checkPin call back before returning, as the list is checked with no await. The
     * saved "4821" matches and "1111" does not.
     */
    @Test
    public void aSavedPinIsCheckedAndAWrongOneRefused() {
        final List<String> told = new ArrayList<>();
        dataManager.savePin(() -> "4821", () -> told.add("saved"));
        dataManager.checkPin(() -> "4821", matches -> told.add("4821 " + matches));
        dataManager.checkPin(() -> "1111", matches -> told.add("1111 " + matches));
        assertEquals(List.of("saved", "4821 true", "1111 false"), told);
    }

    /**
     * loadContent returns the full content of 1001 with HTML markup in its formatted body.
     * loadMailMessage works from a header with only its id set, and the banner arguments of the
     * callback are not used.
     */
    @Test
    public void messageHeaderAndContentLoad() throws Exception {
        final MailMessageContent lunch = loadContent("1001");
        assertEquals("Lunch on Friday", lunch.getSubject());
        assertTrue(lunch.getFormattedBodyHtml().contains("<"));

        final AtomicReference<MailMessageContent> message = new AtomicReference<>();
        final MailMessage header = new MailMessage();
        header.setId("1003");
        dataManager.loadMailMessage(new AccessCallBackHolder(), header, null, call -> call.call(new DataManager.OnGetMessageCompleteListener() {
            @Override
            public void onFailed(boolean isCancelled) {
                fail();
            }

            @Override
            public void onMessageLoaded(MailMessageContent content, BannersContent top, BannersContent bottom) {
                message.set(content);
            }
        }));
        await(() -> message.get() != null);
        assertEquals("Project plan", message.get().getSubject());
    }

    /**
     * Marks 1001, the third inbox letter, read. The local unread count drops from 2 to 1 first and
     * the server's folder 0 follows.
     */
    @Test
    public void markReadAndFlagAreStoredAndSeenOnTheServer() throws Exception {
        final List<MailMessage> inbox = syncInbox();
        final MailMessage lunch = inbox.get(2);
        dataManager.changeMessagesStatus(Collections.singletonList(lunch), true);
        await(() -> folder(ALICE, 0).getUnreadMessagesCount() == 1);
        await(() -> serverFolder(0).optInt("unread") == 1);

        // Flags are changed by the letter's generated id, not its server id, with one flag to add
        // and none to remove.
        dataManager.changeMessageFlags(ALICE, Collections.singletonList(lunch.getGeneratedId()),
                Collections.singletonList(GetMailsAndThreadRepresentaionsByIds.FLAG_FLAGGED), Collections.emptyList());
        await(() -> get("message", "&id=1001").optBoolean("flagged"));
    }

    /**
     * Moving 1002 to ARCHIVE leaves folder 0 with 2 letters and the archive with 1. Deleting 1003
     * leaves 1 in folder 0 and 1 in trash, on the server as well.
     */
    @Test
    public void movedAndDeletedMessagesLeaveTheirFolderAndAreMovedBackByTheirUndo() throws Exception {
        syncInbox();
        dataManager.executeCommand(new MoveMessagesCmd(app, ALICE, Collections.singletonList("1002"), FolderMatcher.ARCHIVE));
        await(() -> folder(ALICE, FolderMatcher.ARCHIVE).getMessagesCount() == 1 && folder(ALICE, 0).getMessagesCount() == 2);
        assertEquals(1, serverFolder(FolderMatcher.ARCHIVE).getInt("messages"));

        dataManager.executeCommand(new DeleteMessagesCmd(app, ALICE, Collections.singletonList("1003")));
        await(() -> folder(ALICE, FolderMatcher.TRASH).getMessagesCount() == 1 && folder(ALICE, 0).getMessagesCount() == 1);
        assertEquals(1, serverFolder(FolderMatcher.TRASH).getInt("messages"));

        // The last undo operation of ALICE is the delete of 1003. Undoing it brings folder 0 back
        // to 2 letters, and the newest operation then has TRASH as its from-folder.
        final UndoOperation delete = dataManager.getUndoController().getLastOperation(ALICE);
        assertEquals(List.of("1003"), delete.getMessageIds());
        dataManager.getUndoController().undo(delete);
        await(() -> serverFolder(0).getInt("messages") == 2 && folder(ALICE, 0).getMessagesCount() == 2);
        await(() -> dataManager.getUndoController().getLastOperation(ALICE).getFromFolderId() == FolderMatcher.TRASH);

        // Waiting on the command's future ensures the undo list is empty before the last assert
        // runs.
        dataManager.executeCommand(new ClearUndoOperations(app)).getFuture().getOrThrow();
        assertNull(dataManager.getUndoController().getLastOperation(ALICE));
    }

    /**
     * Stops the server so marking 1001 read cannot reach it and stays pending on the current
     * context.
     */
    @Test
    public void goingToBackgroundSendsPendingChangesAndForegroundItsCommand() throws Exception {
        final List<MailMessage> inbox = syncInbox();
        final String baseUrl = server.getBaseUrl();
        server.stop();
        dataManager.changeMessagesStatus(Collections.singletonList(inbox.get(2)), true);
        await(() -> dataManager.getCurrentContext().hasPendingChanges());

        // Restarts on the old port read from the base URL, so the address the app was signed in
        // with still works. The new server loads the file afresh, so its folder 0 starts again at
        // 2 unread.
        server = MailServer.start(Paths.get("stubs/mailserver/mailbox.json"), new URL(baseUrl).getPort());
        // Going to background sends the pending change, bringing the server's unread count to 1
        // and clearing the pending flag.
        dataManager.onBackground(null);
        await(() -> serverFolder(0).optInt("unread") == 1);
        assertFalse(dataManager.getCurrentContext().hasPendingChanges());

        assertFalse(get("user", "").getBoolean("portal_apps_push"));
        // Going to foreground runs a command that turns portal_apps_push on for the user on the
        // server.
        dataManager.onForeground(null);
        await(() -> get("user", "").getBoolean("portal_apps_push"));
    }

    /**
     * The inbox's letters, with threads off.
     */
    private List<MailMessage> syncInbox() {
        // Threads must be off before loading, otherwise folder 0 would come back as thread
        // representations and the casts to MailMessage would fail.
        ThreadPreferenceActivity.setThreadsEnabled(app, ALICE, false);
        final List<MailMessage> inbox = new ArrayList<>();
        // Waits for exactly 3 items, the number of letters seeded in ALICE's folder 0.
        for (Object item : loadFolder(0L, 3)) {
            inbox.add((MailMessage) item);
        }
        return inbox;
    }

    /**
     * The folder's first items, synced with the server, once there are as many as given.
     */
    private List<?> loadFolder(long folderId, int size) {
        // Starts from an empty list so the size check fails until the use case has delivered.
        final AtomicReference<List<?>> items = new AtomicReference<>(Collections.emptyList());
        final LoadItemsUseCase<Long> useCase = dataManager.createThreadUseCase(accessor(), folderId, true, false, true);
        useCase.applyAndExecute(items::set);
        // The size must match exactly, so a folder holding more items than size never satisfies
        // the wait.
        await(() -> items.get().size() == size);
        // The use case is released once the list has been taken.
        useCase.release();
        return items.get();
    }

    /**
     * Each call gives a fresh callback holder bound to the data manager.
     */
    private PersistentHolderAccessor accessor() {
        return new PersistentHolderAccessor(new AccessCallBackHolder(), dataManager);
    }

    /**
     * Waits for the user's cloud info; an error fails the test at once.
     */
    private UserMailCloudInfo loadCloudInfo() {
        final AtomicReference<UserMailCloudInfo> info = new AtomicReference<>();
        dataManager.loadCloudInfo(dataManager.getCurrentContext(), new DataManager.CloudInfoListener() {
            @Override
            public void onSuccess(UserMailCloudInfo loaded) {
                info.set(loaded);
            }

            @Override
            public void onError() {
                fail();
            }
        }, new AccessCallBackHolder());
        await(() -> info.get() != null);
        return info.get();
    }

    /**
     * Loads a letter's full content by server id and waits for it; onError fails the test.
     */
    private MailMessageContent loadContent(String messageId) throws Exception {
        final AtomicReference<MailMessageContent> loaded = new AtomicReference<>();
        dataManager.loadMailMessageContent(new AccessCallBackHolder(), messageId,
                call -> call.call(new DataManager.GetMailMessageContentListener() {
                    @Override
                    public void onMessageLoaded(MailMessageContent content) {
                        loaded.set(content);
                    }

                    @Override
                    public void onError() {
                        fail();
                    }
                }), null);
        await(() -> loaded.get() != null);
        return loaded.get();
    }

    /**
     * Keeps the aliases' order so callers can compare with ordered lists.
     */
    private static List<String> emails(List<Alias> aliases) {
        final List<String> emails = new ArrayList<>();
        for (Alias alias : aliases) {
            emails.add(alias.getEmail());
        }
        return emails;
    }

    /**
     * Keeps the profiles' order so callers can compare with ordered lists.
     */
    private static List<String> logins(List<MailboxProfile> profiles) {
        final List<String> logins = new ArrayList<>();
        for (MailboxProfile profile : profiles) {
            logins.add(profile.getLogin());
        }
        return logins;
    }

    /**
     * The HTTP status of a request to the stand-in; with a body it is a POST.
     */
    private int status(String path, String login, String token, String body) throws Exception {
        // Login and token travel as query parameters. The server decides on the token, so a
        // logged-out account's old token yields 401.
        final HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + "api/v1/" + path
                + "?login=" + login + "&token=" + token).openConnection();
        // With a body the request becomes a POST that writes it as UTF-8; without one it stays a
        // GET.
        if (body != null) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode gives the status even for codes such as 401, where reading the response
        // stream would throw.
        return connection.getResponseCode();
    }

    /**
     * Reads the local folder cache, not the server. It returns null for a folder not yet synced,
     * which setUp's wait relies on.
     */
    private MailBoxFolder folder(String login, long id) {
        return dataManager.getMailCache().getFolderCache().getById(id, login);
    }

    /**
     * Scans the server's folder list for the id and returns null when none matches, so a caller's
     * getInt on the result would then throw.
     */
    private JSONObject serverFolder(long id) throws Exception {
        final JSONArray folders = get("folders", "").getJSONArray("folders");
        for (int i = 0; i < folders.length(); i++) {
            if (folders.getJSONObject(i).getLong("id") == id) {
                return folders.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * Always queries as ALICE with her token. query must start with "&" because it is appended
     * after the token, and a response of 400 or above makes openStream throw and fail the test.
     */
    private JSONObject get(String path, String query) throws Exception {
        try (InputStream in = new URL(server.getBaseUrl() + "api/v1/" + path + "?login=" + ALICE + "&token=alice-token"
                + query).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
