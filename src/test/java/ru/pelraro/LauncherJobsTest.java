package ru.pelraro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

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

    @Before
    public void setUp() throws Exception {
        server = MailServer.start(Paths.get("stubs/mailserver/mailbox.json"), 0);
        final Application app = RuntimeEnvironment.getApplication();
        MailboxStart.signIn(app, Paths.get("stubs/mailserver/mailbox.json"), server.getBaseUrl());
        activity = Robolectric.buildActivity(MailboxActivity.class).setup().get();
        dataManager = CommonDataManager.from(app);
        await(() -> ((TextView) activity.findViewById(R.id.mailbox)).getText().length() > 0
                && dataManager.getMailCache().getFolderCache().getAll().size() > 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theFoldersDrawerListsTheAccountsFoldersAndAPickedOneBecomesCurrentAndListed() throws Exception {
        final RecyclerView list = activity.findViewById(R.id.mail_list);
        await(() -> list.getChildCount() == 3);
        assertEquals("Project plan (1)", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("Lunch on Friday (1)", ((TextView) list.getChildAt(2)).getText().toString());

        activity.findViewById(R.id.folders_button).performClick();
        activity.findViewById(R.id.folders_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ListView folders = activity.findViewById(R.id.folders);
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        await(() -> folders.getCount() == 7);
        assertEquals("Inbox 2", folders.getItemAtPosition(0));
        final int spam = position(folders, "Spam 1");

        folders.performItemClick(null, spam, spam);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FolderMatcher.SPAM, dataManager.getMailboxContext().getFolderId());
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
        assertFalse(folders.isAttachedToWindow());
        await(() -> list.getChildCount() == 1
                && "You have won (1)".equals(((TextView) list.getChildAt(0)).getText().toString()));
    }

    private static int position(ListView list, String item) {
        for (int i = 0; i < list.getCount(); i++) {
            if (item.equals(list.getItemAtPosition(i))) {
                return i;
            }
        }
        throw new AssertionError(item + " is not listed");
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }
}
