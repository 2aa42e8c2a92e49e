/*
 * Seeds the state left by a login whose account is gone: it becomes the current account and gets a
 * stored profile, a push preference set to false and user notification channels. The test then
 * launches MailboxActivity and drives the main looper until the data manager is initialized. It
 * checks that the start ends with no profiles, an empty mailbox title, push reported as enabled
 * and the login's new_message channel removed.
 */
package ru.pelraro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.my.mail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import ru.pelraro.auth.util.CurrentAccountUtils;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.MailboxActivity;
import ru.pelraro.util.push.NotificationChannelsCompat;

/**
 * The start after the last account was removed outside the app: its login is still the current
 * one and its profile and push state are still kept from the run before.
 */
@RunWith(RobolectricTestRunner.class)
public class RemovedAccountStartTest {
    /**
     * The one login used for every seeded record, so the assertions can look up what the start
     * should have cleared.
     */
    private static final String GONE = "gone@example.test";

    @Test
    public void theAppStartsShowingNoAccountAndForgetsTheLoginsPushState() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        CurrentAccountUtils.setCurrentAccount(app, GONE);
        OrmContentProvider.getDataBaseHelper(app, "com.my.mailbox.content").getDao(MailboxProfile.class)
                .createOrUpdate(new MailboxProfile(GONE, "old-token"));
        // commit writes synchronously, so the false value is stored before the activity starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("push_enabled_" + GONE, false).commit();
        NotificationChannelsCompat.from(app).initUserChannels(Collections.singletonList(GONE));

        final Activity activity = Robolectric.buildActivity(MailboxActivity.class).setup().get();
        final CommonDataManager dataManager = CommonDataManager.from(app);
        // Up to 200 rounds of a looper drain and a 25 ms sleep, about five seconds; the extra idle
        // after the loop runs work posted once initialization ended.
        for (int i = 0; i < 200 && !dataManager.isInitialized(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dataManager.isInitialized());
        assertEquals("", ((TextView) activity.findViewById(R.id.mailbox)).getText().toString());
        assertTrue(dataManager.getAllProfiles().isEmpty());
        // The seeded false no longer applies, so the check reports push as enabled for the removed
        // login.
        assertTrue(dataManager.isPushEnabled(GONE));
        assertNull(NotificationManagerCompat.from(app).getNotificationChannel("new_message_" + GONE));
    }
}
