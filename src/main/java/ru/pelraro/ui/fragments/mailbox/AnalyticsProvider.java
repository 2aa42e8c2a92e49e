package ru.pelraro.ui.fragments.mailbox;

/**
 * What the mail view hands out to whoever takes its analytics events.
 */
public interface AnalyticsProvider {
}
