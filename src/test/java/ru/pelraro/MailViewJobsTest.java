/*
 * Checks the letter screen end to end. start copies the mailbox and a configuration with extra
 * settings into a temporary folder, starts a MailServer, signs in and opens MailboxActivity. open
 * or pick then taps a row of its mail list and builds ReadActivity from the intent that started.
 * Tests drive the letter's views, toolbar menu, dialogs and JavaScript bridges, and read results
 * from the views, Robolectric shadows, the log, or the server's API through get, letter and sent.
 * restart swaps the server for one on the same port over an edited mailbox, so the address the app
 * signed in with keeps working.
 */
package ru.pelraro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.pelraro.MailboxStart.awaitAnimated;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Checkable;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.j256.ormlite.dao.Dao;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.my.mail.R;
import com.nobu_games.android.view.web.MailMessageContainer;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.FolderMatcher;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.stubs.googlepay.GooglePay;
import ru.pelraro.portal.features.CloudFolderChooserActivity;
import ru.pelraro.stubs.mailserver.MailServer;
import ru.pelraro.ui.MailboxActivity;
import ru.pelraro.ui.SearchActivity;
import ru.pelraro.ui.addressbook.card.ContactActivity;
import ru.pelraro.ui.attachmentsgallery.AttachmentGalleryActivity;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.mailbox.AmpBridge;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.MailViewSentFragment;
import ru.pelraro.ui.fragments.mailbox.MessageRenderJsBridge;
import ru.pelraro.ui.fragments.mailbox.ReplyMenuFragment;
import ru.pelraro.ui.fragments.mailbox.SubmitHandlerJsBridge;
import ru.pelraro.ui.fragments.mailbox.newmail.BubbleView;
import ru.pelraro.ui.photos.ImageViewerActivity;
import ru.pelraro.ui.readmail.ReadActivity;
import ru.pelraro.ui.writemail.WriteActivity;
import ru.pelraro.utils.Locator;

/**
 * The mail view's jobs, from the launcher's list against the mail server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MailViewJobsTest {
    /**
     * Replaced by restart, so tearDown stops the current one.
     */
    private MailServer server;
    private MailboxActivity launcher;
    /**
     * Controller of the last ReadActivity built through open, kept so tests can recreate, pause or
     * destroy it.
     */
    private ActivityController<ReadActivity> reading;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private void start() throws Exception {
        // An empty settings object leaves the configuration as stored.
        start(new JSONObject());
    }

    /**
     * Starts with these settings added to the stand-in's configuration.
     */
    private void start(JSONObject settings) throws Exception {
        final Path mailbox = folder.getRoot().toPath().resolve("mailbox.json");
        Files.copy(Paths.get("stubs/mailserver/mailbox.json"), mailbox);
        final JSONObject configuration = new JSONObject(Files.readString(Paths.get("stubs/mailserver/configuration.json")));
        // Each top-level key replaces the same key under config, so a nested object such as
        // phishing_config is replaced whole rather than merged.
        for (String key : settings.keySet()) {
            configuration.getJSONObject("config").put(key, settings.get(key));
        }
        Files.writeString(mailbox.resolveSibling("configuration.json"), configuration.toString());
        server = MailServer.start(mailbox, 0);
        final Application app = RuntimeEnvironment.getApplication();
        MailboxStart.signIn(app, mailbox, server.getBaseUrl());
        launcher = Robolectric.buildActivity(MailboxActivity.class).setup().get();
        final CommonDataManager dataManager = CommonDataManager.from(app);
        // Only the folder cache is awaited; the list may still be filling, which pick waits for.
        awaitAnimated(() -> dataManager.getMailCache().getFolderCache().getAll().size() > 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Picks the list's row of that text and opens the letter it starts.
     */
    private ReadActivity open(String row) throws Exception {
        // setup takes the activity through create, start and resume.
        reading = Robolectric.buildActivity(ReadActivity.class, pick(row)).setup();
        return reading.get();
    }

    /**
     * Picks the list's row of that text and gives the start of the letter's activity.
     */
    private Intent pick(String row) throws Exception {
        final RecyclerView list = launcher.findViewById(R.id.mail_list);
        // Rows are matched by their whole text, such as Lunch on Friday (1).
        awaitAnimated(() -> find(list, row) != null);
        find(list, row).performClick();
        // peek waits without consuming; getNextStartedActivity then takes the intent off the
        // queue, so the next pick sees only its own start.
        awaitAnimated(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void aLetterPickedInTheListShowsItsHeaderAddressesAndBody() throws Exception {
        start();
        final ReadActivity read = open("Lunch on Friday (1)");
        final TextView subject = read.findViewById(R.id.mailbox_mailmessage_content_theme);
        // The subject view can be null until the letter's fragment is laid out, and the body must
        // be loaded into the web view.
        awaitAnimated(() -> subject != null && "Lunch on Friday".contentEquals(subject.getText())
                && loaded(read) != null && loaded(read).contains("Shall we meet at noon?"));
        assertTrue(texts(read.findViewById(R.id.from_addr_block)).contains("bob@example.test"));
        assertTrue(texts(read.findViewById(R.id.to_addr_block)).contains("alice@example.test"));
        // Recipients start collapsed, and the toggle button expands them.
        assertFalse(read.findViewById(R.id.to_addr_block).isShown());
        read.findViewById(R.id.toggle_btn).performClick();
        awaitAnimated(() -> read.findViewById(R.id.to_addr_block).isShown());
    }

    @Test
    public void theNextAndThePreviousLetterOpenByPaging() throws Exception {
        start();
        final ReadActivity read = open("Summer sale (1)");
        // The pager holds the list's three letters in list order: Project plan at 0, Summer sale
        // at 1, Lunch on Friday at 2.
        final ViewPager2 pager = read.findViewById(R.id.read_mails_pager);
        awaitAnimated(() -> "Summer sale".equals(subject(read)) && pager.getAdapter().getItemCount() == 3);
        // From Summer sale at 1, one step forward is Lunch on Friday at 2, and two steps back from
        // there is Project plan at 0.
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        awaitAnimated(() -> "Lunch on Friday".equals(subject(read)));
        pager.setCurrentItem(pager.getCurrentItem() - 2);
        awaitAnimated(() -> "Project plan".equals(subject(read)));
        // Recreating, as on a rotation, must keep the pager on the letter shown.
        final ReadActivity rotated = reading.recreate().get();
        awaitAnimated(() -> "Project plan".equals(subject(rotated)));
    }

    private static String subject(ReadActivity read) {
        final MailViewFragment current = read.getCurrentMailViewFragment();
        // Null while paging leaves no current fragment or view, so awaits keep polling.
        final TextView subject = current == null || current.getView() == null ? null
                : current.getView().findViewById(R.id.mailbox_mailmessage_content_theme);
        return subject == null ? null : subject.getText().toString();
    }

    @Test
    public void aLetterInSentOpensTheSentVariantWithItsHeader() throws Exception {
        start();
        // Switching to Sent before the row is picked makes the list show Sent's letters.
        CommonDataManager.from(RuntimeEnvironment.getApplication()).setFolderId(FolderMatcher.SENT);
        final ReadActivity read = open("Re: Lunch on Friday (1)");
        awaitAnimated(() -> "Re: Lunch on Friday".equals(subject(read))
                && texts(read.getCurrentMailViewFragment().getView().findViewById(R.id.to_addr_block)).contains("bob@example.test"));
        // A letter from Sent gets the MailViewSentFragment variant, whose header shows the
        // recipient.
        assertTrue(read.getCurrentMailViewFragment() instanceof MailViewSentFragment);
    }

    @Test
    public void theLetterAndItsDarkThemeSurviveARotation() throws Exception {
        start();
        final ReadActivity before = open("Lunch on Friday (1)");
        // The body carries color:#000000 before dark mode is toggled.
        awaitAnimated(() -> loaded(before) != null && loaded(before).contains("color:#000000"));
        shadowOf(before).clickMenuItem(R.id.toolbar_mailview_action_toggle_dark_mode);
        // Dark mode must survive the recreation, seen as color:#FFFFFF in the reloaded body along
        // with its text.
        final ReadActivity read = reading.recreate().get();
        awaitAnimated(() -> "Lunch on Friday".equals(subject(read)) && loaded(read) != null
                && loaded(read).contains("color:#FFFFFF") && loaded(read).contains("Shall we meet at noon?"));
    }

    @Test
    public void homeClosesTheLetter() throws Exception {
        start();
        final ReadActivity read = open("Lunch on Friday (1)");
        shadowOf(read).clickMenuItem(android.R.id.home);
        assertTrue(read.isFinishing());
    }

    @Test
    public void aLetterWithImagesShowsTheImagesPanelAndATapLoadsThem() throws Exception {
        start();
        // The signature paragraph is replaced by an image tag, so the body refers to an external
        // image.
        restart("<p>Bob</p>", "<img src='https://images.example.test/noon.png'>");
        final ReadActivity read = open("Lunch on Friday (1)");
        final View panel = read.findViewById(R.id.show_images_layout);
        awaitAnimated(() -> loaded(read) != null && loaded(read).contains("noon.png") && panel.isShown());
        final WebView body = findWebView(read.getCurrentMailViewFragment().getView());
        // Network images stay blocked while the panel offers to load them.
        assertTrue(body.getSettings().getBlockNetworkImage());
        read.findViewById(R.id.show_images_text).performClick();
        // One tap hides the panel and unblocks network images.
        assertFalse(panel.isShown() || body.getSettings().getBlockNetworkImage());
    }

    @Test
    public void aLetterTheServerNoLongerHasShowsTheErrorAndARetryShowsItOnceItIsBack() throws Exception {
        start();
        // The intent is taken first, while the server still has the letter listed.
        final Intent letter = pick("Lunch on Friday (1)");
        // Renaming the id leaves the server without 1001, holding 1001-gone with thread 1001
        // instead.
        restart("\"id\": \"1001\"", "\"id\": \"1001-gone\", \"thread\": \"1001\"");
        final ReadActivity read = Robolectric.buildActivity(ReadActivity.class, letter).setup().get();
        final View error = read.findViewById(R.id.unable_to_load_message);
        awaitAnimated(() -> error.isShown() && read.findViewById(R.id.retry).isShown());
        // Replacing empty text by itself keeps the mailbox as stored, so 1001 is back for the
        // retry.
        restart("", "");
        read.findViewById(R.id.retry).performClick();
        awaitAnimated(() -> !error.isShown() && loaded(read) != null && loaded(read).contains("Shall we meet at noon?"));
    }

    @Test
    public void aLetterFailingItsDkimCheckShowsTheWarningInItsHeader() throws Exception {
        start();
        // Adds a failed dkim value to the lunch letter, right after its subject.
        restart("\"subject\": \"Lunch on Friday\",", "\"subject\": \"Lunch on Friday\", \"dkim\": \"fail\",");
        final ReadActivity read = open("Lunch on Friday (1)");
        awaitAnimated(() -> texts(read.findViewById(R.id.mailbox_mailmessage_content_view))
                .contains("The sender of this letter is not confirmed"));
    }

    @Test
    public void aLetterInAProtectedFolderShowsTheDenialAndItsPasswordOpensIt() throws Exception {
        start();
        final Intent letter = pick("Lunch on Friday (1)");
        // Gives the inbox a password on the server.
        restart("{\"id\": 0, \"name\": \"Inbox\"}", "{\"id\": 0, \"name\": \"Inbox\", \"password\": \"secret\"}");
        final CommonDataManager dataManager = CommonDataManager.from(RuntimeEnvironment.getApplication());
        dataManager.getRefreshCommand();
        // Waits until a cached folder is marked access restricted, so the new screen sees the
        // protection.
        awaitAnimated(() -> dataManager.getMailCache().getFolderCache().getAll().stream()
                .anyMatch(MailBoxFolder::isAccessRestricted));
        // Built from the intent taken before the folder got its password.
        final ReadActivity read = Robolectric.buildActivity(ReadActivity.class, letter).setup().get();
        final TextView denial = read.findViewById(R.id.message_in_protected_folder);
        // The denial names the protected folder.
        awaitAnimated(() -> denial.isShown() && denial.getText().toString().contains("Inbox"));
        read.findViewById(R.id.enter_password).performClick();
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The password field is the first EditText in the dialog's views.
        findView(dialog.getWindow().getDecorView(), EditText.class).setText("secret");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitAnimated(() -> !denial.isShown() && loaded(read) != null && loaded(read).contains("Shall we meet at noon?"));
    }

    /**
     * Starts the stand-in anew on its port, from the copied mailbox with the text replaced, once the
     * list has its letters.
     */
    private void restart(String text, String replacement) throws Exception {
        // Waiting for list rows first lets the first load finish before the server stops.
        awaitAnimated(() -> ((RecyclerView) launcher.findViewById(R.id.mail_list)).getChildCount() > 0);
        final Path mailbox = folder.getRoot().toPath().resolve("mailbox.json");
        // The same port is reused, so the address the app signed in with stays valid.
        final int port = URI.create(server.getBaseUrl()).getPort();
        server.stop();
        // Each restart rebuilds from the stored mailbox, so earlier replacements are dropped,
        // while the configuration file is left as it is.
        Files.writeString(mailbox, Files.readString(Paths.get("stubs/mailserver/mailbox.json")).replace(text, replacement));
        server = MailServer.start(mailbox, port);
    }

    @Test
    public void theToolbarOffersTheActionsTheLettersFolderAllows() throws Exception {
        start();
        final ReadActivity read = open("Lunch on Friday (1)");
        final Menu menu = ((Toolbar) read.findViewById(R.id.toolbar)).getMenu();
        // The delete item may be missing or hidden at first, so the wait covers both.
        awaitAnimated(() -> menu.findItem(R.id.toolbar_mailview_action_delete) != null
                && menu.findItem(R.id.toolbar_mailview_action_delete).isVisible());
        assertTrue(menu.findItem(R.id.toolbar_mailview_action_spam).isVisible());
        assertTrue(menu.findItem(R.id.toolbar_mailview_action_archive).isEnabled());
        // An inbox letter is not offered unspam.
        assertFalse(menu.findItem(R.id.toolbar_mailview_action_unspam).isVisible());
    }

    @Test
    public void theHeadersFlagAndReadButtonsChangeTheLetterOnTheServer() throws Exception {
        start();
        final ReadActivity read = open("Lunch on Friday (1)");
        // Loaded before any tap, so the header shows this letter's state.
        awaitLoaded(read);
        final Checkable flag = read.findViewById(R.id.mailbox_mailmessage_content_flagged);
        ((View) flag).performClick();
        // Flagged both on the server and in the checkable view.
        awaitAnimated(() -> letter("1001").optBoolean("flagged") && flag.isChecked());
        final Checkable unread = read.findViewById(R.id.mailbox_mailmessage_content_readed);
        // Opening has already marked the letter read: the server says read and the button is
        // unchecked.
        awaitAnimated(() -> !letter("1001").optBoolean("unread") && !unread.isChecked());
        ((View) unread).performClick();
        // The same button sets the letter unread again.
        awaitAnimated(() -> letter("1001").optBoolean("unread") && unread.isChecked());
    }

    @Test
    public void anUnreadLetterOpenedOrPagedToIsMarkedRead() throws Exception {
        start();
        final ReadActivity read = open("Summer sale (1)");
        final ViewPager2 pager = read.findViewById(R.id.read_mails_pager);
        // Summer sale, 1002, is read on the server once opened, and its read button is unchecked.
        awaitAnimated(() -> !letter("1002").optBoolean("unread") && pager.getAdapter().getItemCount() == 3
                && !((Checkable) read.getCurrentMailViewFragment().getView().findViewById(R.id.mailbox_mailmessage_content_readed)).isChecked());
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        // Paging to Lunch on Friday marks 1001 read too.
        awaitAnimated(() -> "Lunch on Friday".equals(subject(read)) && !letter("1001").optBoolean("unread"));
        // Set unread by its button, the loaded letter is read again when paged back to.
        read.getCurrentMailViewFragment().getView().findViewById(R.id.mailbox_mailmessage_content_readed).performClick();
        // The server has 1001 unread and the fragment's header reports it as new.
        awaitAnimated(() -> letter("1001").optBoolean("unread") && read.getCurrentMailViewFragment().getHeaderInfo().isNew());
        // One step back to Summer sale and forward again, after which 1001 must be read on the
        // server once more.
        pager.setCurrentItem(pager.getCurrentItem() - 1);
        awaitAnimated(() -> "Summer sale".equals(subject(read)));
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        awaitAnimated(() -> "Lunch on Friday".equals(subject(read)) && !letter("1001").optBoolean("unread"));
    }

    @Test
    public void deleteArchiveAndSpamMoveTheLetterAndSpamAsksFirst() throws Exception {
        start();
        // The body is awaited before the menu item is clicked, on a new screen for each letter.
        shadowOf(awaitLoaded(open("Lunch on Friday (1)"))).clickMenuItem(R.id.toolbar_mailview_action_delete);
        awaitAnimated(() -> letter("1001").optLong("folder") == FolderMatcher.TRASH);
        shadowOf(awaitLoaded(open("Summer sale (1)"))).clickMenuItem(R.id.toolbar_mailview_action_archive);
        awaitAnimated(() -> letter("1002").optLong("folder") == FolderMatcher.ARCHIVE);

        final ReadActivity read = awaitLoaded(open("Project plan (1)"));
        shadowOf(read).clickMenuItem(R.id.toolbar_mailview_action_spam);
        // The first spam tap only opens the confirmation, which the negative button cancels.
        awaitAnimated(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(read).clickMenuItem(R.id.toolbar_mailview_action_spam);
        awaitAnimated(() -> ShadowDialog.getLatestDialog().isShowing());
        // Still in the inbox while the second confirmation is showing.
        assertEquals(FolderMatcher.INBOX, letter("1003").optLong("folder"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitAnimated(() -> letter("1003").optLong("folder") == FolderMatcher.SPAM);
    }

    @Test
    public void aLetterMovesToTheChosenFolderNotTheOneItIsInAndUndoBringsItBack() throws Exception {
        start();
        final ReadActivity read = awaitLoaded(open("Lunch on Friday (1)"));
        shadowOf(read).clickMenuItem(R.id.toolbar_mailview_action_move);
        awaitAnimated(() -> ShadowDialog.getLatestDialog() != null);
        // The folder names are the dialog adapter's items.
        final ListView folders = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        final List<Object> names = new ArrayList<>();
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            names.add(folders.getAdapter().getItem(i));
        }
        // The letter's own folder is left out of the choices.
        assertFalse(names.contains("Inbox"));
        final int projects = names.indexOf("Projects");
        // The row's view is passed, so the click runs as a tap on it.
        folders.performItemClick(folders.getAdapter().getView(projects, null, folders), projects, projects);
        // Moved to folder 7, Projects, with the snackbar's undo action up.
        awaitAnimated(() -> letter("1001").optLong("folder") == 7
                && read.findViewById(com.google.android.material.R.id.snackbar_action) != null);
        assertTrue(texts(read.getWindow().getDecorView()).contains("1 letter moved"));
        // The result reports the target folder to the caller; -1 as the default makes a missing
        // extra fail.
        assertEquals(7, shadowOf(read).getResultIntent().getLongExtra("extra_folder_to", -1));
        // Undo returns 1001 to the inbox on the server.
        read.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        awaitAnimated(() -> letter("1001").optLong("folder") == FolderMatcher.INBOX);
    }

    @Test
    public void aLetterLeavesTheSpamForTheInboxAndTheTrashForGood() throws Exception {
        start();
        final CommonDataManager dataManager = CommonDataManager.from(RuntimeEnvironment.getApplication());
        // Switching the list to Spam before the pick lists its letter, 1006.
        dataManager.setFolderId(FolderMatcher.SPAM);
        shadowOf(awaitLoaded(open("You have won (1)"))).clickMenuItem(R.id.toolbar_mailview_action_unspam);
        awaitAnimated(() -> letter("1006").optLong("folder") == FolderMatcher.INBOX);

        dataManager.setFolderId(FolderMatcher.INBOX);
        shadowOf(awaitLoaded(open("Lunch on Friday (1)"))).clickMenuItem(R.id.toolbar_mailview_action_delete);
        awaitAnimated(() -> letter("1001").optLong("folder") == FolderMatcher.TRASH);
        dataManager.setFolderId(FolderMatcher.TRASH);
        // Opened again from Trash, delete removes it for good: the server's answer then lacks an
        // id, or letter gives its empty object on an error.
        shadowOf(awaitLoaded(open("Lunch on Friday (1)"))).clickMenuItem(R.id.toolbar_mailview_action_delete);
        awaitAnimated(() -> !letter("1001").has("id"));
    }

    @Test
    public void unsubscribingIsOfferedForANewsletterAndLeavesItsMailingList() throws Exception {
        start();
        final Menu menu = ((Toolbar) open("Lunch on Friday (1)").findViewById(R.id.toolbar)).getMenu();
        awaitAnimated(() -> menu.findItem(R.id.toolbar_mailview_action_delete) != null
                && menu.findItem(R.id.toolbar_mailview_action_delete).isVisible());
        // Lunch on Friday is not a newsletter, so unsubscribe stays hidden.
        assertFalse(menu.findItem(R.id.toolbar_mailview_action_unsubscribe).isVisible());
        // Summer sale offers it; the server records the unsubscription and a dialog confirms it.
        pick(open("Summer sale (1)"), R.id.toolbar_mailview_action_unsubscribe);
        awaitAnimated(() -> letter("1002").optBoolean("unsubscribed"));
        awaitAnimated(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("You have unsubscribed"));
    }

    private ReadActivity awaitLoaded(ReadActivity read) throws InterruptedException {
        // Waits for any body at all, not for particular text.
        awaitAnimated(() -> loaded(read) != null);
        return read;
    }

    @Test
    public void theSenderIsMutedFromTheMenuShownMutedAndUnmutedAgain() throws Exception {
        // Started with the reminder setting on, then mute is picked from the lunch letter's menu.
        final ReadActivity read = openAndPick("{\"important_letter_reminder\": {\"enabled\": true}}", R.id.toolbar_mailview_action_mute);
        awaitAnimated(() -> "No more notifications of letters from bob@example.test".equals(ShadowToast.getTextOfLatestToast()));
        // The server's user record lists the muted sender.
        assertEquals("[\"bob@example.test\"]", get("user", "").getJSONArray("muted").toString());
        awaitAnimated(() -> muteIcon(read).getVisibility() == View.VISIBLE);
        pick(read, R.id.toolbar_mailview_action_unmute);
        awaitAnimated(() -> "Notifications of letters from bob@example.test are on".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[]", get("user", "").getJSONArray("muted").toString());
        awaitAnimated(() -> muteIcon(read).getVisibility() == View.GONE);
        // After unmuting, mute is offered again.
        assertTrue(((Toolbar) read.findViewById(R.id.toolbar)).getMenu().findItem(R.id.toolbar_mailview_action_mute).isVisible());
    }

    /**
     * The mute mark of the letter's sender.
     */
    private static View muteIcon(ReadActivity read) {
        return read.getCurrentMailViewFragment().getView().findViewById(R.id.from_addr_block).findViewById(R.id.mute_icon);
    }

    @Test
    public void aLinkOrAnAddressPressedLongInTheBodyIsCopied() throws Exception {
        start();
        // openLoaded waits for a text of the body, not just for a load.
        final ReadActivity read = openLoaded("Lunch on Friday (1)", "Shall we meet at noon?");
        final ClipboardManager clipboard = (ClipboardManager) read.getSystemService(Context.CLIPBOARD_SERVICE);
        // A link hit: the context menu offers open, copy and share, in that order.
        ListView items = pressLong(read, WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://example.test/menu");
        // texts gives each item's text followed by a newline.
        assertEquals("[Open link\n, Copy link\n, Share link\n]", "[" + texts(items.getChildAt(0)) + ", "
                + texts(items.getChildAt(1)) + ", " + texts(items.getChildAt(2)) + "]");
        // Item 1, copy, puts the URL on the clipboard.
        shadowOf(items).performItemClick(1);
        awaitAnimated(() -> clipboard.hasPrimaryClip()
                && "https://example.test/menu".contentEquals(clipboard.getPrimaryClip().getItemAt(0).getText()));
        // An address hit offers copy as its first item.
        items = pressLong(read, WebView.HitTestResult.EMAIL_TYPE, "carol@example.test");
        assertEquals("Copy address\n", texts(items.getChildAt(0)));
        shadowOf(items).performItemClick(0);
        awaitAnimated(() -> "carol@example.test".contentEquals(clipboard.getPrimaryClip().getItemAt(0).getText()));
    }

    @Test
    public void theSendersLettersAreFoundInEveryFolderAndAFoundLetterOpens() throws Exception {
        start();
        final ReadActivity read = openLoaded("Project plan (1)", "The plan for the next quarter");
        // Long-pressing the sender's bubble opens a popup window.
        findView(read.getCurrentMailViewFragment().getView(), BubbleView.class).performLongClick();
        final View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        button(popup, "Find letters from this address").performClick();
        // The search screen's first child under its content root is its result list.
        final RecyclerView found = (RecyclerView) ((ViewGroup) Robolectric.buildActivity(SearchActivity.class,
                shadowOf(read).getNextStartedActivity()).setup().get().findViewById(android.R.id.content)).getChildAt(0);
        awaitAnimated(() -> found.getChildCount() == 3);
        // Three letters from that address across folders, each row giving the sender, then the
        // subject.
        assertEquals("carol@example.test\nRe: Garden plan\ncarol@example.test\nGarden plan\ncarol@example.test\nProject plan\n",
                texts(found));
        // find matches the whole row text, sender and subject joined by a newline.
        find(found, "carol@example.test\nGarden plan").performClick();
        // The row's context is the search activity, whose started intent opens the letter.
        final ReadActivity opened = Robolectric.buildActivity(ReadActivity.class,
                shadowOf((Activity) found.getContext()).getNextStartedActivity()).setup().get();
        awaitAnimated(() -> "Garden plan".equals(subject(opened)));
    }

    @Test
    public void anAddressWithNoLettersFindsAnEmptyList() throws Exception {
        start();
        final ReadActivity read = openLoaded("Lunch on Friday (1)", "Shall we meet at noon?");
        // Item 2 of the address menu starts the search for that address.
        shadowOf(pressLong(read, WebView.HitTestResult.EMAIL_TYPE, "nobody@example.test")).performItemClick(2);
        final SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(read).getNextStartedActivity()).setup().get();
        // The clock must move 1000 ms, giving results time to arrive before the list is checked to
        // be empty.
        final long since = SystemClock.uptimeMillis();
        awaitAnimated(() -> SystemClock.uptimeMillis() - since > 1000);
        assertEquals(0, ((RecyclerView) ((ViewGroup) search.findViewById(android.R.id.content)).getChildAt(0)).getChildCount());
    }

    @Test
    public void openLinkOnAPictureInTheBodyOpensTheViewerWithIt() throws Exception {
        start();
        final ReadActivity read = openLoaded("Lunch on Friday (1)", "Shall we meet at noon?");
        shadowOf(pressLong(read, WebView.HitTestResult.IMAGE_TYPE, "https://pics.example.test/noon.png")).performItemClick(0);
        final Intent viewer = shadowOf(read).getNextStartedActivity();
        // The viewer gets the picture's URL as its only URL.
        assertEquals(List.of("https://pics.example.test/noon.png"), viewer.getStringArrayListExtra("extra_urls"));
        // setup only has to run without throwing.
        Robolectric.buildActivity(ImageViewerActivity.class, viewer).setup();
    }

    /**
     * Presses the letter's body long where the hit is of the type and extra; gives the menu's items.
     */
    private static ListView pressLong(ReadActivity read, int type, String extra) throws Exception {
        final WebView body = findWebView(read.findViewById(R.id.mailbox_mailmessage_content_view));
        // The shadow returns this hit from getHitTestResult, so the menu built is the one for that
        // hit type.
        shadowOf(body).setHitTestResult(ShadowWebView.createHitTestResult(type, extra));
        body.showContextMenu();
        // The menu shows as an AlertDialog, whose list is returned.
        return dialog().getListView();
    }

    @Test
    @Config(qualifiers = "de")
    public void theLetterIsTranslatedFromTheMenu() throws Exception {
        final ReadActivity read = openAndPick("{\"enable_translate_letter\": true}", R.id.toolbar_mailview_action_translate_letter);
        // The translated paragraph replaces the original in the body, with the signature kept.
        awaitAnimated(() -> loaded(read).contains("<p>sollen wir treffen um Mittag?</p><p>Bob</p>"));
    }

    @Test
    @Config(qualifiers = "de")
    public void anEnglishLetterIsTranslatedOnItsOwnForAGermanReader() throws Exception {
        // With autodetection on, no menu pick is needed for the translated text to appear.
        start(new JSONObject("{\"enable_translate_letter\": true, \"enable_autodetect_translate_letter\": true}"));
        openLoaded("Lunch on Friday (1)", "sollen wir treffen um Mittag?");
    }

    @Test
    public void aReminderPickedFromTheMenuIsKeptAndNoOtherOffered() throws Exception {
        final ReadActivity read = openAndPick("{\"important_letter_reminder\": {\"enabled\": true}}", R.id.toolbar_mailview_action_remind);
        final AlertDialog picker = dialog();
        // The dialog's custom view holds a group with a DatePicker first and a TimePicker second.
        final ViewGroup pickers = (ViewGroup) ((ViewGroup) picker.findViewById(R.id.custom)).getChildAt(0);
        ((DatePicker) pickers.getChildAt(0)).updateDate(2030, Calendar.MARCH, 4);
        ((TimePicker) pickers.getChildAt(1)).setHour(9);
        ((TimePicker) pickers.getChildAt(1)).setMinute(30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The same local date and time as set in the pickers, in milliseconds.
        final long time = new GregorianCalendar(2030, Calendar.MARCH, 4, 9, 30).getTimeInMillis();
        awaitAnimated(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("You will be reminded of the letter on " + DateUtils.formatDateTime(read, time,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME), ShadowToast.getTextOfLatestToast());
        // The server keeps the reminder in seconds, so the milliseconds are divided by 1000.
        assertEquals(time / 1000, get("message", "&id=1001").getLong("reminder"));
        final Menu menu = ((Toolbar) read.findViewById(R.id.toolbar)).getMenu();
        // Once a reminder is set, the item is hidden.
        awaitAnimated(() -> !menu.findItem(R.id.toolbar_mailview_action_remind).isVisible());
    }

    @Test
    public void theLettersCategoryIsChangedFromTheMenuAndThenOfferedForRemoval() throws Exception {
        final ReadActivity read = openAndPick("{\"important_letter_reminder\": {\"enabled\": true}}", R.id.toolbar_mailview_action_change_cat);
        final AlertDialog categories = dialog();
        // Row 1 of the categories reads Orders.
        assertEquals("Orders\n", texts(categories.getListView().getChildAt(1)));
        shadowOf(categories.getListView()).performItemClick(1);
        // The server stores the chosen category as the letter's transaction.
        awaitAnimated(() -> "Orders".equals(get("message", "&id=1001").optString("transaction")));
        pick(read, R.id.toolbar_mailview_action_change_cat);
        // Waits for a new dialog rather than the first one.
        awaitAnimated(() -> ShadowDialog.getLatestDialog() != categories);
        final ListView items = dialog().getListView();
        // With a category set, the last item offers its removal.
        assertEquals("No category\n", texts(items.getChildAt(items.getChildCount() - 1)));
        shadowOf(items).performItemClick(items.getChildCount() - 1);
        awaitAnimated(() -> !get("message", "&id=1001").has("transaction"));
    }

    @Test
    public void labelsPickedFromTheMenuAreKeptAndShownInTheHeader() throws Exception {
        final ReadActivity read = openAndPick("{\"colored_tags_config\": {\"enabled\": true}}", R.id.toolbar_mailview_action_add_colored_tag);
        final AlertDialog labels = dialog();
        // Rows 0 and 3 are ticked; the server then stores label ids 1 and 4, each one above its
        // row.
        shadowOf(labels.getListView()).performItemClick(0);
        shadowOf(labels.getListView()).performItemClick(3);
        labels.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitAnimated(() -> "[1,4]".equals(String.valueOf(get("message", "&id=1001").optJSONArray("labels"))));
        // The header lists the names of the chosen labels.
        assertTrue(texts(read.findViewById(R.id.mailbox_mailmessage_content_view)).contains("Red, Blue\n"));
    }

    @Test
    @Config(shadows = {PrintService.class, LoadingWebView.class})
    public void theLetterIsPrintedAndSavedAsPdfThroughThePrintService() throws Exception {
        final ReadActivity read = openAndPick("{}", R.id.toolbar_mailview_action_print);
        // The job is named by the letter's subject.
        awaitAnimated(() -> PrintService.jobs.containsKey("Lunch on Friday"));
        // Removing the entry means the wait after save as PDF passes only on a new job.
        assertTrue(LoadingWebView.pages.get(PrintService.jobs.remove("Lunch on Friday")).contains("Shall we meet at noon?"));
        pick(read, R.id.toolbar_mailview_action_save_as_pdf);
        awaitAnimated(() -> PrintService.jobs.containsKey("Lunch on Friday"));
    }

    /**
     * The print service, which Robolectric does not run: keeps the jobs asked of it by name.
     */
    @Implements(PrintManager.class)
    public static class PrintService {
        /**
         * Static, as the shadow is attached to a PrintManager the test does not hold.
         */
        static final Map<String, PrintDocumentAdapter> jobs = new HashMap<>();

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter document, PrintAttributes attributes) {
            jobs.put(name, document);
            // No PrintJob is built; callers get null.
            return null;
        }
    }

    /**
     * A web view whose page is loaded at once, as Robolectric loads none, and whose print document
     * is known by the page it prints.
     */
    @Implements(WebView.class)
    public static class LoadingWebView extends ShadowWebView {
        /**
         * Keyed by the adapter object, so the test can go from a print job to its page.
         */
        static final Map<PrintDocumentAdapter, String> pages = new HashMap<>();

        @Implementation
        @Override
        protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            // The client's page-load callbacks run first, then the shadow records the data as it
            // normally does.
            performSuccessfulPageLoadClientCallbacks();
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }

        @Implementation
        protected PrintDocumentAdapter createPrintDocumentAdapter(String name) {
            // An adapter that lays out and writes nothing; only its identity is used.
            final PrintDocumentAdapter document = new PrintDocumentAdapter() {
                @Override
                public void onLayout(PrintAttributes old, PrintAttributes now, CancellationSignal signal,
                        LayoutResultCallback callback, Bundle extras) {
                }

                @Override
                public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal signal,
                        WriteResultCallback callback) {
                }
            };
            // The page last loaded into this view is the one printed.
            pages.put(document, getLastLoadDataWithBaseURL().data);
            return document;
        }
    }

    @Test
    public void anEventOfTheLetterIsOpenedInTheCalendar() throws Exception {
        final ReadActivity read = openAndPick("{\"important_letter_reminder\": {\"enabled\": true}}", R.id.toolbar_mailview_action_create_event);
        // The letter's event opens as an insert into the calendar.
        final Intent event = shadowOf(read).getNextStartedActivity();
        assertEquals(CalendarContract.Events.CONTENT_URI, event.getData());
        assertEquals("Lunch on Friday", event.getStringExtra(CalendarContract.Events.TITLE));
        // The description is the body's text without markup.
        assertEquals("Shall we meet at noon?\nBob", event.getStringExtra(CalendarContract.Events.DESCRIPTION));
    }

    @Test
    public void aLetterWithAnAmpBodyOpensItsAmpPageAndShowsItsHtmlWhenTheAmpFails() throws Exception {
        start();
        final String amp = "<html amp4email><body>Lunch menu</body></html>";
        // An amp field is added just before the HTML body of the lunch letter.
        restart("\"body\": \"<html><body><p>Shall", "\"amp\": \"" + amp + "\", \"body\": \"<html><body><p>Shall");
        // The loaded page refers to AmpBridge.getAmpUrl() instead of showing the HTML body.
        final ReadActivity read = openLoaded("Lunch on Friday (1)", "AmpBridge.getAmpUrl()");
        final AmpBridge bridge = (AmpBridge) shadowOf(findWebView(read.getCurrentMailViewFragment().getView()))
                .getJavascriptInterface("AmpBridge");
        // getAmpUrl gives a data URL; the part after its comma is the AMP markup in Base64.
        assertEquals(amp, new String(Base64.getDecoder().decode(bridge.getAmpUrl().split(",")[1]), StandardCharsets.UTF_8));
        assertFalse(loaded(read).contains("Shall we meet at noon?"));
        // A failed AMP load falls back to the HTML body.
        bridge.onAmpLoadFailed("timeout");
        awaitAnimated(() -> loaded(read).contains("Shall we meet at noon?"));
    }

    @Test
    public void replyAndReplyAllOpenComposeWithTheRecipientsAndTheQuoteAndTheReplyGoesToSent() throws Exception {
        start();
        final ReadActivity read = openLoaded("Project plan (1)", "The plan for the next quarter:");
        // Project plan has several recipients, so reply all fills both the to and the copy fields.
        final WriteActivity all = compose(read, R.string.action_reply_all);
        assertEquals("carol@example.test", field(all, R.id.write_to));
        assertEquals("bob@example.test", field(all, R.id.write_cc));
        final WriteActivity reply = compose(read, R.string.action_reply);
        assertEquals("carol@example.test", field(reply, R.id.write_to));
        assertEquals("", field(reply, R.id.write_cc));
        // The quote opens with a line naming the sender and prefixes each quoted line with >.
        awaitAnimated(() -> field(reply, R.id.write_body).contains("carol@example.test wrote:\n> The plan for the next quarter:"));
        reply.findViewById(R.id.write_send).performClick();
        // Sent then holds the reply, with the quoted body.
        awaitAnimated(() -> sent("Re: Project plan").optString("body").contains("> June: draft"));
        assertEquals("carol@example.test", sent("Re: Project plan").getString("to"));
        awaitAnimated(reply::isFinishing);
    }

    @Test
    public void forwardCarriesTheLettersAttachments() throws Exception {
        start();
        // Forward starts with an empty recipient and the subject prefixed with Fwd:.
        final WriteActivity forward = compose(openLoaded("Project plan (1)", "The plan for the next quarter:"), R.string.action_forward);
        assertEquals("Fwd: Project plan", field(forward, R.id.write_subject));
        assertEquals("", field(forward, R.id.write_to));
        // Both files are carried over from the original letter.
        awaitAnimated(() -> field(forward, R.id.write_attachments).equals("plan.txt\nchart.png"));
        ((EditText) forward.findViewById(R.id.write_to)).setText("dave@example.test");
        forward.findViewById(R.id.write_send).performClick();
        awaitAnimated(() -> sent("Fwd: Project plan").has("attachments"));
        final String id = sent("Fwd: Project plan").getString("id");
        // The server gives the forwarded letter's attachments by id with their data as stored.
        assertEquals("SnVuZTogZHJhZnQKSnVseTogcmV2aWV3Cg==", get("attach", "&message=" + id + "&id=1").getString("data"));
        // The same data that the mailbox holds for chart.png, the string
        // aTappedImageOpensInTheGallery replaces.
        assertEquals("iVBORwABAgP6+/w=", get("attach", "&message=" + id + "&id=2").getString("data"));
    }

    @Test
    public void aSmartReplyChipSendsItsTextToTheSender() throws Exception {
        start(new JSONObject("{\"smart_reply_enabled\": true}"));
        openLoaded("Lunch on Friday (1)", "Shall we meet at noon?");
        // the signed-in account's letter, once stored, is prefetched: the server has smart replies for it
        final Dao<MailMessageContent, Long> contents = OrmContentProvider.getDataBaseHelper(
                RuntimeEnvironment.getApplication(), "com.my.mailbox.content").getDao(MailMessageContent.class);
        // queryRawValue returns the first column of the first row as a long; 1 marks smart replies
        // stored for 1001.
        awaitAnimated(() -> {
            try {
                return contents.queryRawValue("SELECT smartReply FROM mails_content WHERE id = ?", "1001") == 1;
            } catch (SQLException e) {
                // Wrapped, as the lambda may throw only unchecked exceptions.
                throw new AssertionError(e);
            }
        });
        // Opened again so the view reads the stored smart replies.
        final ReadActivity read = openLoaded("Lunch on Friday (1)", "Shall we meet at noon?");
        awaitAnimated(() -> button(read.getCurrentMailViewFragment().getView(), "See you then!") != null);
        button(read.getCurrentMailViewFragment().getView(), "See you then!").performClick();
        // The chip sends a reply to the sender with its text as the body.
        awaitAnimated(() -> "See you then!".equals(sent("Re: Lunch on Friday").optString("body")));
        assertEquals("bob@example.test", sent("Re: Lunch on Friday").getString("to"));
    }

    @Test
    public void theReplyMenusBackClosesItOnlyWithSeveralRecipients() throws Exception {
        final AccessibilityManager accessibility = (AccessibilityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Touch exploration on, as for a screen reader user.
        shadowOf(accessibility).setEnabled(true);
        shadowOf(accessibility).setTouchExplorationEnabled(true);
        start();
        final ReadActivity several = openLoaded("Project plan (1)", "The plan for the next quarter:");
        findView(several.findViewById(R.id.reply_menu_container), ReplyMenuFragment.MainActionButton.class).performClick();
        // With several recipients, back closes the open reply menu and the activity stays.
        several.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(button(several.findViewById(R.id.reply_menu_container), several.getString(R.string.action_forward)).isShown());
        assertFalse(several.isFinishing());
        final ReadActivity one = openLoaded("Lunch on Friday (1)", "Shall we meet at noon?");
        findView(one.findViewById(R.id.reply_menu_container), ReplyMenuFragment.MainActionButton.class).performClick();
        // With one recipient, back finishes the activity, and the forward button stays shown.
        one.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(button(one.findViewById(R.id.reply_menu_container), one.getString(R.string.action_forward)).isShown());
        assertTrue(one.isFinishing());
    }

    @Test
    public void theSendersCardOpensAndAddingItToContactsAsksForThePermissionFirst() throws Exception {
        // A contacts editor is registered, so the insert-or-edit intent resolves.
        final ResolveInfo editor = new ResolveInfo();
        editor.activityInfo = new ActivityInfo();
        editor.activityInfo.packageName = "com.android.contacts";
        editor.activityInfo.name = "ContactEditorActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_INSERT_OR_EDIT).setType("vnd.android.cursor.item/contact"), editor);
        start(new JSONObject("{\"add_contact_footer_enabled\": true}"));
        // Gives the lunch letter contact meta for its sender.
        restart("\"subject\": \"Lunch on Friday\"", "\"contact_meta\": {\"email\": \"bob@example.test\", \"name\": \"Bob\"}, \"subject\": \"Lunch on Friday\"");
        final ReadActivity read = openLoaded("Lunch on Friday (1)", "Shall we meet at noon?");
        final MailViewFragment current = read.getCurrentMailViewFragment();
        findView(current.getView(), BubbleView.class).performClick();
        final ContactActivity card = Robolectric.buildActivity(ContactActivity.class, shadowOf(read).getNextStartedActivity()).setup().get();
        assertTrue(texts(card.findViewById(android.R.id.content)).contains("bob@example.test"));
        awaitAnimated(() -> button(current.getView(), "Add to contacts") != null);
        ((View) button(current.getView(), "Add to contacts").getParent()).performClick();
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(read).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric records the permission request as a started activity with that action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(read).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The grant is delivered to the fragment by hand, as no permission dialog runs.
        current.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        final Intent edit = shadowOf(read).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, edit.getAction());
        // The editor intent carries the sender's address and name from the contact meta.
        assertEquals("bob@example.test", edit.getStringExtra(ContactsContract.Intents.Insert.EMAIL));
        assertEquals("Bob", edit.getStringExtra(ContactsContract.Intents.Insert.NAME));
    }

    /**
     * Opens the letter's reply menu, picks its item and starts the compose screen that it opens.
     */
    private static WriteActivity compose(ReadActivity read, int item) {
        final View menu = read.findViewById(R.id.reply_menu_container);
        // The main button opens the reply menu; the item is then found by its string.
        findView(menu, ReplyMenuFragment.MainActionButton.class).performClick();
        button(menu, read.getString(item)).performClick();
        return Robolectric.buildActivity(WriteActivity.class, shadowOf(read).getNextStartedActivity()).setup().get();
    }

    private static String field(WriteActivity write, int id) {
        return ((TextView) write.findViewById(id)).getText().toString();
    }

    /**
     * The view of that text, other than a reply menu's main button.
     */
    private static View button(View view, String text) {
        // Only a TextView's own text is compared; the reply menu's main button is skipped, so the
        // menu item with that text is found instead.
        if (view instanceof TextView && !(view instanceof ReplyMenuFragment.MainActionButton)) {
            return text.contentEquals(((TextView) view).getText()) ? view : null;
        }
        // Depth-first over the children in order; the first match wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            final View found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The letter of that subject in alice's Sent, as the stand-in holds it; empty when there is none.
     */
    private JSONObject sent(String subject) {
        // Only the first 20 headers are searched.
        final JSONArray headers = get("messages", "&folder=500000&offset=0&limit=20").optJSONArray("messages");
        for (int i = 0; i < headers.length(); i++) {
            if (subject.equals(headers.optJSONObject(i).optString("subject"))) {
                // The whole letter is fetched by id, beyond the header fields.
                return letter(headers.optJSONObject(i).optString("id"));
            }
        }
        return new JSONObject();
    }

    @Test
    public void aLettersTwoFilesAreShownOneDownloadedOneSavedToTheCloudAndBothShared() throws Exception {
        start();
        final ReadActivity read = openLoaded("Project plan (1)", "The plan for the next quarter");
        final RecyclerView strip = strip(read);
        assertEquals("plan.txt\nchart.png\n", texts(strip));
        // A long press on plan.txt opens its actions, and item 0 downloads it.
        strip.getChildAt(0).performLongClick();
        dialog().getListView().performItemClick(null, 0, 0);
        final Path plan = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toPath()
                .resolve("plan.txt");
        awaitAnimated(() -> Files.exists(plan));
        assertEquals("June: draft\nJuly: review\n", Files.readString(plan));
        strip.getChildAt(1).performLongClick();
        // Item 4 of chart.png's actions saves it to the cloud.
        dialog().getListView().performItemClick(null, 4, 4);
        // the cloud held 1000 bytes; chart.png has 11
        awaitAnimated(() -> get("cloud", "").optLong("used") == 1011);
        pick(read, R.id.toolbar_mailview_action_share_all_attachments);
        awaitAnimated(() -> shadowOf(read).peekNextStartedActivity() != null);
        // The chooser intent wraps the send intent, which carries both files as streams.
        final Intent send = shadowOf(read).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void aTappedImageOpensInTheGallery() throws Exception {
        start();
        // chart.png's data is replaced so the gallery can decode it; the wait below expects a
        // drawable 1 wide.
        restart("iVBORwABAgP6+/w=", "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
        final ReadActivity read = openLoaded("Project plan (1)", "The plan for the next quarter");
        strip(read).getChildAt(1).performClick();
        final Intent gallery = shadowOf(read).getNextStartedActivity();
        final AttachmentGalleryActivity shown = Robolectric.buildActivity(AttachmentGalleryActivity.class, gallery).setup().get();
        // The gallery titles itself with the file name.
        assertEquals("chart.png", shown.getTitle().toString());
        final ImageView image = (ImageView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        awaitAnimated(() -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() == 1);
    }

    @Test
    public void aFileIsSavedWhereTheReaderChooses() throws Exception {
        start();
        final ReadActivity read = openLoaded("Project plan (1)", "The plan for the next quarter");
        strip(read).getChildAt(0).performLongClick();
        // Item 1 asks where to save, by a create-document request titled with the file name.
        dialog().getListView().performItemClick(null, 1, 1);
        awaitAnimated(() -> shadowOf(read).peekNextStartedActivity() != null);
        final Intent create = shadowOf(read).getNextStartedActivity();
        assertEquals("plan.txt", create.getStringExtra(Intent.EXTRA_TITLE));
        final Uri chosen = Uri.parse("content://documents/plan.txt");
        final ByteArrayOutputStream written = new ByteArrayOutputStream();
        // Writes to the chosen URI land in this stream.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(chosen, written);
        // Delivers the picker's result as if the reader had chosen that URI.
        shadowOf(read).receiveResult(create, Activity.RESULT_OK, new Intent().setData(chosen));
        awaitAnimated(() -> written.size() > 0);
        assertEquals("June: draft\nJuly: review\n", written.toString(StandardCharsets.UTF_8));
    }

    @Test
    public void saveAllSavesBothFilesWithTheirProgress() throws Exception {
        start();
        final ReadActivity read = openLoaded("Project plan (1)", "The plan for the next quarter");
        // Called only to wait for the two files.
        strip(read);
        pick(read, R.id.toolbar_mailview_action_save_all_attachments);
        final Path downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toPath();
        // The progress dialog closes once the last file, chart.png, exists.
        awaitAnimated(() -> Files.exists(downloads.resolve("chart.png")) && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("June: draft\nJuly: review\n", Files.readString(downloads.resolve("plan.txt")));
        final ProgressBar progress = findView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ProgressBar.class);
        // One step per file, so both the maximum and the progress are 2.
        assertEquals(2, progress.getMax());
        assertEquals(2, progress.getProgress());
    }

    @Test
    public void aFileTheCloudHasNoRoomForOffersARetryThatSavesItOnceThereIs() throws Exception {
        start();
        // The cloud total drops from 1000000 to 1005, too small for 1000 used plus chart.png's 11.
        restart("\"total\": 1000000", "\"total\": 1005");
        final ReadActivity read = openLoaded("Project plan (1)", "The plan for the next quarter");
        strip(read).getChildAt(1).performLongClick();
        dialog().getListView().performItemClick(null, 4, 4);
        awaitAnimated(() -> read.findViewById(com.google.android.material.R.id.snackbar_action) != null);
        assertTrue(texts(read.getWindow().getDecorView()).contains("Could not upload the attachment"));
        // Restores the stored total, so the retry fits.
        restart("", "");
        read.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        awaitAnimated(() -> get("cloud", "").optLong("used") == 1011);
    }

    @Test
    public void anImagePressedLongInTheBodyIsSavedToDownloads() throws Exception {
        start();
        final ReadActivity read = openLoaded("Lunch on Friday (1)", "Shall we meet at noon?");
        // A few bytes served as the image and compared after saving.
        final byte[] image = {(byte) 0x89, 'P', 'N', 'G', 13, 10};
        // Port 0 lets the system choose, and the URL below reads the port back.
        final HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/noon.png", exchange -> {
            exchange.sendResponseHeaders(200, image.length);
            exchange.getResponseBody().write(image);
            exchange.close();
        });
        images.start();
        final ListView items = pressLong(read, WebView.HitTestResult.IMAGE_TYPE,
                "http://127.0.0.1:" + images.getAddress().getPort() + "/noon.png");
        for (int i = 0; i < items.getChildCount(); i++) {
            // Clicks the item by its text, wherever it sits in the menu.
            if (texts(items.getChildAt(i)).equals("Save image\n")) {
                shadowOf(items).performItemClick(i);
            }
        }
        final Path saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toPath()
                .resolve("attach.png");
        // The length is awaited, as the file may exist before all bytes are written.
        awaitAnimated(() -> saved.toFile().length() == image.length);
        images.stop(0);
        assertArrayEquals(image, Files.readAllBytes(saved));
    }

    @Test
    public void aLetterWithPaymentDataShowsItsPlateAndPayingItReachesThePaymentService() throws Exception {
        start();
        // Adds payment data for an order of 1200 to the lunch letter.
        restart("\"subject\": \"Lunch on Friday\",", "\"subject\": \"Lunch on Friday\", \"payments_meta\": "
                + "{\"id\": \"order-7\", \"name\": \"Lunch\", \"to\": \"bob@example.test\", \"amount\": 1200},");
        final ReadActivity read = openLoaded("Lunch on Friday (1)", "Shall we meet at noon?");
        awaitAnimated(() -> texts(read.getCurrentMailViewFragment().getView()).contains("Lunch: 1200"));
        final View pay = read.getCurrentMailViewFragment().getView().findViewById(R.id.payment_plate_pay);
        // Two tries per method: the first fails, then the order is marked paid and the second
        // succeeds.
        final String[] outcomes = {"The payment did not go through", "Paid", "The payment did not go through", "Paid"};
        for (int i = 0; i < outcomes.length; i++) {
            if (i == 1) {
                // The server still has the order unpaid after the failed card try.
                assertEquals("unpaid", get("payments", "").getJSONArray("orders").getJSONObject(0).getString("status"));
                server.setPaid("alice@example.test", "order-7");
            } else if (i == 3) {
                GooglePay.setPaid("order-7");
            }
            pay.performClick();
            // a card, then Google Pay
            dialog().getListView().performItemClick(null, i / 2, i / 2);
            final String outcome = outcomes[i];
            // Copied to a final local for the lambda.
            awaitAnimated(() -> outcome.equals(ShadowToast.getTextOfLatestToast()));
        }
        pay.performClick();
        // Cancelling the method dialog reports a cancelled payment.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        awaitAnimated(() -> "The payment was cancelled".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPhishingLetterShowsItsWarningWhileTheConfigurationAsksUntilReported() throws Exception {
        // Nested settings are built as objects, so the whole phishing_config is replaced.
        start(new JSONObject().put("phishing_config", new JSONObject().put("plate_enabled", true)));
        restart("\"subject\": \"Lunch on Friday\",", "\"subject\": \"Lunch on Friday\", \"maybe_phishing\": true,");
        final ReadActivity read = openLoaded("Lunch on Friday (1)", "Shall we meet at noon?");
        awaitAnimated(() -> texts(read.getCurrentMailViewFragment().getView()).contains("This letter may be phishing"));
        read.getCurrentMailViewFragment().getView().findViewById(R.id.phishing_plate_report).performClick();
        // Recreating reloads the letter; the reported warning must not come back.
        reading.recreate();
        final ReadActivity again = reading.get();
        awaitAnimated(() -> loaded(again) != null && loaded(again).contains("Shall we meet at noon?"));
        assertFalse(texts(again.getCurrentMailViewFragment().getView()).contains("This letter may be phishing"));
    }

    @Test
    public void leavingTheLetterSendsItsReadTime() throws Exception {
        start();
        final ReadActivity read = openLoaded("Lunch on Friday (1)", "Shall we meet at noon?");
        // the body's script reports its height once rendered, as the page would
        ((MessageRenderJsBridge) shadowOf(findWebView(read.getCurrentMailViewFragment().getView()))
                .getJavascriptInterface("MessageRenderJsBridge")).onContentHeightChanged(800);
        // Advances the main looper's clock by 3 seconds of reading.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Leaving the screen logs the read duration in seconds.
        reading.pause().stop().destroy();
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith("MessageView read duration=3")));
    }

    @Test
    public void aLetterLinkingAFileShowsItWithTheAddressItIsLoadedFromNow() throws Exception {
        start();
        final ReadActivity read = openLoaded("Summer sale (1)", "Everything at half price");
        final RecyclerView strip = read.getCurrentMailViewFragment().getView().findViewById(R.id.attachments_gallery);
        // The link's URL arrives after the strip shows the file, so both are awaited.
        awaitAnimated(() -> strip.getChildCount() == 1 && ((AttachLink) ((AttachmentsAdapter) strip.getAdapter()).getItem(0)).getUrl() != null);
        assertEquals("catalog.pdf\n", texts(strip));
        // The strip's item keeps the file id from the letter.
        assertEquals("L1", ((AttachLink) ((AttachmentsAdapter) strip.getAdapter()).getItem(0)).getFileId());
    }

    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    public void withAdsOnALetterShowsItsTopAndBottomBannersAndTheServerCountsAClick() throws Exception {
        start(new JSONObject("{\"ads_enabled\": true, \"msg_body_ad_block_enabled\": true}"));
        // Moves source 3's banner from place 1 to place 3.
        restart("\"place\": 1, \"source_id\": 3,", "\"place\": 3, \"source_id\": 3,");
        final Intent lunch = pick("Lunch on Friday (1)");
        // a screen lower than the letter, which scrolls then
        RuntimeEnvironment.setQualifiers("+h300dp");
        reading = Robolectric.buildActivity(ReadActivity.class, lunch).setup();
        // awaitLoaded, then the current fragment's view.
        final View view = awaitLoaded(reading.get()).getCurrentMailViewFragment().getView();
        awaitAnimated(() -> texts(view).contains("Read more\n"));
        // The ad block in the body holds a text-only banner.
        assertEquals("Words only\n", texts(view.findViewById(R.id.read_msg_ad_block)));
        // Idles pending work, so a show fired without scrolling would be counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, counted("show", 3));
        // Scrolling to the end brings the lower banner into view.
        findView(view, MailMessageContainer.class).scrollTo(0, 100000);
        awaitAnimated(() -> counted("show", 3) == 1);

        button(view, "Read more").performClick();

        // The click on Read more is counted for banner 4 and not for banner 3.
        awaitAnimated(() -> counted("click", 4) == 1);
        assertEquals(0, counted("click", 3));
    }

    @Test
    public void aLettersMetaShowsItsPlatesWithTheirActionsAndANewsletterTheFilterPromo() throws Exception {
        start(new JSONObject().put("parental_control", new JSONObject().put("parent_moderate_plate_enabled", true)));
        // Notifications off make the plate offering to turn them on appear.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        // One letter gets every kind of meta at once.
        restart("\"subject\": \"Project plan\",", "\"subject\": \"Project plan\", \"maybe_phishing\": true, "
                + "\"payments_meta\": {\"id\": \"fine-1\", \"name\": \"Speeding\", \"type\": \"fines\", \"amount\": 500}, "
                + "\"meta\": {\"receipt\": {\"attach\": \"2\", \"shop\": \"Chart shop\"}, \"trusted\": {\"name\": \"Example Bank\"}, "
                + "\"taxi\": {\"addresses\": [\"Main St 1\", \"Park Ave 9\"]}, \"parent_moderate\": {\"parent\": \"mum@example.test\"}, "
                + "\"category_feedback\": {\"category\": \"work\"}},");
        final ReadActivity read = openLoaded("Project plan (1)", "The plan for the next quarter");
        final View view = read.getCurrentMailViewFragment().getView();
        // Waits for the taxi plate, then checks that the others are all there.
        awaitAnimated(() -> texts(view).contains("Your ride: Main St 1 → Park Ave 9"));
        for (String plate : new String[] {"Speeding: 500", "Receipt from Chart shop", "An official letter from Example Bank",
                "mum@example.test let this letter through", "Is this letter in work?", "Notifications are off"}) {
            assertTrue(plate, texts(view).contains(plate));
        }
        // the configuration has the phishing plate off
        assertFalse(texts(view).contains("This letter may be phishing"));
        button(view, "On the map").performClick();
        // The map opens on the route's last address, URL-encoded.
        assertEquals("geo:0,0?q=Park%20Ave%209", shadowOf(read).getNextStartedActivity().getDataString());
        button(view, "Turn on").performClick();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(read).getNextStartedActivity().getAction());
        button(view, "Close").performClick();
        button(view, "Open the receipt").performClick();
        assertEquals(AttachmentGalleryActivity.class.getName(),
                shadowOf(read).getNextStartedActivity().getComponent().getClassName());
        button(view, "No").performClick();
        // Answering No sends category feedback marked incorrect and removes both the question and
        // the notifications plate.
        awaitAnimated(() -> letter("1003").has("category_feedback"));
        assertFalse(letter("1003").getJSONObject("category_feedback").getBoolean("correct"));
        assertFalse(texts(view).contains("Is this letter in work?") || texts(view).contains("Notifications are off"));

        final View newsletter = openLoaded("Summer sale (1)", "Everything at half price").getCurrentMailViewFragment().getView();
        final View promo = newsletter.findViewById(R.id.notification_promo_view);
        // Summer sale, a newsletter, shows the promo, which its close button hides.
        assertTrue(promo.isShown());
        promo.findViewById(R.id.close_button).performClick();
        assertFalse(promo.isShown());
    }

    @Test
    public void aLettersMoneyTransferIsShownAndCancelledOnTheServerAfterAsking() throws Exception {
        start();
        // Adds a money transfer in state sent to 1001.
        restart("{\"id\": \"1001\", \"folder\": 0,", "{\"id\": \"1001\", \"folder\": 0, \"money\": [{\"id\": \"T-77\", "
                + "\"to\": \"bob@example.test\", \"amount\": 1500, \"status\": \"sent\"}],");
        final ReadActivity read = openLoaded("Lunch on Friday (1)", "Shall we meet at noon?");
        final RecyclerView strip = read.getCurrentMailViewFragment().getView().findViewById(R.id.attachments_gallery);
        awaitAnimated(() -> strip.getChildCount() == 1);
        assertEquals("T-77\n", texts(strip));
        strip.getChildAt(0).performClick();
        final AlertDialog ask = dialog();
        // The dialog names the transfer and its state in capitals.
        assertEquals("The transfer T-77 is SENT. Cancel it?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        assertEquals("sent", letter("1001").getJSONArray("money").getJSONObject(0).getString("status"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once cancelled, the transfer leaves the strip and the server marks it cancelled.
        awaitAnimated(() -> strip.getChildCount() == 0);
        assertEquals("cancelled", letter("1001").getJSONArray("money").getJSONObject(0).getString("status"));
    }

    @Test
    public void aFormInTheLetterIsSentThroughTheBridgeWhereItsCodeSendsIt() throws Exception {
        start();
        final ReadActivity read = openLoaded("Lunch on Friday (1)", "Shall we meet at noon?");
        // The loaded body wires form submits to the bridge.
        assertTrue(loaded(read).contains("SubmitHandlerJsBridge.onSubmit("));
        final WebView body = findWebView(read.getCurrentMailViewFragment().getView());
        final InputMethodManager keyboard = (InputMethodManager) read.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown first, so its hiding can be checked.
        keyboard.showSoftInput(body, 0);
        final SubmitHandlerJsBridge bridge = (SubmitHandlerJsBridge) shadowOf(body).getJavascriptInterface("SubmitHandlerJsBridge");
        // onSubmitClick hides the keyboard; onSubmit opens the form's URL in a viewer.
        bridge.onSubmitClick();
        bridge.onSubmit("https://shop.example.test/poll?answer=noon");
        awaitAnimated(() -> shadowOf(read).peekNextStartedActivity() != null);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        final Intent sent = shadowOf(read).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals("https://shop.example.test/poll?answer=noon", sent.getDataString());
    }

    @Test
    public void theCloudChooserListsTheCloudsFoldersAndTheFileLandsInTheOneChosen() throws Exception {
        // With the folder chooser enabled, saving to the cloud asks for a folder.
        start(new JSONObject("{\"cloud\": {\"save_folder_chooser_enabled\": true}}"));
        final ReadActivity read = openLoaded("Project plan (1)", "The plan for the next quarter");
        strip(read).getChildAt(1).performLongClick();
        dialog().getListView().performItemClick(null, 4, 4);
        awaitAnimated(() -> shadowOf(read).peekNextStartedActivity() != null);
        final Intent choose = shadowOf(read).getNextStartedActivity();
        final CloudFolderChooserActivity chooser = Robolectric.buildActivity(CloudFolderChooserActivity.class, choose).setup().get();
        final ListView folders = findView(chooser.getWindow().getDecorView(), ListView.class);
        awaitAnimated(() -> folders.getAdapter() != null);
        assertEquals(2, folders.getAdapter().getCount());
        assertEquals("/Documents", folders.getAdapter().getItem(1));
        folders.performItemClick(null, 1, 1);
        assertTrue(chooser.isFinishing());
        // The chooser's result is passed back to the letter by hand.
        shadowOf(read).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        awaitAnimated(() -> get("cloud", "").optJSONArray("files").length() == 1);
        // The file lands in the chosen folder under its own name.
        assertEquals("/Documents", get("cloud", "").getJSONArray("files").getJSONObject(0).getString("folder"));
        assertEquals("chart.png", get("cloud", "").getJSONArray("files").getJSONObject(0).getString("name"));
    }

    @Test
    public void aLetterAskingForAReadReceiptHasItSentThroughTheServer() throws Exception {
        start();
        restart("{\"id\": \"1001\", \"folder\": 0,", "{\"id\": \"1001\", \"folder\": 0, \"read_receipt\": \"bob@example.test\", "
                + "\"money\": [{\"id\": \"T-77\", \"to\": \"bob@example.test\", \"amount\": 1500, \"status\": \"sent\"}],");
        // No receipt has been sent before the letter is opened.
        assertFalse(letter("1001").optBoolean("receipt_sent"));
        openLoaded("Lunch on Friday (1)", "Shall we meet at noon?");
        awaitAnimated(() -> letter("1001").optBoolean("receipt_sent"));
    }

    @Test
    public void theCategoryPlateShowsWhereTheConfigurationOffersItAndChangesTheCategory() throws Exception {
        // The plate is configured for letters both with and without a category.
        start(new JSONObject("{\"change_category\": {\"view_types\": {\"categorized\": [\"plate\"], \"uncategorized\": [\"plate\"]}}}"));
        final View view = openLoaded("Lunch on Friday (1)", "Shall we meet at noon?").getCurrentMailViewFragment().getView();
        awaitAnimated(() -> view.findViewWithTag("CHANGE_CATEGORY_DLG") != null);
        final View plate = view.findViewWithTag("CHANGE_CATEGORY_DLG");
        assertEquals("Add category\n", texts(plate));
        plate.performClick();
        shadowOf(dialog().getListView()).performItemClick(1);
        awaitAnimated(() -> "Orders".equals(get("message", "&id=1001").optString("transaction")));
        // The plate's text changes once a category is set.
        awaitAnimated(() -> "Transaction\n".equals(texts(plate)));
    }

    @Test
    public void theToolbarHidesInTheMiddleOfALetterAndATapShowsItAgain() throws Exception {
        start();
        final ReadActivity read = openLoaded("Lunch on Friday (1)", "Shall we meet at noon?");
        final MailMessageContainer container = read.getCurrentMailViewFragment().getView().findViewById(R.id.mailbox_mailmessage_content_view);
        final View toolbar = read.findViewById(R.id.toolbar);
        // a short window, in which the letter scrolls well past the toolbar's height
        container.getLayoutParams().height = 80;
        container.requestLayout();
        // Waits until the layout gives more than 150 of scroll range.
        awaitAnimated(() -> container.getMaxScrollContainerY() > 150);
        // Scrolling 90 goes past the toolbar's height, which hides it fully.
        container.scrollTo(0, 90);
        awaitAnimated(() -> toolbar.getTranslationY() == -toolbar.getHeight() && toolbar.getHeight() > 0);
        final long now = SystemClock.uptimeMillis();
        // A quick down and up at the same point counts as a tap.
        container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        awaitAnimated(() -> toolbar.getTranslationY() == 0);
    }

    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    public void onlyWithConsentTheFootersGoogleBannerLoadsAndTheServerCountsItsShowOnceScrolledToAndItsClick() throws Exception {
        // Ads on with a consent manager; without consent no banner loads.
        start(new JSONObject("{\"ads_enabled\": true, \"ad_config\": {\"consent_manager\": {\"sdk_id\": 1}}}"));
        final String mytarget = "\"provider\": \"MY_TARGET_MULTIFORMAT\", \"placement\": \"103\", \"place\": 1,";
        final String google = "\"provider\": \"GOOGLE\", \"placement\": \"103\", \"place\": 4,";
        // The footer banner at place 1 becomes a Google one at place 4 with the same placement.
        restart(mytarget, google);
        final Intent lunch = pick("Lunch on Friday (1)");
        reading = Robolectric.buildActivity(ReadActivity.class, lunch).setup();
        final View refused = awaitLoaded(reading.get()).getCurrentMailViewFragment().getView();
        assertFalse(texts(refused).contains("Read more"));
        assertEquals(null, findView(refused, AdManagerAdView.class));
        // Destroyed, so the next screen starts with the new configuration.
        reading.pause().stop().destroy();

        // the consent manager now has the ads loaded regardless of an answer
        final Path configuration = folder.getRoot().toPath().resolve("configuration.json");
        // JSONObject.toString wrote the configuration without spaces, so the text searched for has
        // none.
        Files.writeString(configuration, Files.readString(configuration).replace("{\"sdk_id\":1}", "{\"sdk_id\":1,\"force_load_ad\":true}"));
        // The same mailbox edit again; the edited configuration file stays as written.
        restart(mytarget, google);
        final Application app = RuntimeEnvironment.getApplication();
        // Fetches the configuration again, so the app sees force_load_ad.
        Locator.locate(app, InitConfigurationRepoManager.class).loadActualConfiguration();
        awaitAnimated(() -> ConfigurationRepository.from(app).getConfiguration().isAdsLoadedWithoutConsent());
        RuntimeEnvironment.setQualifiers("+h300dp");
        reading = Robolectric.buildActivity(ReadActivity.class, lunch).setup();
        final View view = awaitLoaded(reading.get()).getCurrentMailViewFragment().getView();
        awaitAnimated(() -> texts(view).contains("Read more\n") && findView(view, AdManagerAdView.class) != null);
        final AdManagerAdView banner = findView(view, AdManagerAdView.class);
        // The ad unit id is the placement from the mailbox.
        assertEquals("103", banner.getAdUnitId());
        shadowOf(Looper.getMainLooper()).idle();
        // No show is counted until the banner is scrolled to.
        assertEquals(0, counted("show", 3));

        findView(view, MailMessageContainer.class).scrollTo(0, 100000);
        awaitAnimated(() -> counted("show", 3) == 1);
        banner.performClick();
        awaitAnimated(() -> counted("click", 3) == 1);
    }

    @Test
    public void theConfiguredItemStandsInTheToolbarUntilChosenAndThenThePromoDialogShowsOnce() throws Exception {
        // The promo names a toolbar item and the dialog that choosing it shows.
        start(new JSONObject("{\"promo\": {\"toolbar_item\": \"toolbar_mailview_action_redirect\","
                + " \"dialog_title\": \"Labels\", \"dialog_text\": \"Colour your letters by their labels\"}}"));
        final ReadActivity read = openLoaded("Lunch on Friday (1)", "Shall we meet at noon?");
        final Menu menu = ((Toolbar) read.findViewById(R.id.toolbar)).getMenu();
        awaitAnimated(() -> menu.findItem(R.id.toolbar_mailview_action_redirect) != null
                && ((MenuItemImpl) menu.findItem(R.id.toolbar_mailview_action_redirect)).requiresActionButton());
        // No dialog yet, before the item is chosen.
        assertEquals(null, ShadowDialog.getLatestDialog());

        pick(read, R.id.toolbar_mailview_action_redirect);

        assertEquals("Colour your letters by their labels", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Rebuilding the menu drops the promoted placement.
        read.invalidateOptionsMenu();
        awaitAnimated(() -> menu.findItem(R.id.toolbar_mailview_action_redirect) != null
                && !((MenuItemImpl) menu.findItem(R.id.toolbar_mailview_action_redirect)).requiresActionButton());
        // The dialog was shown once and is gone after its button.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aLetterScrolledThroughAndSwipedAwaySendsItsScrollAndItsReadTime() throws Exception {
        start();
        final Intent sale = pick("Summer sale (1)");
        RuntimeEnvironment.setQualifiers("+h300dp");
        reading = Robolectric.buildActivity(ReadActivity.class, sale).setup();
        final ReadActivity read = awaitLoaded(reading.get());
        final View view = read.getCurrentMailViewFragment().getView();
        ((MessageRenderJsBridge) shadowOf(findWebView(view)).getJavascriptInterface("MessageRenderJsBridge"))
                .onContentHeightChanged(2000);
        // Two seconds on the clock before the letter is left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        findView(view, MailMessageContainer.class).scrollTo(0, 100000);
        // Down, up and down again: the read-through event is logged only once.
        findView(view, MailMessageContainer.class).scrollTo(0, 0);
        findView(view, MailMessageContainer.class).scrollTo(0, 100000);
        assertEquals(1, ShadowLog.getLogs().stream()
                .filter(log -> log.msg.equals("MessageView event=MESSAGE_VIEW_SCROLL read through messageId=1002")).count());

        final ViewPager2 pager = read.findViewById(R.id.read_mails_pager);
        awaitAnimated(() -> pager.getAdapter().getItemCount() == 3);
        // Paging to the next letter ends the read of 1002 and logs its duration.
        pager.setCurrentItem(pager.getCurrentItem() + 1);

        awaitAnimated(() -> ShadowLog.getLogs().stream()
                .anyMatch(log -> log.msg.startsWith("Message leave account=alice@example.test messageId=1002 duration=2")));
    }

    /**
     * How many times the stand-in counted the action of alice's banner of that id.
     */
    private int counted(String type, int banner) {
        try {
            return server.getAdsStatistic("alice@example.test", type, "https://ads.example.test/" + banner + "/" + type);
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The attachment strip of the letter shown, once it has its two files.
     */
    private static RecyclerView strip(ReadActivity read) throws Exception {
        final RecyclerView strip = read.getCurrentMailViewFragment().getView().findViewById(R.id.attachments_gallery);
        // Polls until the strip shows both of the letter's files.
        awaitAnimated(() -> strip.getChildCount() == 2);
        return strip;
    }

    /**
     * Starts with the settings added to the configuration, opens the lunch letter and picks the item of its menu.
     */
    private ReadActivity openAndPick(String settings, int item) throws Exception {
        start(new JSONObject(settings));
        final ReadActivity read = openLoaded("Lunch on Friday (1)", "Shall we meet at noon?");
        // The static pick for menu items, overloaded with the row pick.
        pick(read, item);
        return read;
    }

    private static AlertDialog dialog() throws Exception {
        // Must be an AlertDialog that is showing, not an earlier one left dismissed.
        awaitAnimated(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private ReadActivity openLoaded(String row, String text) throws Exception {
        final ReadActivity read = open(row);
        // Waits for that text, so the right letter's body is loaded.
        awaitAnimated(() -> loaded(read) != null && loaded(read).contains(text));
        return read;
    }

    /**
     * The letter as the stand-in holds it; empty when it holds none.
     */
    private JSONObject letter(String id) {
        try (InputStream in = new URL(server.getBaseUrl() + "api/v1/message?login=alice@example.test&token=alice-token&id="
                + id).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * Picks the item of the letter's menu, which must be shown.
     */
    private static void pick(ReadActivity read, int item) throws Exception {
        final Menu menu = ((Toolbar) read.findViewById(R.id.toolbar)).getMenu();
        awaitAnimated(() -> menu.findItem(item) != null && menu.findItem(item).isVisible());
        // Runs the item's action as the menu would on a tap.
        menu.performIdentifierAction(item, 0);
    }

    /**
     * What the stand-in answers to alice's request of the path.
     */
    private JSONObject get(String path, String query) {
        try (InputStream in = new URL(server.getBaseUrl() + "api/v1/" + path + "?login=alice@example.test&token=alice-token"
                + query).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            // Any failure fails the test.
            throw new AssertionError(e);
        }
    }

    private static String loaded(ReadActivity read) {
        final MailViewFragment current = read.getCurrentMailViewFragment();
        // Null at any missing step, so callers await a non-null body.
        final WebView webView = current == null ? null : findWebView(current.getView());
        final ShadowWebView.LoadDataWithBaseURL data = webView == null ? null : shadowOf(webView).getLastLoadDataWithBaseURL();
        return data == null ? null : data.data;
    }

    private static WebView findWebView(View view) {
        return findView(view, WebView.class);
    }

    private static <T extends View> T findView(View view, Class<T> type) {
        // The view itself counts; the search is depth-first, and the first match in child order
        // wins.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final T found = findView(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            // A TextView subclass such as EditText or a button ends the walk with its own text.
            return ((TextView) view).getText() + "\n";
        }
        final StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children in order, each text followed by a newline.
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    private static View find(RecyclerView list, String text) {
        // Only rows laid out as children are searched, so a row scrolled out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            final View row = list.getChildAt(i);
            if (row instanceof TextView && text.contentEquals(((TextView) row).getText())) {
                return row;
            }
        }
        return null;
    }
}
