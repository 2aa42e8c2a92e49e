package ru.pelraro.ui.fragments.mailbox;

/**
 * The mail view's analytics provider: holds the listener its events go to.
 */
public class AnalyticsProviderImpl implements AnalyticsProvider {

    private AnalyticsEventListener eventListener;

    public void setEventListener(AnalyticsEventListener eventListener) {
        this.eventListener = eventListener;
    }
}
