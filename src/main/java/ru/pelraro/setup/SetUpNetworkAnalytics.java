/*
 * Schedules periodic delivery of network statistics by NetworkAnalyticsService, based on the
 * configured analytics interval. On the async setup pass, only when SdkUtils.isSdkSupported() is
 * false, it applies the current configuration. It reapplies it whenever
 * InitConfigurationRepoManager reports a loaded configuration. Applying starts or stops the
 * service. It then either sets an inexact repeating RTC wakeup alarm aligned to the interval from
 * local midnight, or cancels the alarm when the interval is zero or negative.
 */
package ru.pelraro.setup;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.android_utils.PendingIntentCreator;
import ru.pelraro.android_utils.PendingIntentUtils;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.util.analytics.NetworkAnalyticsService;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.SdkUtils;

class SetUpNetworkAnalytics extends SetUpAsync {

    /**
     * Returns the first multiple of the period, counted from today's local midnight, that is not
     * before now. Example: a period of 21600 s (6 h) at 14:10 steps through 00:00, 06:00, 12:00
     * and 18:00 and returns 18:00; at exactly 12:00:00.000 it returns 12:00. Only positive periods
     * reach here, since zero would never advance the loop.
     */
    private long alignToPeriod(long periodInSeconds) {
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long result = calendar.getTimeInMillis();
        while (result < now) {
            result += TimeUnit.SECONDS.toMillis(periodInSeconds);
        }
        return result;
    }

    @Nullable
    private PendingIntent createPendingIntent(Context context) {
        final Intent intent = new Intent(context, NetworkAnalyticsService.class);
        intent.setAction("com.my.mail.send_stats");
        // Built with FLAG_CANCEL_CURRENT passed through PendingIntentUtils.flags. A
        // SecurityException is reported to analytics and yields null, which makes scheduleAlarm
        // skip both scheduling and cancelling.
        try {
            return PendingIntentCreator.create(context, 0, intent, PendingIntentUtils.flags(PendingIntent.FLAG_CANCEL_CURRENT));
        } catch (SecurityException e) {
            MailAppDependencies.analytics(context).onSetUpNetworkAnalyticsIntentCreation();
            return null;
        }
    }

    private void applyConfigAndListen(final MailApplication mailApplication) {
        final ConfigurationRepository configurationRepo = mailApplication.getLocator().locate(ConfigurationRepository.class);
        applyConfiguration(configurationRepo.getConfiguration(), mailApplication);

        Locator.from(mailApplication).locate(InitConfigurationRepoManager.class)
                .addListener(new InitConfigurationRepoManager.LoadActualConfigurationListener() {
            @Override
            public void onConfigurationLoaded() {
                applyConfiguration(configurationRepo.getConfiguration(), mailApplication);
            }
        });
    }

    private void applyConfiguration(@NonNull Configuration configuration, @NonNull Context context) {
        long intervalSeconds = configuration.getAnalyticsIntervalSeconds();
        // The service is started for any positive interval and stopped otherwise. scheduleAlarm
        // makes the same split, so the service and the alarm stay in step.
        setServiceEnabled(context, intervalSeconds > 0);
        scheduleAlarm(context, intervalSeconds);
    }

    private void scheduleAlarm(@NonNull Context context, long intervalSeconds) {
        PendingIntent pendingIntent = createPendingIntent(context);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (pendingIntent != null) {
            if (intervalSeconds > 0) {
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, alignToPeriod(intervalSeconds),
                        TimeUnit.SECONDS.toMillis(intervalSeconds),
                        pendingIntent);
            } else {
                // Cancels both the alarm and the PendingIntent itself, which turns periodic
                // delivery off until a later configuration brings a positive interval.
                alarmManager.cancel(pendingIntent);
                pendingIntent.cancel();
            }
        }
    }

    private void setServiceEnabled(@NonNull Context context, boolean enable) {
        Intent intent = new Intent(context, NetworkAnalyticsService.class);
        intent.setAction("init");
        if (enable) {
            context.startService(intent);
        } else {
            context.stopService(intent);
        }
    }

    @Override
    public void executeAsync(@NonNull MailApplication context) {
        if (!SdkUtils.isSdkSupported()) {
            applyConfigAndListen(context);
        }
    }
}
