package ru.pelraro.utils.safeutils;

import android.app.Activity;
import android.content.Intent;

/**
 * Asks the package manager, giving a default where it fails.
 */
public class PackageManagerUtil {

    private final Activity activity;
    private Intent intent;
    private int flags;
    private Object defaultValue;

    public PackageManagerUtil(Activity activity) {
        this.activity = activity;
    }

    public static PackageManagerUtil create(Activity activity) {
        return new PackageManagerUtil(activity);
    }

    public PackageManagerUtil resolveActivity(Intent intent, int flags) {
        this.intent = intent;
        this.flags = flags;
        return this;
    }

    public PackageManagerUtil withDefault(Object defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    /**
     * The activity resolved, or the default when there is none or the package manager fails.
     */
    public Object execute() {
        try {
            final Object resolved = activity.getPackageManager().resolveActivity(intent, flags);
            return resolved == null ? defaultValue : resolved;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
