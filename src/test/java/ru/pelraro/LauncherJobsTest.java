/*
 * Checks the launcher activity end to end. start serves a copy of the mailbox with ads on or off,
 * signs in and builds MailboxActivity. It then waits until the mailbox title has text and more
 * than one folder is cached. The tests read the mail list and the folders drawer, pick a folder
 * and check that the list and the data manager's current folder follow.
 */
package ru.pelraro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.pelraro.MailboxStart.awaitAnimated;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import ru.pelraro.logic.content.FolderMatcher;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.stubs.mailserver.MailServer;
import ru.pelraro.ui.MailboxActivity;

/**
 * The launcher's jobs, from the application's start against the mail server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherJobsTest {
    private MailServer server;
    private MailboxActivity activity;
    private CommonDataManager dataManager;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Starts the launcher over the stand-in's mailbox, served with ads on or off in its configuration.
     */
    private void start(boolean adsEnabled) throws Exception {
        // The temporary folder's root is used directly, as start runs once per test.
        final Path mailbox = folder.getRoot().toPath().resolve("mailbox.json");
        Files.copy(Paths.get("stubs/mailserver/mailbox.json"), mailbox);
        final JSONObject configuration = new JSONObject(Files.readString(Paths.get("stubs/mailserver/configuration.json")));
        configuration.getJSONObject("config").put("ads_enabled", adsEnabled);
        Files.writeString(mailbox.resolveSibling("configuration.json"), configuration.toString());
        server = MailServer.start(mailbox, 0);
        final Application app = RuntimeEnvironment.getApplication();
        MailboxStart.signIn(app, mailbox, server.getBaseUrl());
        activity = Robolectric.buildActivity(MailboxActivity.class).setup().get();
        dataManager = CommonDataManager.from(app);
        // Both the title text and more than one cached folder are needed before a test reads the
        // list or the drawer.
        awaitAnimated(() -> ((TextView) activity.findViewById(R.id.mailbox)).getText().length() > 0
                && dataManager.getMailCache().getFolderCache().getAll().size() > 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theFoldersDrawerListsTheAccountsFoldersAndAPickedOneBecomesCurrentAndListed() throws Exception {
        start(false);
        final RecyclerView list = activity.findViewById(R.id.mail_list);
        // Three letter rows with ads off, Project plan first and Lunch on Friday last.
        awaitAnimated(() -> list.getChildCount() == 3);
        assertEquals("Project plan (1)", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("Lunch on Friday (1)", ((TextView) list.getChildAt(2)).getText().toString());

        // Two taps still leave exactly one fragment, so a repeated tap does not add a second
        // drawer.
        activity.findViewById(R.id.folders_button).performClick();
        activity.findViewById(R.id.folders_button).performClick();
        // Idling the main looper lets the work posted by the taps run before the fragments are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        final ListView folders = activity.findViewById(R.id.folders);
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        // Seven folders for the account; the drawer's items are plain strings, the first reading
        // Inbox 2.
        awaitAnimated(() -> folders.getCount() == 7);
        assertEquals("Inbox 2", folders.getItemAtPosition(0));
        // Looked up by its text, so the test does not depend on where Spam sits in the drawer.
        final int spam = position(folders, "Spam 1");

        // No view is passed, and the position and the id are both the found index.
        folders.performItemClick(null, spam, spam);
        shadowOf(Looper.getMainLooper()).idle();
        // Picking makes Spam the current folder, removes the drawer fragment and detaches its
        // list.
        assertEquals(FolderMatcher.SPAM, dataManager.getMailboxContext().getFolderId());
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
        assertFalse(folders.isAttachedToWindow());
        // The list then shows Spam's single letter.
        awaitAnimated(() -> list.getChildCount() == 1
                && "You have won (1)".equals(((TextView) list.getChildAt(0)).getText().toString()));
    }

    @Test
    public void withAdsOnTheListShowsTheAccountsBannersAboveItsItems() throws Exception {
        start(true);
        final RecyclerView list = activity.findViewById(R.id.mail_list);
        // More items than the three letters, so banners have been added to the list.
        awaitAnimated(() -> list.getAdapter().getItemCount() > 3);
        awaitAnimated(() -> "Cloud for your photos".equals(title(list.getChildAt(0)))
                && "Summer trips".equals(title(list.getChildAt(1))));
        // Scrolling to the last adapter position brings the final letter row into view.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // The last child must be a letter row, a TextView, reading Lunch on Friday (1).
        awaitAnimated(() -> list.getChildAt(list.getChildCount() - 1) instanceof TextView && "Lunch on Friday (1)".equals(
                ((TextView) list.getChildAt(list.getChildCount() - 1)).getText().toString()));
    }

    private static String title(View row) {
        // Null-safe, as getChildAt gives null before the list has that many children.
        final TextView title = row == null ? null : row.findViewById(ru.pelraro.ads.R.id.x);
        return title == null ? null : title.getText().toString();
    }

    private static int position(ListView list, String item) {
        for (int i = 0; i < list.getCount(); i++) {
            if (item.equals(list.getItemAtPosition(i))) {
                return i;
            }
        }
        // Fails the test instead of returning -1.
        throw new AssertionError(item + " is not listed");
    }
}
