/*
 * Provides the NotificationHandler lazily as a NotificationHandlerImpl wrapping a
 * BaseNotificationHandler. On execute it also creates notification channels: four groups and
 * channels right away, and the caller-info, Marusia and video-call-ringing channels only after
 * InitConfigurationRepoManager reports a loaded configuration and the matching config or feature
 * is enabled.
 */
package ru.pelraro.setup;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.MailApplication;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.push.BaseNotificationHandler;
import ru.pelraro.util.push.NotificationChannels;
import ru.pelraro.util.push.NotificationChannelsCompat;
import ru.pelraro.util.push.NotificationHandler;
import ru.pelraro.util.push.NotificationHandlerImpl;
import ru.pelraro.utils.Locator;

class SetUpNotification extends SetUpServiceLazy<NotificationHandler> {

    private void initChannels(Context context) {
        final NotificationChannels channelsInitializer = NotificationChannelsCompat.from(context);
        channelsInitializer.initNewMessageGroup();
        channelsInitializer.initCalendarGroup();
        channelsInitializer.initSendingChannel();
        channelsInitializer.initInfoChannel();
        Locator.from(context)
                .locate(InitConfigurationRepoManager.class)
                .addListener(() -> initOptionalChannels(context, channelsInitializer));
    }

    private static void initOptionalChannels(Context context, NotificationChannels channelsInitializer) {
        final Configuration configuration = ConfigurationRepository.from(context).getConfiguration();
        if (configuration.getCallerInfoConfig().isEnabled()) {
            channelsInitializer.initCallerInfoChannel();
        }
        // Each optional channel is checked independently. A disabled one is simply not created,
        // and nothing here removes a channel created earlier.
        if (Locator.from(context).locate(CommonDataManager.class).isFeatureAvailable(MailFeature.MARUSIA, context)) {
            channelsInitializer.initMarusiaChannel();
        }
        if (configuration.getVideocallConfig().isEnabled()) {
            channelsInitializer.initVideocallRingingChannel();
        }
    }

    @Override
    public void execute(@NonNull MailApplication context) {
        // The base execute runs first, and channel setup is added on top of it.
        super.execute(context);
        initChannels(context);
    }

    @NonNull
    @Override
    public NotificationHandler create(@NonNull MailApplication context) {
        return new NotificationHandlerImpl(context, new BaseNotificationHandler(context));
    }

    protected SetUpNotification() {
        super(NotificationHandler.class);
    }
}
