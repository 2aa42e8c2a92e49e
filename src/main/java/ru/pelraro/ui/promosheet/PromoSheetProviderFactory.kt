/*
 * Supplies the promo sheet providers: a survey provider built from the survey config, five ranked
 * slots and a scoped provider that needs a coroutine scope. In this implementation the five slots
 * all return one shared object that never offers a promo. A caller is expected to check
 * isPromoAvailable before calling getPromoSheet, because that object answers false and throws if
 * asked for a sheet anyway.
 */
package ru.pelraro.ui.promosheet

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.config.Configuration
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.kaspersky.KasperskyInteractor
import ru.pelraro.logic.content.DataManager
import ru.pelraro.survey.CsatPromoSheetProvider
import ru.pelraro.survey.SurveyConfig
import ru.pelraro.ui.auth.universal.vkidbindpromo.implementations.EmailBinderPromoSheetProvider
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortManager
import ru.pelraro.util.analytics.interactor_analytics.InteractorAnalyticsProvider
import ru.pelraro.util.feature.MailFeatureProvider
import ru.pelraro.util.shared_prefs.SharedPreferencesProvider
import ru.pelraro.util.vk_account.VkAccountProvider

/**
 * Builds the providers of the promo sheets, in the order of their priority, and the survey's.
 */
interface PromoSheetProviderFactory {

    fun createSurveyProvider(): PromoSheetProvider

    fun createPrimaryProvider(): PromoSheetProvider

    fun createSecondaryProvider(): PromoSheetProvider

    fun createTertiaryProvider(): PromoSheetProvider

    fun createQuaternaryProvider(): PromoSheetProvider

    fun createQuinaryProvider(): PromoSheetProvider

    /**
     * The only factory method that takes an argument; the implementation passes the caller's scope
     * into the provider it builds.
     */
    fun createScopedProvider(scope: CoroutineScope): PromoSheetProvider
}

/**
 * Each call builds a new provider, except the five ranked slots, which all return the same
 * singleton object.
 */
class PromoSheetProviderFactoryImpl(
    private val configuration: Configuration,
    private val dataManager: DataManager,
    private val accountManager: AccountManagerWrapper,
    private val smartSortManager: SmartSortManager,
    private val context: Context,
    private val kasperskyInteractor: KasperskyInteractor,
    private val vkAccountProvider: VkAccountProvider,
    private val credentialsExchanger: CredentialsExchanger,
    private val mailFeatureProvider: MailFeatureProvider,
    private val sharedPreferencesProvider: SharedPreferencesProvider,
    private val analyticsProvider: InteractorAnalyticsProvider,
    private val mailAppAnalytics: MailAppAnalytics,
    private val surveyConfig: SurveyConfig
) : PromoSheetProviderFactory {

    /**
     * The survey provider is built from surveyConfig alone, and a fresh one is made on each call.
     */
    override fun createSurveyProvider(): PromoSheetProvider = CsatPromoSheetProvider(surveyConfig)

    /**
     * All five ranked slots return NoPromoSheetProvider, so none of them ever reports a promo as
     * available.
     */
    override fun createPrimaryProvider(): PromoSheetProvider = NoPromoSheetProvider

    override fun createSecondaryProvider(): PromoSheetProvider = NoPromoSheetProvider

    override fun createTertiaryProvider(): PromoSheetProvider = NoPromoSheetProvider

    override fun createQuaternaryProvider(): PromoSheetProvider = NoPromoSheetProvider

    override fun createQuinaryProvider(): PromoSheetProvider = NoPromoSheetProvider

    /**
     * Passes the scope first, then the promo config taken from Configuration, followed by the
     * account, credentials, feature, preferences and analytics dependencies.
     */
    override fun createScopedProvider(scope: CoroutineScope): PromoSheetProvider = EmailBinderPromoSheetProvider(
        scope, configuration.vkidBindEmailPromoConfig, vkAccountProvider, dataManager, accountManager,
        credentialsExchanger, mailFeatureProvider, sharedPreferencesProvider, analyticsProvider, mailAppAnalytics
    )
}

/**
 * The places of the promos that have no sheet in this build: never available.
 */
private object NoPromoSheetProvider : PromoSheetProvider {

    /**
     * Returns false without suspending, so a caller that checks first never reaches getPromoSheet.
     */
    override suspend fun isPromoAvailable(): Boolean = false

    /**
     * error() throws IllegalStateException; this is reached only by a caller that skips the
     * availability check.
     */
    override fun getPromoSheet(): PromoSheet = error("No promo sheet here")

    /**
     * Nothing is recorded, since this provider never shows a sheet.
     */
    override fun onPromoShown() = Unit
}
