package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

import ru.pelraro.config.ConfigurationRepository;

/**
 * Gives the way banners are loaded, as the configuration sets it.
 */
public class AdsLoaderStrategyResolver {

    public static String resolve(Context context) {
        return ConfigurationRepository.from(context).getConfiguration().isAdsNewModuleLoading() ? "new_module" : "default";
    }
}
