package ru.pelraro.logic.content.impl;

import android.content.Context;

/**
 * Builds the actions the user may take on letters of a folder.
 */
public class ActionBuilderImpl<T> {

    private final Context context;
    private final CommonDataManager dataManager;

    public ActionBuilderImpl(Context context, CommonDataManager dataManager) {
        this.context = context;
        this.dataManager = dataManager;
    }
}
