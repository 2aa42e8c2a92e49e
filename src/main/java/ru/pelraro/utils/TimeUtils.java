package ru.pelraro.utils;

/**
 * Time for the app's commands.
 */
public class TimeUtils {

    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * The clock a command reads the current time from.
     */
    public static class Time {
    }
}
