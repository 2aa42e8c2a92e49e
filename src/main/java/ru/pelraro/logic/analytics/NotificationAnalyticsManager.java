package ru.pelraro.logic.analytics;

/**
 * Collects what happened to the notifications the app showed.
 */
public interface NotificationAnalyticsManager {
}
