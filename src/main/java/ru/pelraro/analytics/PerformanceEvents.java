package ru.pelraro.analytics;

/**
 * The names of the timed events, one for each letter.
 */
public class PerformanceEvents {

    public static String getLoadMailFromPush(String mailMessageId) {
        return "load_mail_from_push_" + mailMessageId;
    }

    public static String getOpenMailFromPush(String mailMessageId) {
        return "open_mail_from_push_" + mailMessageId;
    }
}
