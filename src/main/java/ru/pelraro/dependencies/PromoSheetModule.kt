/*
 * Builds what the survey, the VK ID bind promo and the other promo sheets need from the app's data
 * manager, configuration and context. The survey and bind-promo configs are read from the
 * configuration at the moment they are injected. The small single-method interfaces are filled
 * with lambdas or objects that forward to the data manager, analytics, shared preferences or
 * silent auth. Only the CSAT interactor is a singleton; the other providers run again at each
 * injection.
 */
package ru.pelraro.dependencies

import android.content.Context
import com.vk.silentauth.SilentAuthInfo
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import ru.pelraro.SurveyRepository
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.kaspersky.KasperskyInteractor
import ru.pelraro.listeners.OnResultListenerProvider
import ru.pelraro.logic.content.DataManager
import ru.pelraro.survey.CsatInteractor
import ru.pelraro.survey.CsatInteractorImpl
import ru.pelraro.survey.SurveyConfig
import ru.pelraro.survey.history.SurveyHistoryRepository
import ru.pelraro.survey.webview.UrlConstructor
import ru.pelraro.ui.auth.universal.vkidbindpromo.implementations.VKIDBindEmailPromoInteractorImpl
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindEmailPromoInteractor
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortManager
import ru.pelraro.util.analytics.interactor_analytics.InteractorAnalyticsProvider
import ru.pelraro.util.feature.MailFeatureProvider
import ru.pelraro.util.shared_prefs.SharedPreferencesProvider
import ru.pelraro.util.vk_account.VkAccountProvider

/**
 * What the promo sheets, the CSAT survey and the VK ID bind promo are built from.
 */
@Module
@InstallIn(SingletonComponent::class)
object PromoSheetModule {

    /**
     * Not scoped, so each injection takes the survey config of the configuration current at that
     * moment.
     */
    @Provides
    fun provideSurveyConfig(configRepo: ConfigurationRepository): SurveyConfig = configRepo.configuration.surveyConfig

    @Provides
    fun provideSurveyRepository(@ApplicationContext context: Context, dataManager: DataManager) =
        SurveyRepository(context, dataManager)

    /**
     * One for the app, so a survey's answers are sent once whichever view model asked for it.
     */
    @Provides
    @Singleton
    fun provideCsatInteractor(
        @ApplicationContext context: Context,
        surveyRepository: SurveyRepository,
        surveyConfig: SurveyConfig,
        resultListenerProvider: OnResultListenerProvider,
        dataManager: DataManager
    ): CsatInteractor = CsatInteractorImpl(surveyRepository, surveyConfig, resultListenerProvider,
        CoroutineScope(SupervisorJob() + Dispatchers.IO), UrlConstructor(context), SurveyHistoryRepository(context), dataManager)

    @Provides
    fun provideVkAccountProvider(@ApplicationContext context: Context): VkAccountProvider = object : VkAccountProvider {
        // The silent-auth lookup runs on every call, not at injection; the first info found is
        // used, or null when there is none.
        override suspend fun getSilentAuthInfo(): SilentAuthInfo? = SilentAuthInfo.getSilentAuthInfos(context).firstOrNull()
    }

    /**
     * Each feature check goes to the data manager with the application context at the time of the
     * call.
     */
    @Provides
    fun provideMailFeatureProvider(@ApplicationContext context: Context, dataManager: DataManager) =
        MailFeatureProvider { dataManager.isFeatureAvailable(it, context) }

    /**
     * Writes one boolean under the key into the named private preferences file; apply updates the
     * in-memory values at once and saves to disk in the background.
     */
    @Provides
    fun provideSharedPreferencesProvider(@ApplicationContext context: Context) = SharedPreferencesProvider { name, key, value ->
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply()
    }

    /**
     * The provider does one thing: report a social-accounts timeout to analytics.
     */
    @Provides
    fun provideInteractorAnalyticsProvider(analytics: MailAppAnalytics) =
        InteractorAnalyticsProvider { analytics.onGetSocialAccountsTimeout() }

    /**
     * Only the promos that have no sheet in this build would read these two.
     */
    @Provides
    fun provideSmartSortManager(): SmartSortManager = object : SmartSortManager {}

    /**
     * Like the smart-sort manager, an empty object, so every call gets the interface's own default
     * members.
     */
    @Provides
    fun provideKasperskyInteractor(): KasperskyInteractor = object : KasperskyInteractor {}

    /**
     * The bind promo gets the VkAccountProvider bound above and the bind-promo config read from
     * the configuration at this injection.
     */
    @Provides
    fun provideVKIDBindEmailPromoInteractor(
        dataManager: DataManager,
        accountManager: AccountManagerWrapper,
        credentialsExchanger: CredentialsExchanger,
        vkAccountProvider: VkAccountProvider,
        configRepo: ConfigurationRepository
    ): VKIDBindEmailPromoInteractor = VKIDBindEmailPromoInteractorImpl(dataManager, accountManager,
        credentialsExchanger, vkAccountProvider, configRepo.configuration.vkidBindEmailPromoConfig)
}
