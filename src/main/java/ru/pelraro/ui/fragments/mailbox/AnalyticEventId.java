package ru.pelraro.ui.fragments.mailbox;

/**
 * The mail view's events that its host sends on to analytics.
 */
public enum AnalyticEventId {
    MESSAGE_VIEW_SCROLL,
    MESSAGE_VIEW_SMART_REPLY_SHOWN
}
