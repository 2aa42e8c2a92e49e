/*
 * Keeps one shared set of six named timers, each measured on the elapsed-realtime clock, which
 * counts time asleep and ignores changes to the wall clock. Callers get a timer through its getter
 * and call start, then stop. Stop writes the span in milliseconds to the debug log and sets the
 * timer back to idle, so a repeated stop stays silent until the next start.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.os.SystemClock;

import ru.pelraro.util.log.Log;

/**
 * The app's timings of opening a letter: each one runs from its start to its stop and logs how
 * long that took. A stop with no start logs nothing.
 */
public class PerformanceMonitor {

    private static final Log LOG = Log.getLog(PerformanceMonitor.class);

    private static PerformanceMonitor instance;

    private final Timer messageLoadTrace = new Timer("message_load");
    private final Timer messageRenderTrace = new Timer("message_render");
    private final Timer renderingTracker = new Timer("rendering");
    private final Timer mailOpenTimer = new Timer("mail_open");
    private final Timer contentRenderTimer = new Timer("content_render");
    private final Timer mailLoadTimer = new Timer("mail_load");

    private PerformanceMonitor() {
    }

    /**
     * Creates the single instance on first use. It is synchronized so that two threads calling at
     * the same time cannot each create one.
     */
    public static synchronized PerformanceMonitor from(Context context) {
        if (instance == null) {
            instance = new PerformanceMonitor();
        }
        return instance;
    }

    public Timer getMessageLoadTrace() {
        return messageLoadTrace;
    }

    public Timer getMessageRenderTrace() {
        return messageRenderTrace;
    }

    public Timer getRenderingTracker() {
        return renderingTracker;
    }

    public Timer getMailOpenTimer() {
        return mailOpenTimer;
    }

    public Timer getContentRenderTimer() {
        return contentRenderTimer;
    }

    public Timer getMailLoadTimer() {
        return mailLoadTimer;
    }

    public static class Timer {
        private final String name;
        /**
         * -1 means idle. elapsedRealtime never goes below zero, so the sign check in stop tells a
         * running timer from an idle one.
         */
        private long startedAt = -1;

        Timer(String name) {
            this.name = name;
        }

        /**
         * A second start before stop restarts the span from now, and the earlier start is lost.
         */
        public synchronized void start() {
            startedAt = SystemClock.elapsedRealtime();
        }

        public synchronized void stop() {
            if (startedAt >= 0) {
                // For example, start at 1000 and stop at 1250 log "message_load took 250 ms".
                LOG.d(name + " took " + (SystemClock.elapsedRealtime() - startedAt) + " ms");
                startedAt = -1;
            }
        }
    }
}
