package ru.pelraro.appmetricstracker;

import java.util.Map;

import ru.pelraro.appmetricstracker.api.AppMetricsTracker;
import ru.pelraro.util.log.Log;

/**
 * The app's performance events, written to the log with their parameters like the analytics
 * events of MailAppAnalytics.
 */
public class LogAppMetricsTracker implements AppMetricsTracker {

    private static final Log LOG = Log.getLog(LogAppMetricsTracker.class);

    @Override
    public void trackEvent(String event, Map<String, String> params) {
        LOG.i("Metrics event=" + event + " params=" + params);
    }
}
