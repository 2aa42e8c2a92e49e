package ru.pelraro.ui.fragments.mailbox.plates.phishing;

import android.content.Context;

/**
 * Remembers the letters the user has reported as phishing.
 */
public class PhishingProvider {

    public static boolean isConfirmed(Context context, String messageId) {
        throw new UnsupportedOperationException();
    }

    public static void markReported(Context context, String messageId) {
        throw new UnsupportedOperationException();
    }
}
