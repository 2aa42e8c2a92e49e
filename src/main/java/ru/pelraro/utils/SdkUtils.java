package ru.pelraro.utils;

import android.os.Build;

/**
 * What the Android version the app runs on allows.
 */
public class SdkUtils {

    /**
     * From Android 8 on, the app can no longer start its services from the background; work that
     * used to run in one is scheduled otherwise.
     */
    public static boolean isSdkSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * From Android 7 on, a file's own path may no longer be handed to another app; it goes as a
     * content address.
     */
    public static boolean isNougatOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
