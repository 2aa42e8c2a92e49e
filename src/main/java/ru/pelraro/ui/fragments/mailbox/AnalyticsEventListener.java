package ru.pelraro.ui.fragments.mailbox;

/**
 * Takes the mail view's analytics events, each for one letter, and knows which it has had.
 */
public interface AnalyticsEventListener {
    void onAnalyticsEvent(AnalyticEventId id, Object event, String mailMessageId);

    boolean isEventHappened(AnalyticEventId id, String mailMessageId);
}
