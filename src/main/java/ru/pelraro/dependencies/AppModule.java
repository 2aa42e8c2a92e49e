package ru.pelraro.dependencies;

import android.content.Context;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.qualifiers.ApplicationContext;
import dagger.hilt.components.SingletonComponent;
import ru.pelraro.appmetricstracker.LogAppMetricsTracker;
import ru.pelraro.appmetricstracker.api.AppMetricsTracker;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.consent.ConsentManager;
import ru.pelraro.utils.Locator;

/**
 * The app-wide objects that screens get injected: the same instances the Locator hands out.
 */
@Module
@InstallIn(SingletonComponent.class)
public class AppModule {

    @Provides
    @Singleton
    AppMetricsTracker provideAppMetricsTracker() {
        return new LogAppMetricsTracker();
    }

    @Provides
    ImageLoaderRepository provideImageLoaderRepository(@ApplicationContext Context context) {
        return Locator.locate(context, ImageLoaderRepository.class);
    }

    @Provides
    @Singleton
    ConsentManager provideConsentManager(@ApplicationContext Context context) {
        return new ConsentManager(context);
    }
}
