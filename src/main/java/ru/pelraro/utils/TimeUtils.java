package ru.pelraro.utils;

/**
 * Time for the app's commands.
 */
public class TimeUtils {

    /**
     * The clock a command reads the current time from.
     */
    public static class Time {
    }
}
