package ru.pelraro.ui.fragments.mailbox;

import android.os.SystemClock;

/**
 * Counts how long a letter is read: from its content's first render, or from the last reset once
 * it is rendered.
 */
public class ReadDurabilityDelegate {

    private boolean contentRendered;
    private long startedAt = -1;

    public void onContentRendered() {
        contentRendered = true;
        if (startedAt < 0) {
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Counts anew from now; before the first render, from that render.
     */
    public void reset() {
        startedAt = contentRendered ? SystemClock.elapsedRealtime() : -1;
    }

    public boolean hasReadDuration() {
        return startedAt >= 0;
    }

    public long getReadDuration() {
        return SystemClock.elapsedRealtime() - startedAt;
    }
}
