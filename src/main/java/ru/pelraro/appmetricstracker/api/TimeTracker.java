package ru.pelraro.appmetricstracker.api;

import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The running timers of the performance events, by the event's name.
 */
public class TimeTracker {

    private static final Map<String, Long> STARTS = new ConcurrentHashMap<>();

    public static boolean isStarted(String key) {
        return STARTS.containsKey(key);
    }

    public static void stop(String key) {
        STARTS.remove(key);
    }

    /**
     * Milliseconds since the timer started; 0 for a timer that does not run.
     */
    public static long getElapsed(String key) {
        final Long start = STARTS.get(key);
        return start == null ? 0 : SystemClock.elapsedRealtime() - start;
    }
}
