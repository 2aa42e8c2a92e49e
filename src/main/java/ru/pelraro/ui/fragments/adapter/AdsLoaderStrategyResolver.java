package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

/**
 * Gives the way banners are loaded, as the configuration sets it.
 */
public class AdsLoaderStrategyResolver {

    public static String resolve(Context context) {
        throw new UnsupportedOperationException();
    }
}
