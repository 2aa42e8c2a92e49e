package ru.pelraro.ui.fragments.mailbox;

/**
 * The smart replies came into view, with whether they were there and whether they were still
 * coming.
 */
public class SmartReplyShownAnalyticEvent {

    private final boolean available;
    private final boolean pending;

    public SmartReplyShownAnalyticEvent(boolean available, boolean pending) {
        this.available = available;
        this.pending = pending;
    }

    @Override
    public String toString() {
        return "available=" + available + " pending=" + pending;
    }
}
