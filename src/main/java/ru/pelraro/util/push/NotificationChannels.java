package ru.pelraro.util.push;

import java.util.Collection;

/**
 * Creates the app's notification channels and channel groups. Creating one that exists again
 * only renames it, so each call may be repeated.
 */
public interface NotificationChannels {

    void initNewMessageGroup();

    void initCalendarGroup();

    void initSendingChannel();

    void initInfoChannel();

    void initCallerInfoChannel();

    void initMarusiaChannel();

    void initVideocallRingingChannel();

    /**
     * One new mail channel per account, in the new mail group.
     */
    void initUserChannels(Collection<String> logins);

    void removeUserChannel(String login);
}
