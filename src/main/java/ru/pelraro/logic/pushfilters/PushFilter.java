package ru.pelraro.logic.pushfilters;

/**
 * A rule that decides which letters raise a push notification.
 */
public interface PushFilter {
}
