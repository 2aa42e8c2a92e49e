/*
 * Tells Hilt how to build the interactors, factories and helpers that view models depend on, and
 * installs them in the application-wide singleton component. Most providers take the shared
 * DataManager and either pass it to an Impl constructor or pull a sub-object from it, such as the
 * folders manager, mailbox context or delete-account repository. Some bindings feed others inside
 * this module: PromoFactory goes into PromoPlateInteractor, PromoSheetProviderFactory into
 * PromoSheetInteractor.Factory, and NotificationManagerCompat into PushPromoInteractor. No
 * provider has a scope annotation, so Dagger runs the function again on every request, and
 * anything read from DataManager or the configuration is read at that moment.
 */
package ru.pelraro.dependencies

import android.content.Context
import android.content.SharedPreferences

import androidx.core.app.NotificationManagerCompat
import androidx.preference.PreferenceManager

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import kotlinx.coroutines.CoroutineDispatcher

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.kaspersky.KasperskyInteractor
import ru.pelraro.logic.content.ContactDataManager
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.logic.content.NetworkManager
import ru.pelraro.logic.content.impl.FoldersRepository
import ru.pelraro.survey.CsatInteractor
import ru.pelraro.survey.SurveyConfig
import ru.pelraro.ui.auth.universal.logscollector.LoginLogsInteractor
import ru.pelraro.ui.auth.universal.logscollector.LoginLogsInteractorImpl
import ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamInteractor
import ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamInteractorImpl
import ru.pelraro.ui.folder.chooser.FolderChooserInteractor
import ru.pelraro.ui.folder.chooser.FolderChooserInteractorImpl
import ru.pelraro.ui.fragments.mailbox.DeleteAccountInteractor
import ru.pelraro.ui.fragments.mailbox.DeleteAccountInteractorImpl
import ru.pelraro.ui.fragments.mailbox.PromoSheetInteractor
import ru.pelraro.ui.fragments.mailbox.PromoSheetInteractorImpl
import ru.pelraro.ui.fragments.mailbox.coloredtags.ColoredTagsInteractor
import ru.pelraro.ui.fragments.mailbox.coloredtags.ColoredTagsInteractorImpl
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewInteractorImpl
import ru.pelraro.ui.fragments.mailbox.mailview.MarkOperationsInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.MarkOperationsInteractorImpl
import ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage.BundleStorageInteractor
import ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage.BundleStorageInteractorImpl
import ru.pelraro.ui.fragments.mailbox.newmail.edit.EditNewMailInteractor
import ru.pelraro.ui.fragments.mailbox.newmail.edit.EditNewMailInteractorImpl
import ru.pelraro.ui.fragments.mailbox.newmail.feedback.FeedbackInteractor
import ru.pelraro.ui.fragments.mailbox.newmail.feedback.FeedbackInteractorImpl
import ru.pelraro.ui.fragments.mailbox.newmail.filled.FilledMailInteractor
import ru.pelraro.ui.fragments.mailbox.newmail.filled.FilledMailInteractorImpl
import ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.MailCategoryFeedbackInteractor
import ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.MailCategoryFeedbackInteractorImpl
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.PushPromoInteractor
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.PushPromoInteractorImpl
import ru.pelraro.ui.fragments.mailbox.promoplate.PromoFactory
import ru.pelraro.ui.fragments.mailbox.promoplate.PromoFactoryImpl
import ru.pelraro.ui.fragments.mailbox.promoplate.PromoPlateInteractor
import ru.pelraro.ui.fragments.mailbox.promoplate.PromoPlateInteractorImpl
import ru.pelraro.ui.fragments.mailbox.translate.TranslateLetterInteractor
import ru.pelraro.ui.fragments.mailbox.translate.TranslateLetterInteractorImpl
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortManager
import ru.pelraro.ui.promosheet.PromoSheetProviderFactory
import ru.pelraro.ui.promosheet.PromoSheetProviderFactoryImpl
import ru.pelraro.ui.quickactions.folders.FoldersWatcherInteractor
import ru.pelraro.ui.quickactions.folders.FoldersWatcherInteractorImpl
import ru.pelraro.util.DirectoryRepository
import ru.pelraro.util.analytics.interactor_analytics.InteractorAnalyticsProvider
import ru.pelraro.util.feature.MailFeatureProvider
import ru.pelraro.util.shared_prefs.SharedPreferencesProvider
import ru.pelraro.util.vk_account.VkAccountProvider
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager

/**
 * Declared as an object, so Dagger can call the provider functions without creating a module
 * instance; being unscoped, each binding yields a fresh object per injection even though the
 * component lives as long as the application.
 */
@Module
@InstallIn(SingletonComponent::class)
object ViewModelModule {
    @Provides
    fun provideMailViewInteractor(dataManager: DataManager, contactDataManager: ContactDataManager): MailViewInteractor =
        MailViewInteractorImpl(dataManager, contactDataManager)

    /**
     * The watcher gets both the DataManager and its foldersManager, which are passed as two
     * separate constructor arguments.
     */
    @Provides
    fun provideFoldersWatcherInteractor(dataManager: DataManager): FoldersWatcherInteractor =
        FoldersWatcherInteractorImpl(dataManager, dataManager.foldersManager)

    /**
     * DirectoryRepository is built from the application context, so the storage interactor is
     * never tied to an Activity's lifetime.
     */
    @Provides
    fun provideBundleStorageInteractor(@ApplicationContext context: Context): BundleStorageInteractor = BundleStorageInteractorImpl(
        DirectoryRepository.from(context)
    )

    @Provides
    fun provideMailCategoryFeedbackInteractor(
        dataManager: DataManager,
        analytics: MailAppAnalytics,
        @ApplicationContext context: Context
    ): MailCategoryFeedbackInteractor {
        // The mailbox context, account info and folder state are looked up once, while this
        // provider runs, and passed to the constructor already resolved.
        val mailboxContext = dataManager.mailboxContext
        // Account info needs both the mailbox context and the DataManager itself, so the mailbox
        // context has to be read first.
        val accountInfo = MailboxContextUtil.getAccountInfo(mailboxContext, dataManager)
        val folderState = MailboxContextUtil.getFolderState(mailboxContext)
        // These preferences are fetched directly as the default SharedPreferences instead of
        // through the injected SharedPreferences type that providePushPromoInteractor uses.
        val preferences = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
        return MailCategoryFeedbackInteractorImpl(dataManager, analytics, accountInfo, folderState, preferences)
    }

    /**
     * The dispatcher is the one qualified with ViewModelDispatcher, and the mailbox context is
     * read from DataManager when the interactor is created.
     */
    @Provides
    fun provideColoredTagsInteractor(
        @ApplicationContext context: Context,
        requestArbiter: RequestArbiter,
        dataManager: DataManager,
        @ViewModelDispatcher dispatcher: CoroutineDispatcher
    ): ColoredTagsInteractor =
        ColoredTagsInteractorImpl(context, dataManager.mailboxContext, requestArbiter, dataManager, dispatcher)

    /**
     * Only the deleteAccountRepository part of DataManager is handed on, not the DataManager
     * itself.
     */
    @Provides
    fun provideDeleteAccountInteractor(
        dataManager: DataManager,
        networkManager: NetworkManager,
        analytics: MailAppAnalytics
    ): DeleteAccountInteractor =
        DeleteAccountInteractorImpl(dataManager.deleteAccountRepository, networkManager, analytics)

    @Provides
    fun provideFolderChooserInteractor(
        dataManager: DataManager,
        analytics: MailAppAnalytics
    ): FolderChooserInteractor =
        FolderChooserInteractorImpl(dataManager, dataManager.foldersManager, analytics)

    /**
     * The promo plate list is read from the current configuration when the factory is built, so a
     * PromoFactory holds the list that was in the configuration at that time.
     */
    @Provides
    fun providePromoFactory(
        kasperskyInteractor: KasperskyInteractor,
        configRepo: ConfigurationRepository
    ): PromoFactory =
        PromoFactoryImpl(kasperskyInteractor, configRepo.configuration.promoPlateConfig.promoPlates)

    /**
     * The constructor argument order differs from this parameter list (smartSortManager comes
     * before context, and vkAccountProvider before credentialsExchanger), so check positions when
     * adding or reordering arguments.
     */
    @Provides
    fun providePromoSheetProviderFactory(
        dataManager: DataManager,
        configRepo: ConfigurationRepository,
        accountManager: AccountManagerWrapper,
        @ApplicationContext context: Context,
        smartSortManager: SmartSortManager,
        kasperskyInteractor: KasperskyInteractor,
        credentialsExchanger: CredentialsExchanger,
        vkAccountProvider: VkAccountProvider,
        mailFeatureProvider: MailFeatureProvider,
        sharedPreferencesProvider: SharedPreferencesProvider,
        analyticsProvider: InteractorAnalyticsProvider,
        mailAppAnalytics: MailAppAnalytics,
        surveyConfig: SurveyConfig
    ): PromoSheetProviderFactory =
        PromoSheetProviderFactoryImpl(
            configRepo.configuration,
            dataManager,
            accountManager,
            smartSortManager,
            context,
            kasperskyInteractor,
            vkAccountProvider,
            credentialsExchanger,
            mailFeatureProvider,
            sharedPreferencesProvider,
            analyticsProvider,
            mailAppAnalytics,
            surveyConfig
        )

    @Provides
    fun provideTranslateLetterInteractor(dataManager: DataManager, analytics: MailAppAnalytics): TranslateLetterInteractor {
        // Same lookup as in provideMailCategoryFeedbackInteractor.
        val mailboxContext = dataManager.mailboxContext
        // Unlike the category feedback provider, no preferences are fetched here, and the
        // constructor takes only four arguments.
        val accountInfo = MailboxContextUtil.getAccountInfo(mailboxContext, dataManager)
        val folderState = MailboxContextUtil.getFolderState(mailboxContext)
        return TranslateLetterInteractorImpl(dataManager, analytics, accountInfo, folderState)
    }

    @Provides
    fun provideConfirmMarkSpamInteractor(dataManager: DataManager): ConfirmMarkSpamInteractor =
        ConfirmMarkSpamInteractorImpl(dataManager)

    /**
     * Like the filled-mail and mark-operations providers below, it depends only on DataManager.
     */
    @Provides
    fun provideEditNewMailInteractor(dataManager: DataManager): EditNewMailInteractor {
        return EditNewMailInteractorImpl(dataManager)
    }

    /**
     * The full configuration object is passed in, not a single sub-section of it.
     */
    @Provides
    fun provideFeedbackInteractor(dataManager: DataManager, sslCertificatesManager: SSLCertificatesManager, configRepo: ConfigurationRepository): FeedbackInteractor =
        FeedbackInteractorImpl(dataManager, sslCertificatesManager, configRepo.configuration)

    @Provides
    fun provideFilledMailInteractor(dataManager: DataManager): FilledMailInteractor =
        FilledMailInteractorImpl(dataManager)

    /**
     * No new object is made; callers get the repository instance that DataManager already holds.
     */
    @Provides
    fun provideFoldersRepository(dataManager: DataManager): FoldersRepository = dataManager.foldersRepository

    /**
     * The argument order flips relative to the parameters, with DataManager first and context
     * second.
     */
    @Provides
    fun provideLoginLogsInteractor(@ApplicationContext context: Context, dataManager: DataManager): LoginLogsInteractor =
        LoginLogsInteractorImpl(dataManager, context)

    @Provides
    fun provideMarkOperationsInteractor(dataManager: DataManager): MarkOperationsInteractor =
        MarkOperationsInteractorImpl(dataManager)

    /**
     * The PromoFactory comes from providePromoFactory above, so each plate interactor gets a new
     * factory built with the promo plate list current at that time.
     */
    @Provides
    fun providePromoPlateInteractor(promoFactory: PromoFactory):  PromoPlateInteractor =
        PromoPlateInteractorImpl(promoFactory)

    /**
     * A factory is bound instead of the interactor because the coroutine scope is only known at
     * the call site: the lambda fixes the three injected dependencies now and takes the scope each
     * time create is called on the factory.
     */
    @Provides
    fun providePromoSheetInteractorFactory(
        promoSheetProviderFactory: PromoSheetProviderFactory,
        dataManager: DataManager,
        csatInteractor: CsatInteractor
    ): PromoSheetInteractor.Factory = PromoSheetInteractor.Factory { scope ->
        PromoSheetInteractorImpl(scope, promoSheetProviderFactory, dataManager, csatInteractor)
    }

    /**
     * Exposed as its own binding so that providePushPromoInteractor, and any other consumer, can
     * receive it by injection rather than building it from a context.
     */
    @Provides
    fun provideNotificationManagerCompat(@ApplicationContext context: Context): NotificationManagerCompat {
        return NotificationManagerCompat.from(context)
    }

    /**
     * The SharedPreferences argument is resolved from whatever binding the component has for that
     * type, so it need not be the default preferences used by
     * provideMailCategoryFeedbackInteractor.
     */
    @Provides
    fun providePushPromoInteractor(
        @ApplicationContext context: Context,
        notificationManager: NotificationManagerCompat,
        prefs: SharedPreferences
    ): PushPromoInteractor {
        return PushPromoInteractorImpl(context, notificationManager, prefs)
    }
}
