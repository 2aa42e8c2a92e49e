package ru.pelraro.logic.content.impl;

import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.utils.Locator;

/**
 * Holds the data manager that the set-up creates, and gives it out only once its initialization
 * has finished.
 */
public class InitializedDataManager {
    private volatile CommonDataManager dataManager;
    private volatile boolean initialized;

    public static InitializedDataManager from(Context context) {
        return Locator.from(context).locate(InitializedDataManager.class);
    }

    public void setDataManager(CommonDataManager dataManager) {
        this.dataManager = dataManager;
    }

    public void notifyInitialized() {
        initialized = true;
    }

    /**
     * Null until the data manager reports its initialization finished.
     */
    @Nullable
    public CommonDataManager getDataManager() {
        return initialized ? dataManager : null;
    }
}
