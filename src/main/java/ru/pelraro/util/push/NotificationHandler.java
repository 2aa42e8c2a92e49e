package ru.pelraro.util.push;

/**
 * Shows and clears the app's notifications.
 */
public interface NotificationHandler {
}
