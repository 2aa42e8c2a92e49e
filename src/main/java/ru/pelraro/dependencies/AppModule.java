/*
 * Hands Hilt the app-wide services that screens get injected. Most providers fetch the instance
 * from the Locator or a static factory keyed by the application context, such as
 * CommonDataManager.from, ConfigurationRepository.from, MailAppDependencies.analytics or
 * Authenticator. The contact and network managers are not fetched on their own: they are taken
 * from the DataManager that Hilt injects, so they come from the same data manager. Only the
 * metrics tracker is scoped as a singleton here; the other providers run again at each injection
 * and return whatever their source gives.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.qualifiers.ApplicationContext;
import dagger.hilt.components.SingletonComponent;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.appmetricstracker.LogAppMetricsTracker;
import ru.pelraro.appmetricstracker.api.AppMetricsTracker;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.consent.ConsentManager;
import ru.pelraro.logic.content.ContactDataManager;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.NetworkManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.utils.Locator;

/**
 * The app-wide objects that screens get injected: the same instances the Locator hands out.
 */
@Module
@InstallIn(SingletonComponent.class)
public class AppModule {

    /**
     * Singleton makes Hilt build the log-backed tracker once and reuse it for every injection in
     * the app.
     */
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
    ConsentManager provideConsentManager(@ApplicationContext Context context) {
        return Locator.locate(context, ConsentManager.class);
    }

    @Provides
    DataManager provideDataManager(@ApplicationContext Context context) {
        return CommonDataManager.from(context);
    }

    /**
     * Depends on provideDataManager's binding, so the contact manager always comes from the data
     * manager injected alongside it.
     */
    @Provides
    ContactDataManager provideContactDataManager(DataManager dataManager) {
        return dataManager.getContactDataManager();
    }

    @Provides
    NetworkManager provideNetworkManager(DataManager dataManager) {
        return dataManager.getNetworkManager();
    }

    @Provides
    ConfigurationRepository provideConfigurationRepository(@ApplicationContext Context context) {
        return ConfigurationRepository.from(context);
    }

    @Provides
    MailAppAnalytics provideMailAppAnalytics(@ApplicationContext Context context) {
        return MailAppDependencies.analytics(context);
    }

    @Provides
    RequestArbiter provideRequestArbiter(@ApplicationContext Context context) {
        return Locator.locate(context, RequestArbiter.class);
    }

    @Provides
    AccountManagerWrapper provideAccountManagerWrapper(@ApplicationContext Context context) {
        return Authenticator.getAccountManagerWrapper(context);
    }

    /**
     * The app's default preferences file, opened with the application context so the instance does
     * not depend on a screen.
     */
    @Provides
    SharedPreferences provideSharedPreferences(@ApplicationContext Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Provides
    WorkScheduler provideWorkScheduler(@ApplicationContext Context context) {
        return Locator.locate(context, WorkScheduler.class);
    }

    @Provides
    @ViewModelDispatcher
    CoroutineDispatcher provideViewModelDispatcher() {
        return Dispatchers.getIO();
    }
}
