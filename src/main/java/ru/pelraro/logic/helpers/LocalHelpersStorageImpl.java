package ru.pelraro.logic.helpers;

import android.content.Context;

/**
 * Keeps the helpers of the accounts on the device.
 */
public class LocalHelpersStorageImpl {

    private final Context context;

    public LocalHelpersStorageImpl(Context context) {
        this.context = context;
    }
}
