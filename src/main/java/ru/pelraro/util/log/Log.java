package ru.pelraro.util.log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A class's log: messages under the level of the class's LogConfig are dropped, the rest go to
 * the Android log under its tag (the class's simple name without one). Warnings and errors are
 * kept as radar events too, the last 100, until SendRadarLogsWorker uploads them.
 */
public class Log {

    private static final int RADAR_EVENTS_KEPT = 100;
    private static final List<String> RADAR_EVENTS = new ArrayList<>();

    private final String tag;
    private final Level level;

    private Log(String tag, Level level) {
        this.tag = tag;
        this.level = level;
    }

    public static Log getLog(Class<?> owner) {
        final LogConfig config = owner.getAnnotation(LogConfig.class);
        return config == null ? new Log(owner.getSimpleName(), Level.I) : new Log(config.logTag(), config.logLevel());
    }

    /**
     * A log of its own tag at this log's level.
     */
    public Log createLogger(String tag) {
        return new Log(tag, level);
    }

    private boolean isLoggable(Level messageLevel) {
        return messageLevel.compareTo(level) >= 0;
    }

    public void d(String message) {
        if (isLoggable(Level.D)) {
            android.util.Log.d(tag, message);
        }
    }

    public void i(String message) {
        if (isLoggable(Level.I)) {
            android.util.Log.i(tag, message);
        }
    }

    public void w(String message) {
        if (isLoggable(Level.W)) {
            android.util.Log.w(tag, message);
            keep("W/" + tag + ": " + message);
        }
    }

    public void w(String message, String details) {
        w(message + ": " + details);
    }

    public void w(String message, Throwable error) {
        if (isLoggable(Level.W)) {
            android.util.Log.w(tag, message, error);
            keep("W/" + tag + ": " + message + ": " + error);
        }
    }

    public void e(String message) {
        if (isLoggable(Level.E)) {
            android.util.Log.e(tag, message);
            keep("E/" + tag + ": " + message);
        }
    }

    public void e(String message, Throwable error) {
        if (isLoggable(Level.E)) {
            android.util.Log.e(tag, message, error);
            keep("E/" + tag + ": " + message + ": " + error);
        }
    }

    private static void keep(String event) {
        synchronized (RADAR_EVENTS) {
            RADAR_EVENTS.add(event);
            if (RADAR_EVENTS.size() > RADAR_EVENTS_KEPT) {
                RADAR_EVENTS.remove(0);
            }
        }
    }

    public static List<String> getRadarEvents() {
        synchronized (RADAR_EVENTS) {
            return new ArrayList<>(RADAR_EVENTS);
        }
    }

    public static void removeRadarEvents(Collection<String> events) {
        synchronized (RADAR_EVENTS) {
            RADAR_EVENTS.removeAll(events);
        }
    }
}
