package ru.pelraro.util.analytics;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Collects the app's network statistics and sends them when the alarm asks for it.
 */
public class NetworkAnalyticsService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException();
    }
}
