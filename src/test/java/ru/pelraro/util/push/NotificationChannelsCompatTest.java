/*
 * Checks that NotificationChannelsCompat gives each account a high-importance channel with id
 * "new_message_" plus the login. The channel is named by the login and sits in the group
 * "new_message", as read back from Robolectric's NotificationManager.
 */
package ru.pelraro.util.push;

import static org.junit.Assert.assertEquals;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NotificationChannelsCompatTest {

    @Test
    public void eachAccountGetsANewMailChannelInTheNewMailGroup() {
        final Context context = RuntimeEnvironment.getApplication();
        final NotificationChannels channels = NotificationChannelsCompat.from(context);
        channels.initNewMessageGroup();
        channels.initUserChannels(Arrays.asList("ann@example.org", "bob@example.org"));
        // Done again at every start: the channels stay as they are.
        channels.initUserChannels(Arrays.asList("ann@example.org", "bob@example.org"));

        final NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Two channels after two calls with the same logins shows the second call added no
        // duplicates.
        assertEquals(2, manager.getNotificationChannels().stream()
                .filter(channel -> channel.getId().startsWith("new_message_")).count());
        // The channel id is the prefix joined directly to the login, with nothing in between.
        final NotificationChannel ann = manager.getNotificationChannel("new_message_ann@example.org");
        assertEquals("ann@example.org", ann.getName().toString());
        assertEquals("new_message", ann.getGroup());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, ann.getImportance());
    }
}
