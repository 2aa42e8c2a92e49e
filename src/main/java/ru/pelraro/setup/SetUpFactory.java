/*
 * Assembles the ordered set of SetUp steps the application runs. createSetUps adds one freshly
 * built SetUp per entry into a LinkedHashSet, whose iteration order is insertion order, and
 * returns it. Each step comes from a small factory method. Most of these are package-private, so a
 * subclass in this package can override one to swap a step; four are private and fixed. Several
 * setups look up services through the Locator, and the entries named after those services are
 * mostly placed earlier in the list. The data manager's sync-builder lookup is the exception and
 * is deferred instead.
 */
package ru.pelraro.setup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import java.util.LinkedHashSet;
import java.util.Set;

public class SetUpFactory {

    /**
     * Private, so a subclass cannot replace the group as a whole. Each of the four package-private
     * factory methods it calls can still be overridden. The four entries land in the set at the
     * point where createSetUps calls this.
     */
    private void addBaseSetUps(@NonNull Set<SetUp> setUpSet) {
        setUpSet.add(helpersRepository());
        setUpSet.add(sessionTracker());
        setUpSet.add(storageProvider());
        setUpSet.add(distributorStore());
    }

    @CallSuper
    public Set<SetUp> createSetUps() {
        // 300 is only the initial sizing. HashMap rounds it up to a 512-slot table, which holds up
        // to 384 entries before rehashing at the default 0.75 load factor.
        final Set<SetUp> setUpSet = new LinkedHashSet<>(300);

        // Callers iterate in exactly this insertion order. Set.add ignores an element equal to one
        // already present, so a repeated entry keeps its first position.
        setUpSet.add(debugTools());
        setUpSet.add(webView());
        setUpSet.add(workScheduler());
        setUpSet.add(deeplinkInteractor());
        setUpSet.add(universalLinkManager());
        // Placed ahead of networkAnalytics and notification, whose setups register listeners on
        // the InitConfigurationRepoManager found through the Locator.
        setUpSet.add(initConfigurationRepoManager());
        setUpSet.add(additionalAnalyticsParamsProvider());
        setUpSet.add(applicationEventAnalytics());
        setUpSet.add(analytics());
        setUpSet.add(pendingIntentCreator());
        setUpSet.add(webViewUpdateDialogCreator());
        setUpSet.add(portalNetworkTracker());
        setUpSet.add(portalNetworkInterceptorFactory());
        setUpSet.add(notificationAnalytics());
        setUpSet.add(cookieSanitizedManager());
        setUpSet.add(timeProvider());
        setUpSet.add(directoryRepository());
        setUpSet.add(applicationLogging());
        setUpSet.add(udidParam());
        setUpSet.add(accountManagerSettings());
        setUpSet.add(platformInfo());
        setUpSet.add(distributorsParams());
        setUpSet.add(libverify());
        // Placed ahead of dataManager, whose create looks up InitializedDataManager and passes it
        // the newly built data manager.
        setUpSet.add(initializedDataManager());
        setUpSet.add(oAuthSettings());
        setUpSet.add(ssl());
        setUpSet.add(networkServiceFactory());
        setUpSet.add(requestDurationAnalytics());
        setUpSet.add(initThirdPartyLibrariesManager());
        setUpSet.add(licenseAgreementManager());
        setUpSet.add(cookieManager());
        // Placed ahead of the base group's helpersRepository, whose create looks up RequestArbiter
        // and runs save commands on it.
        setUpSet.add(requestArbiter());
        setUpSet.add(safetyVerifyManager());
        // Inserts helpersRepository, sessionTracker, storageProvider and distributorStore here,
        // between safetyVerifyManager and configurationRepository in iteration order.
        addBaseSetUps(setUpSet);
        // Placed ahead of networkAnalytics and notification, which both read their configuration
        // from ConfigurationRepository.
        setUpSet.add(configurationRepository());
        setUpSet.add(appMetricsTracker());
        setUpSet.add(firebaseApp());
        setUpSet.add(betaStateKeeper());
        setUpSet.add(diskCache());
        setUpSet.add(glide());
        setUpSet.add(imageLoaderRepo());
        setUpSet.add(referenceTable());
        setUpSet.add(translations());
        setUpSet.add(configurationReady());
        setUpSet.add(crashlytics());
        setUpSet.add(appCenter());
        setUpSet.add(returnParamsStore());
        setUpSet.add(strictMode());
        setUpSet.add(appUpdateManager());
        setUpSet.add(imageParametersProvider());
        setUpSet.add(avatarUrlCreator());
        setUpSet.add(facebookSdk());
        setUpSet.add(ads());
        setUpSet.add(sendMessageStatusReceiver());
        setUpSet.add(authenticator());
        setUpSet.add(asyncTaskHandlers());
        setUpSet.add(accountManager());
        setUpSet.add(pushComponent());
        setUpSet.add(showNotificationTaskListener());
        setUpSet.add(localPushStrategy());
        setUpSet.add(clickerTokenManager());
        setUpSet.add(pinValidationService());
        setUpSet.add(room());
        // Placed ahead of notification, whose optional-channel listener looks up
        // CommonDataManager. syncBuilder comes later in the list, but the data manager setup
        // reaches SyncCommandBuilder only from a task posted to the main looper.
        setUpSet.add(dataManager());
        setUpSet.add(shortcutUpdater());
        setUpSet.add(limits());
        setUpSet.add(lifecycleCallbacks());
        setUpSet.add(connectionClassManager());
        setUpSet.add(prefetcher());
        setUpSet.add(ruStoreSdk());
        setUpSet.add(updatePushTransport());
        setUpSet.add(detachableEntryRegistry());
        setUpSet.add(dynamicHostsFromDns());
        setUpSet.add(foldersGrants());
        setUpSet.add(serverApiAsserter());
        setUpSet.add(consentManager());
        setUpSet.add(lastSeenManager());
        setUpSet.add(webViewClientFactory());
        setUpSet.add(designManager());
        setUpSet.add(upgradesConfig());
        setUpSet.add(sendMailService());
        setUpSet.add(thumbnailSource());
        setUpSet.add(presenterFactory());
        setUpSet.add(myTargetAdsManager());
        setUpSet.add(facebookAppChecker());
        // Comes after dataManager. The data manager's posted task casts the located
        // SyncCommandBuilder to DefaultSyncCommandBuilder.
        setUpSet.add(syncBuilder());
        // Its setup does its work only on the async path, and only when SdkUtils.isSdkSupported()
        // is false.
        setUpSet.add(networkAnalytics());
        setUpSet.add(uiTaskScheduler());
        setUpSet.add(soundService());
        setUpSet.add(dynamicFeatureRepository());
        // Its execute both provides the NotificationHandler lazily and creates the notification
        // channels.
        setUpSet.add(notification());
        setUpSet.add(htmlFormatter());
        setUpSet.add(cancelTransactions());
        setUpSet.add(navigator());
        setUpSet.add(tutorialManager());
        setUpSet.add(nielsenAnalytics());
        setUpSet.add(subscriptions());
        setUpSet.add(adCache());
        setUpSet.add(storageAnalytics());
        setUpSet.add(errorReporter());
        setUpSet.add(appReporter());
        setUpSet.add(markdownParser());
        setUpSet.add(settingsSync());
        setUpSet.add(refreshUserDataSettings());
        setUpSet.add(eventFactory());
        setUpSet.add(promoManager());
        setUpSet.add(appStart());
        setUpSet.add(bonusManager());
        setUpSet.add(karmaManager());
        setUpSet.add(prebid());
        setUpSet.add(paymentCenterManager());
        setUpSet.add(portalWidget());
        setUpSet.add(contactsBackup());
        setUpSet.add(superAppKit());
        setUpSet.add(paymentPlatesNavigator());
        setUpSet.add(portalManager());
        setUpSet.add(mailItemUiEventSender());
        setUpSet.add(search());
        setUpSet.add(portalKit());
        setUpSet.add(customTabs());
        setUpSet.add(promoPreloader());
        setUpSet.add(permittedCookies());
        setUpSet.add(emptyStateDelegateFactory());
        setUpSet.add(surveyModels());
        setUpSet.add(postSetUpActions());
        setUpSet.add(calendarInsertEventAction());
        setUpSet.add(childAccountsAuthManager());
        setUpSet.add(appLovin());
        setUpSet.add(addressBook());
        // exceptionHandler is the last entry, so iteration reaches it after every other setup.
        setUpSet.add(exceptionHandler());

        // Returned as is, not wrapped, so the caller or an overriding subclass may still modify
        // it.
        return setUpSet;
    }

    /**
     * oAuthSettings, prebid, glide and search are private. Unlike the other factory methods, a
     * subclass override cannot replace them.
     */
    private SetUp oAuthSettings() {
        return new SetUpOAuthSettings();
    }

    private SetUp prebid() {
        return new SetUpPrebid();
    }

    private SetUp glide() {
        return new SetUpGlide();
    }

    private SetUp search() {
        return new SetUpSearch();
    }

    /**
     * Each package-private factory method from here on returns a new instance per call. A subclass
     * in this package can override any of them to substitute a different SetUp while keeping that
     * entry's slot in the order.
     */
    SetUp cancelTransactions() {
        return new SetUpCancelTransactions();
    }

    SetUp showNotificationTaskListener() {
        return new SetUpShowNotificationTaskListener();
    }

    SetUp workScheduler() {
        return new SetUpWorkScheduler();
    }

    SetUp clickerTokenManager() {
        return new SetUpClickerTokenManager();
    }

    SetUp webViewClientFactory() {
        return new SetUpWebViewClientFactory();
    }

    SetUp configurationReady() {
        return new SetUpConfigurationReady();
    }

    SetUp pendingIntentCreator() {
        return new SetUpPendingIntentCreator();
    }

    SetUp webViewUpdateDialogCreator() {
        return new SetUpWebViewUpdateDialogCreator();
    }

    SetUp configurationRepository() {
        return new SetUpConfigurationRepository();
    }

    SetUp permittedCookies() {return new SetUpPermittedCookies();}

    SetUp connectionClassManager() {
        return new SetUpConnectionClassManager();
    }

    SetUp presenterFactory() {
        return new SetUpPresenterFactory();
    }

    SetUp consentManager() {
        return new SetUpConsentManager();
    }

    SetUp pinValidationService() {
        return new SetUpPinValidationService();
    }

    SetUp contactsBackup() {return new SetUpContactsBackup();}

    SetUp platformInfo() {return new SetUpPlatformInfo();}

    SetUp cookieManager() {
        return new SetUpCookieManager();
    }

    SetUp portalKit() {return new SetUpPortalKit();}

    SetUp crashlytics() {
        return new SetUpCrashlytics();
    }

    SetUp portalManager() {
        return new SetUpPortalManager();
    }

    SetUp customTabs() {
        return new SetUpCustomTabs();
    }

    SetUp portalNetworkInterceptorFactory() {
        return new SetUpPortalNetworkInterceptorFactory();
    }

    /**
     * Creates SetUpDataManager through its protected constructor, which is reachable here because
     * both classes share a package.
     */
    SetUp dataManager() {
        return new SetUpDataManager();
    }

    SetUp portalNetworkTracker() {
        return new SetUpPortalNetworkTracker();
    }

    SetUp debugTools() {
        return new SetUpDebugTools();
    }

    SetUp portalWidget() {
        return new SetUpPortalWidget();
    }

    SetUp deeplinkInteractor() {
        return new SetUpDeeplinkInteractor();
    }

    SetUp postSetUpActions() {
        return new SetUpPostAllSetUpersActions();
    }

    SetUp directoryRepository() {
        return new SetupDirectoryRepository();
    }

    SetUp diskCache() {
        return new SetUpDiskCache();
    }

    SetUp prefetcher() {
        return new SetUpPrefetcher();
    }

    SetUp distributorStore() {
        return new SetUpDistributorStore();
    }

    SetUp promoManager() {
        return new SetUpPromoManager();
    }

    SetUp distributorsParams() {
        return new SetUpDistributorsParams();
    }

    SetUp promoPreloader() {
        return new SetUpPromoPreloader();
    }

    SetUp dynamicFeatureRepository() {
        return new SetUpDynamicFeatureRepository();
    }

    SetUp pushComponent() {
        return new SetUpPushComponent();
    }

    SetUp emptyStateDelegateFactory() {
        return new SetUpEmptyStateDelegateFactory();
    }

    SetUp notificationAnalytics() {
        return new SetUpNotificationAnalytics();
    }

    SetUp errorReporter() {
        return new SetUpErrorReporter();
    }

    SetUp referenceTable() {
        return new SetUpReferenceTable();
    }

    SetUp eventFactory() {
        return new SetUpEventFactory();
    }

    SetUp refreshUserDataSettings() {
        return new SetUpRefreshUserDataSettings();
    }

    SetUp exceptionHandler() {
        return new SetUpExceptionHandler();
    }

    SetUp requestArbiter() {
        return new SetUpRequestArbiter();
    }

    SetUp facebookAppChecker() {
        return new SetUpFacebookAppChecker();
    }

    SetUp returnParamsStore() {
        return new SetUpReturnParamsStore();
    }

    SetUp facebookSdk() {
        return new SetUpFacebookSdk();
    }

    SetUp room() {
        return new SetUpRoom();
    }

    SetUp firebaseApp() {
        return new SetUpFirebaseApp();
    }

    SetUp ssl() {
        return new SetUpSSL();
    }

    SetUp foldersGrants() {
        return new SetUpFoldersGrants();
    }

    SetUp safetyVerifyManager() {
        return new SetUpSafetyVerifyManager();
    }

    SetUp childAccountsAuthManager() {
        return new SetUpChildAccountsAuthManager();
    }

    SetUp dynamicHostsFromDns() {
        return new SetUpGetDynamicHostsFromDns();
    }

    SetUp cookieSanitizedManager() {
        return new SetUpCookieSanitizedManager();
    }

    SetUp designManager() {
        return new SetUpDesignManager();
    }

    SetUp detachableEntryRegistry() {
        return new SetUpDetachableEntryRegistry();
    }

    /**
     * This method, sessionTracker, storageProvider and distributorStore are called only through
     * addBaseSetUps. Overriding one of them changes that entry inside the base group.
     */
    SetUp helpersRepository() {
        return new SetUpHelpersRepository();
    }

    SetUp sendMailService() {
        return new SetUpSendMailService();
    }

    SetUp paymentCenterManager() {
        return new SetUpPaymentCenterManager();
    }

    SetUp htmlFormatter() {
        return new SetUpHtmlFormatter();
    }

    SetUp sendMessageStatusReceiver() {
        return new SetUpSendMessageStatusReceiver();
    }

    SetUp paymentPlatesNavigator() {
        return new SetUpPaymentPlatesNavigator();
    }

    SetUp imageLoaderRepo() {
        return new SetUpImageLoaderRepo();
    }

    SetUp serverApiAsserter() {
        return new SetUpServerApiAsserter();
    }

    SetUp ruStoreSdk() {
        return new SetUpRuStoreSdk();
    }

    SetUp imageParametersProvider() {
        return new SetUpImageParametersProvider();
    }

    SetUp sessionTracker() {
        return new SetUpSessionTracker();
    }

    SetUp accountManager() {
        return new SetUpAccountManager();
    }

    SetUp initConfigurationRepoManager() {
        return new SetUpInitConfigurationRepoManager();
    }

    SetUp settingsSync() { return new SetUpSettingsSync(); }

    SetUp accountManagerSettings() {return new SetUpAccountManagerSettings();}

    SetUp initThirdPartyLibrariesManager() {return new SetUpInitThirdPartyLibrariesManager();}

    SetUp shortcutUpdater() {return new SetUpShortcutUpdater();}

    SetUp adCache() {
        return new SetUpAdCache();
    }

    SetUp initializedDataManager() {
        return new SetUpInitializedDataManager();
    }

    SetUp soundService() {
        return new SetUpSoundService();
    }

    SetUp additionalAnalyticsParamsProvider() {
        return new SetUpAdditionalAnalyticsParamsProvider();
    }

    SetUp karmaManager() {return new SetUpKarmaManager();}

    SetUp storageAnalytics() {return new SetUpStorageAnalytics();}

    SetUp addressBook() {return new SetUpAddressBook();}

    SetUp lastSeenManager() {return new SetUpLastSeenManager();}

    SetUp storageProvider() {return new SetUpStorageProvider();}

    SetUp ads() {return new SetUpAds();}

    SetUp libverify() {return new SetUpLibverify();}

    SetUp strictMode() {return new SetUpStrictMode();}

    SetUp analytics() {return new SetUpAnalytics();}

    SetUp licenseAgreementManager() {return new SetUpLicenseAgreementManager();}

    SetUp subscriptions() {return new SetUpSubscriptions();}

    SetUp appCenter() {return new SetUpAppCenter();}

    SetUp lifecycleCallbacks() {return new SetUpLifecycleCallbacks();}

    SetUp superAppKit() {return new SetUpSuperAppKit();}

    SetUp appLovin() {return new SetUpAppLovin();}

    SetUp limits() {return new SetUpLimits();}

    SetUp surveyModels() {return new SetupSurveyModels();}

    SetUp appMetricsTracker() {return new SetUpAppMetricsTracker();}

    SetUp localPushStrategy() {return new SetUpLocalPushStrategy();}

    SetUp syncBuilder() {return new SetUpSyncBuilder();}

    SetUp appReporter() {return new SetUpAppReporter();}

    SetUp appUpdateManager() {return new SetUpAppUpdateManager();}

    SetUp thumbnailSource() {return new SetUpThumbnailSource();}

    SetUp appStart() {return new SetUpAppStart();}

    SetUp mailItemUiEventSender() {return new SetUpMailItemUiEventSender();}

    SetUp timeProvider() {return new SetUpTimeProvider();}

    SetUp applicationEventAnalytics() {return new SetUpApplicationEventAnalytics();}

    SetUp markdownParser() {return new SetUpMarkdownParser();}

    SetUp translations() {return new SetUpTranslations();}

    SetUp applicationLogging() {return new SetUpApplicationLogging();}

    SetUp myTargetAdsManager() {return new SetUpMyTargetAdsManager();}

    SetUp tutorialManager() {return new SetUpTutorialManager();}

    SetUp asyncTaskHandlers() {return new SetUpAsyncTaskHandlers();}

    SetUp navigator() {return new SetUpNavigator();}

    SetUp udidParam() {return new SetUpUdidParam();}

    SetUp authenticator() {return new SetUpAuthenticator();}

    SetUp networkAnalytics() {return new SetUpNetworkAnalytics();}

    SetUp uiTaskScheduler() {return new SetUpUiTaskSchedular();}

    SetUp avatarUrlCreator() {return new SetUpAvatarUrlCreator();}

    SetUp requestDurationAnalytics() {return new SetUpRequestDurationAnalytics(); }

    SetUp universalLinkManager() { return new SetUpUniversalLinkManager(); }

    SetUp betaStateKeeper() { return new SetUpBetaStateKeeper(); }

    SetUp networkServiceFactory() { return new SetUpNetworkServiceFactory(); }

    SetUp updatePushTransport() { return new SetUpUpdatePushTransport(); }

    SetUp bonusManager() { return new SetUpBonusManager(); }

    SetUp nielsenAnalytics() { return new SetUpNielsenAnalytics(); }

    SetUp upgradesConfig() { return new SetUpUpgradesConfig(); }

    SetUp calendarInsertEventAction() { return new SetUpCalendarInsertEventAction(); }

    SetUp notification() { return new SetUpNotification(); }

    SetUp webView() { return new SetUpWebView(); }
}
