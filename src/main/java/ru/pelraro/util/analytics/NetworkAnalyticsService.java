package ru.pelraro.util.analytics;

import android.app.Service;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.IBinder;

import ru.pelraro.analytics.MailAppDependencies;

/**
 * Collects the app's network statistics and sends them when the alarm asks for it: the bytes
 * received and sent over the network since the service started or last sent them.
 */
public class NetworkAnalyticsService extends Service {

    private long received;
    private long sent;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final long receivedNow = TrafficStats.getTotalRxBytes();
        final long sentNow = TrafficStats.getTotalTxBytes();
        if (intent != null && "com.my.mail.send_stats".equals(intent.getAction())) {
            MailAppDependencies.analytics(this).logNetworkStats(receivedNow - received, sentNow - sent);
        }
        received = receivedNow;
        sent = sentNow;
        return START_NOT_STICKY;
    }

    /**
     * The service is only started, never bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
