package ru.pelraro.appmetricstracker.api;

import java.util.Map;

/**
 * Takes the app's performance events, each with its parameters.
 */
public interface AppMetricsTracker {
    void trackEvent(String event, Map<String, String> params);
}
