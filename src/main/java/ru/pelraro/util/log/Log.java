package ru.pelraro.util.log;

/**
 * A class's log: messages under the level of the class's LogConfig are dropped, the rest go to
 * the Android log under its tag (the class's simple name without one).
 */
public class Log {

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
        }
    }

    public void w(String message, String details) {
        w(message + ": " + details);
    }

    public void w(String message, Throwable error) {
        if (isLoggable(Level.W)) {
            android.util.Log.w(tag, message, error);
        }
    }

    public void e(String message) {
        if (isLoggable(Level.E)) {
            android.util.Log.e(tag, message);
        }
    }

    public void e(String message, Throwable error) {
        if (isLoggable(Level.E)) {
            android.util.Log.e(tag, message, error);
        }
    }
}
