/*
 * Turns each init call into one group or channel creation through a shared
 * NotificationManagerCompat, with names read from resources at call time. Account channels differ:
 * their id is the new-message group id plus the login, their visible name is the login itself, and
 * they sit in the new-message group. removeUserChannel rebuilds that same id to delete one.
 */
package ru.pelraro.util.push;

import android.content.Context;

import androidx.annotation.StringRes;
import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationChannelGroupCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.Collection;

import com.my.mail.R;

/**
 * Creates the channels through NotificationManagerCompat, which leaves them out below Android 8,
 * where there are none.
 */
public class NotificationChannelsCompat implements NotificationChannels {

    /**
     * Used both as the group id and as the prefix of every account channel id, so changing it
     * leaves channels made under the old prefix out of reach of removeUserChannel.
     */
    private static final String NEW_MESSAGE_GROUP = "new_message";
    private static final String CALENDAR_GROUP = "calendar";

    private final Context context;
    private final NotificationManagerCompat manager;

    private NotificationChannelsCompat(Context context) {
        this.context = context;
        this.manager = NotificationManagerCompat.from(context);
    }

    public static NotificationChannels from(Context context) {
        // Keeping the application context means the instance does not hold on to an activity.
        return new NotificationChannelsCompat(context.getApplicationContext());
    }

    @Override
    public void initNewMessageGroup() {
        initGroup(NEW_MESSAGE_GROUP, R.string.notification_group_new_message);
    }

    @Override
    public void initCalendarGroup() {
        initGroup(CALENDAR_GROUP, R.string.notification_group_calendar);
    }

    @Override
    public void initSendingChannel() {
        // Importance differs per channel: sending is LOW, which plays no sound, and info and voice
        // assistant are DEFAULT. Caller info, videocall ringing and account mail are HIGH, which
        // may make sound and appear as a heads-up.
        initChannel("sending", context.getString(R.string.notification_channel_sending),
                NotificationManagerCompat.IMPORTANCE_LOW, null);
    }

    @Override
    public void initInfoChannel() {
        initChannel("info", context.getString(R.string.notification_channel_info),
                NotificationManagerCompat.IMPORTANCE_DEFAULT, null);
    }

    @Override
    public void initCallerInfoChannel() {
        initChannel("caller_info", context.getString(R.string.notification_channel_caller_info),
                NotificationManagerCompat.IMPORTANCE_HIGH, null);
    }

    @Override
    public void initMarusiaChannel() {
        initChannel("voice_assistant", context.getString(R.string.notification_channel_voice_assistant),
                NotificationManagerCompat.IMPORTANCE_DEFAULT, null);
    }

    @Override
    public void initVideocallRingingChannel() {
        initChannel("videocall_ringing", context.getString(R.string.notification_channel_videocall_ringing),
                NotificationManagerCompat.IMPORTANCE_HIGH, null);
    }

    @Override
    public void initUserChannels(Collection<String> logins) {
        for (String login : logins) {
            // For login user1 the id is new_message_user1 and the name is user1. An empty
            // collection creates nothing, and a repeated login only recreates the same channel.
            // The group must already exist, which initNewMessageGroup ensures.
            initChannel(NEW_MESSAGE_GROUP + "_" + login, login, NotificationManagerCompat.IMPORTANCE_HIGH,
                    NEW_MESSAGE_GROUP);
        }
    }

    @Override
    public void removeUserChannel(String login) {
        // Builds the id exactly as initUserChannels does; if the two forms differ, the account's
        // channel would stay behind.
        manager.deleteNotificationChannel(NEW_MESSAGE_GROUP + "_" + login);
    }

    private void initGroup(String id, @StringRes int name) {
        manager.createNotificationChannelGroup(new NotificationChannelGroupCompat.Builder(id)
                .setName(context.getString(name))
                .build());
    }

    private void initChannel(String id, String name, int importance, String group) {
        // A null group leaves the app-wide channels outside any group.
        manager.createNotificationChannel(new NotificationChannelCompat.Builder(id, importance)
                .setName(name)
                .setGroup(group)
                .build());
    }
}
