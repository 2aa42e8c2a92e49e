package ru.pelraro.utils.safeutils;

import android.app.Activity;
import android.content.Intent;

/**
 * Asks the package manager, giving a default where it fails.
 */
public class PackageManagerUtil {

    private final Activity activity;

    public PackageManagerUtil(Activity activity) {
        this.activity = activity;
    }

    public static PackageManagerUtil create(Activity activity) {
        throw new UnsupportedOperationException();
    }

    public PackageManagerUtil resolveActivity(Intent intent, int flags) {
        throw new UnsupportedOperationException();
    }

    public PackageManagerUtil withDefault(Object defaultValue) {
        throw new UnsupportedOperationException();
    }

    public Object execute() {
        throw new UnsupportedOperationException();
    }
}
