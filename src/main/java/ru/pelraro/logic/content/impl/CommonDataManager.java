/*
 * Keeps the app's current mailbox context (the selected profile and folder) and runs database,
 * server and background commands through the request arbiter, reporting results back on the
 * default scheduler or the main thread. The constructor builds profiles from the account manager,
 * picks the current one, then starts an asynchronous initialization command group. Until that
 * group succeeds, isInitialized is false and postToDataThread queues its work. Cache writes go
 * through a mail cache whose handler, ContextualCacheHandler, filters out operations for
 * inaccessible accounts; the doubled cache behind it is attached to the ORM DAOs during
 * initialization. Profile, transport and folder changes flow through setProfileEnabled,
 * setFolderId and onTransportChanged, which clear caches, notify context listeners and stop or
 * restart the prefetcher. Per-account facts such as unread counts, account type, transport, names
 * and parental mode are read from account manager user data each time they are asked for.
 */
package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.ObjectCache;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Transformer;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.arbiter.SynchronousExecutorSelector;
import ru.pelraro.arbiter.TransportChangeExecutorSelector;
import ru.pelraro.auth.AccountManagerListener;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.BypassAccountManagerWrapper;
import ru.pelraro.auth.util.CurrentAccountUtils;
import ru.pelraro.calleridentification.CallerIdentification;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cache.CacheHandler;
import ru.pelraro.data.cache.CacheObjectHolder;
import ru.pelraro.data.cache.DoubledObjectCache;
import ru.pelraro.data.cache.MailCache;
import ru.pelraro.data.cache.SynchronizedIndexHolder;
import ru.pelraro.data.cache.UpdatableIndexedObjectsCache;
import ru.pelraro.data.cmd.LoadAddressViewModelsCmd;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.ChangeLocalNotificationFilterDbCmd;
import ru.pelraro.data.cmd.database.ClearUndoOperations;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.GetMailsAndThreadRepresentaionsByIds;
import ru.pelraro.data.cmd.database.LoadAccountsInMailCacheCmd;
import ru.pelraro.data.cmd.database.LoadAddressViewModelsMutedStatusDbCmd;
import ru.pelraro.data.cmd.database.LoadFolders;
import ru.pelraro.data.cmd.database.LoadLocalNotificationFiltersDbCmd;
import ru.pelraro.data.cmd.database.TrimCacheCommand;
import ru.pelraro.data.cmd.fs.LoadDomainsList;
import ru.pelraro.data.cmd.imap.ImapActivationStateProvider;
import ru.pelraro.data.cmd.imap.ImapActivationStateProviderImpl;
import ru.pelraro.data.cmd.server.AccountRequestCmd;
import ru.pelraro.data.cmd.server.LoadMessageContentCmd;
import ru.pelraro.data.cmd.server.PingPongHostProvider;
import ru.pelraro.data.cmd.server.RefreshUserDataCmd;
import ru.pelraro.data.cmd.server.SendPongCmd;
import ru.pelraro.data.cmd.server.pusher.SyncPortalAppsPushSettingsCommand;
import ru.pelraro.data.dao.ContentObserver;
import ru.pelraro.data.dao.MailUriMapper;
import ru.pelraro.data.dao.ObservableContent;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.LocalNotificationFilter;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.data.entities.MessageLabel;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.data.entities.OrderItemImpl;
import ru.pelraro.data.entities.PongUrl;
import ru.pelraro.data.entities.ThreadLabel;
import ru.pelraro.error_resolver.interceptor.CommandFutureResult;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.imageloader.cmd.SaveImageCommand;
import ru.pelraro.logic.analytics.NotificationAnalyticsCommand;
import ru.pelraro.logic.analytics.NotificationAnalyticsManager;
import ru.pelraro.logic.child.ParentalMode;
import ru.pelraro.logic.child.ParentalModeStorageMapper;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.SwitchTransportCleanupCommand;
import ru.pelraro.logic.cmd.attachments.AdaptAttachmentsCommand;
import ru.pelraro.logic.cmd.prefetch.PrefetchSmartReplyCmd;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessError;
import ru.pelraro.logic.content.AuthAccess;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.DataManagerAccess;
import ru.pelraro.logic.content.FolderAccess;
import ru.pelraro.logic.content.FolderMatcher;
import ru.pelraro.logic.content.FoldersManager;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.MailboxProfileResourceObserver;
import ru.pelraro.logic.content.NetworkManager;
import ru.pelraro.logic.content.NetworkManagerImpl;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.PermissionAccess;
import ru.pelraro.logic.content.PersistentHolderAccessor;
import ru.pelraro.logic.content.RefreshAccounts;
import ru.pelraro.logic.content.UseCaseAccessor;
import ru.pelraro.logic.content.VirtualFoldersContainer;
import ru.pelraro.logic.design.DesignManager;
import ru.pelraro.logic.design.ThemeManager;
import ru.pelraro.logic.navigation.ClickerTokenManagerImpl;
import ru.pelraro.logic.prefetch.Prefetcher;
import ru.pelraro.logic.prefetch.PrefetcherManager;
import ru.pelraro.logic.prefetch.PrefetcherStateListener;
import ru.pelraro.logic.pushfilters.PushFilterEditor;
import ru.pelraro.logic.repository.MailEntityRepositoryFactory;
import ru.pelraro.logic.shrink.service.ShrinkCommand;
import ru.pelraro.logic.sync.CheckInstalledPackagesCommand;
import ru.pelraro.logic.sync.DefaultSyncCommandBuilder;
import ru.pelraro.logic.sync.OfflineSyncCommand;
import ru.pelraro.logic.sync.PollLocalPushesCommand;
import ru.pelraro.logic.sync.PushFolderSyncWorker;
import ru.pelraro.logic.sync.SendRadarLogsWorker;
import ru.pelraro.logic.sync.SyncCancelledTransactionsWorker;
import ru.pelraro.logic.sync.SyncCommandBuilder;
import ru.pelraro.logic.sync.UpdateMailToMyselfShortcut;
import ru.pelraro.logic.usecase.CalculateCounterUseCase;
import ru.pelraro.logic.usecase.LoadFoldersUseCase;
import ru.pelraro.logic.usecase.LoadItemsUseCase;
import ru.pelraro.logic.usecase.LoadRepresentationUseCase;
import ru.pelraro.logic.usecase.SearchMessagesUseCase;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.mailbox.cmd.Result;
import ru.pelraro.mailbox.cmd.Scheduler;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.mailbox.cmd.SimultaneousCommandGroup;
import ru.pelraro.mailbox.cmd.SingleCommandCallback;
import ru.pelraro.portal.PortalManager;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.ui.fragments.adapter.PlateStatePreference;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.ui.fragments.utils.WebViewUtil;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.util.ShortcutUpdater;
import ru.pelraro.util.UserEntranceCounter;
import ru.pelraro.util.analytics.AppStartStatisticSendCommand;
import ru.pelraro.util.analytics.storage.StorageAnalyticsCommandV3;
import ru.pelraro.util.asserter.Assertions;
import ru.pelraro.util.asserter.Descriptions;
import ru.pelraro.util.background.StartServiceWorker;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.NotificationChannelsCompat;
import ru.pelraro.util.push.OrderPush;
import ru.pelraro.util.push.PushTokenCheckCommand;
import ru.pelraro.util.push.SendAllPongRequestWorker;
import ru.pelraro.util.push.UpdateOrderStatusWorker;
import ru.pelraro.util.push.UpdatePaymentMetaPushMessage;
import ru.pelraro.util.push.UpdatePaymentMetaWorker;
import ru.pelraro.util.push.remote_exec.RemoteExecutionWorker;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.TimeUtils;
import ru.pelraro.utils.lifecycle.StackedActivityLifecycleHandler;
import ru.pelraro.widget.AppWidgetHelper;

/**
 * Observer registration and resource notifications come from ResourceObservable. As an
 * AppVisibilityListener, the class starts a sync of pending changes when the app goes to the
 * background and syncs push settings for portal apps when it comes to the foreground. Subclasses
 * must call the package-private constructor, so they live in this package.
 */
@LogConfig(logLevel = Level.D, logTag = "CommonDataManager")
public abstract class CommonDataManager extends ResourceObservable implements DataManager, FoldersManager,
        StackedActivityLifecycleHandler.AppVisibilityListener {
    private static final Log LOG = Log.getLog(CommonDataManager.class);
    /**
     * The only Context held here. getApplicationContext returns it, and every command, locator
     * lookup and account manager call in this class uses it.
     */
    private final Application application;
    private final AsyncDbHandler dbHandler;
    /**
     * The arbiter that runs commands started by executeCommand and executeCommandWithCallback.
     * Many worker commands below instead locate the RequestArbiter again on each call.
     */
    protected final RequestArbiter requestArbiter;
    private final MailCache mailCache;
    private final DoubledObjectCache doubledCache;

    private final ExecutorSelector syncExecutorSelector;
    private final ExecutorSelector transportExecutorSelector;

    private final MailEntityRepositoryFactory entityRepositoryFactory;
    protected final PaymentRepository paymentRepository;
    private final NetworkManager networkManager;
    /**
     * Future of the initialization command group. onInitialized runs once it succeeds;
     * isInitializedOk blocks on it, and addSuccessObserver attaches further observers to it.
     */
    private ObservableFuture<Object> initFuture;
    /**
     * Set to true only in onInitialized and never reset. While false, postToDataThread queues
     * runnables instead of running them.
     */
    private boolean initialized = false;
    /**
     * Copied from the initialization command's isAccountsLoaded result once initialization
     * succeeds. It stays false until then.
     */
    private boolean allAccountsInManager;
    /**
     * True only while setProfileEnabled clears the mail cache after an account is removed. During
     * that time notifyResourceInvalidated routes URIs to notifyCleanedUp instead of the observers.
     */
    private boolean cleaningUp;
    /**
     * Work posted before initialization, held through weak references. A runnable that nothing
     * else references may be collected and then silently skipped.
     */
    private List<WeakReference<Runnable>> pendingRunnables = new ArrayList<>();
    /**
     * Bound to the main looper, so resource notifications posted through it and the unread-count
     * listener run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The live context shared with the mail cache and the access checker. getCurrentContext hands
     * out copies of it, while notifyContextChanged passes this instance itself.
     */
    private final BaseMailboxContext mailboxContext;
    private final MailboxAccessChecker accessChecker;
    private final PrefetcherStateListener prefetcherListener;
    /**
     * Listeners told after folder, transport and context changes. A HashSet, so adding the same
     * listener twice registers it once.
     */
    private final Set<ContextChangedListener> contextListeners;
    private final ObservableContent observableContent;
    /**
     * Null until LoadDomainsList has run inside InitDataManager. logAccountAnalytics hands it to
     * UsedDomainsEvaluator as it stands.
     */
    private Set<String> domains;
    private final ImapActivationStateProvider imapActivationStateProvider;

    /**
     * The order of steps matters here. The context exists before the access checker and mail cache
     * that take it, and the mail cache exists before the doubled cache, which copies its index
     * holders. Both caches must be in place before loadProfilesFromAccounts fills them.
     */
    CommonDataManager(Application application, String currentLogin) {
        this.application = application;
        this.mailboxContext = new BaseMailboxContext(null);
        this.accessChecker = new MailboxAccessChecker(getApplicationContext(), mailboxContext, this);
        this.dbHandler = new AsyncDbHandler();
        this.requestArbiter = Locator.locate(getApplicationContext(), RequestArbiter.class);
        this.setUriMapper(new MailUriMapper());
        this.prefetcherListener = createPrefetcherListener();
        this.mailCache = new MailCache(mailboxContext, this);
        // MyDoubledObjectCache reads mailCache in its constructor, so mailCache must be assigned
        // on the line above first.
        this.doubledCache = new MyDoubledObjectCache(new ContextualCacheHandler(mailCache));
        this.contextListeners = new HashSet<>();
        this.syncExecutorSelector = new SynchronousExecutorSelector();
        this.transportExecutorSelector = new TransportChangeExecutorSelector();
        this.observableContent = new ObservableContent(this);
        final AccessorFactory accessorFactory = new AccessorFactory(this);
        this.entityRepositoryFactory = new MailEntityRepositoryFactory(application, this,accessorFactory);
        this.paymentRepository = new PaymentRepository(application.getApplicationContext(), requestArbiter);
        this.imapActivationStateProvider = new ImapActivationStateProviderImpl();
        this.networkManager = new NetworkManagerImpl(application);

        // Picks the profile for currentLogin, else the first account, else a temporary profile; it
        // may return null when there are no accounts and currentLogin is empty.
        MailboxProfile profile = loadProfilesFromAccounts(currentLogin);
        mailboxContext.setProfile(profile);
        // The current-account preference is written only when a login is known, so a null profile
        // leaves the stored value untouched.
        if (profile != null && profile.getLogin() != null) {
            setCurrentAccount(profile.getLogin());
        }
        LOG.d("Setting last active profile " + profile);
        // Initialization starts after the profile is set, because InitDataManager adds a
        // LoadFolders command only when currentLogin is non-null at that moment.
        initFuture = createInitFuture();
        initPrefetcher();
        // Push state is reset only when a profile was found but hasActiveProfile reports false.
        // When no profile was found, nothing is reset.
        if (profile != null && !hasActiveProfile()) {
            resetPushState();
        }
    }

    @Nullable
    public static Date getPrivacyPolicyAcceptanceDate(Context appContext) {
        // The stored value is epoch milliseconds, and 0 means the policy was never accepted, so
        // that case yields null instead of a 1970 date.
        long privacyPolicyAcceptedDate = PreferenceManager.getDefaultSharedPreferences(appContext)
                .getLong("privacy_policy_acceptance_date", 0L);
        if (privacyPolicyAcceptedDate != 0)
            return new Date(privacyPolicyAcceptedDate);
        return null;
    }

    private void initPrefetcher() {
        // Without a profile there is no folder context, so the prefetcher is not told about a
        // folder at construction time.
        if (getCurrentContext().getProfile() != null) {
            prefetcherListener.onFolderSelected(getCurrentFolderId());
        }
    }

    private void sendPortalAppsPushSettings() {
        // Fire-and-forget, called from onForeground on every return of the app to the foreground.
        executeCommandWithoutCallback(new SyncPortalAppsPushSettingsCommand(getApplicationContext()));
    }

    public void loadAddressesMutedStatus(final Callback<LoadAddressesListener> callback, final List<AddressViewModel> addressViewModels) {
        // The query uses the current default login. When it completes, onMutedStatusLoaded
        // delivers the list with mute states to onCompleted, or delivers the input list unchanged
        // if the query fails.
        executeCommandWithCallback(new LoadAddressViewModelsMutedStatusDbCmd(application, new LoadAddressViewModelsMutedStatusDbCmd.Params(getDefaultLogin(), addressViewModels)), cmd -> onMutedStatusLoaded(callback, addressViewModels, cmd));
    }

    private void updateClickerToken(@NonNull MailboxProfile profile) {
        // Clicker tokens are requested only for profiles whose own context supports CLICKER_TOKEN,
        // not the current context's.
        if (checkProfileFeature(profile, MailFeature.CLICKER_TOKEN, getApplicationContext())) {
            ClickerTokenManagerImpl.from(application).requestToken(profile.getLogin());
        }
    }

    private void updatePortalManager(@NonNull MailboxProfile profile) {
        // A non-forced refresh of the located PortalManager, gated on the profile's PORTAL
        // feature.
        if (checkProfileFeature(profile, MailFeature.PORTAL, getApplicationContext())) {
            Locator.locate(application, PortalManager.class)
                    .refresh(false);
        }
    }

    private void checkTransportType(final MailboxProfile profile) {
        // The transport stored in account manager user data is authoritative. If the profile
        // object holds a different one, caches are cleared and the stored transport is passed as
        // the target.
        MailboxProfile.TransportType transport = getTransportType(profile);
        if (profile.getTransportType() != transport) {
            clearCachesAndSwitchTransport(profile, transport);
        }
    }

    private void switchTransport(MailboxProfile profile, MailboxProfile.TransportType transport){
        // The image loader is stopped before the context switches, so loads for the old transport
        // do not continue into the new one.
        stopImageLoader();
        onTransportChanged(profile.switchTransport(transport));
    }

    private boolean isOAuthAccount(MailboxProfile profile) {
        // Reads the "type" user data of the account with the profile's login under the app's
        // account type. A missing value is not equal to OAUTH, so it yields false.
        String type = Authenticator.getAccountManagerWrapper(getApplicationContext())
                .getUserData(new Account(profile.getLogin(), "com.my.mail"), "type");
        return Authenticator.Type.OAUTH.toString().equals(type);
    }

    /**
     * Folders, messages, threads and thread representations are cleared from both the doubled
     * cache and the mail cache before the cleanup command runs. The other cached entity types,
     * such as profiles and filters, are kept.
     */
    private void clearCachesAndSwitchTransport(final MailboxProfile profile, final MailboxProfile.TransportType transport) {
        getDoubledCache().clear(MailBoxFolder.class);
        getDoubledCache().clear(MailMessage.class);
        getDoubledCache().clear(MailThread.class);
        getDoubledCache().clear(MailThreadRepresentation.class);
        getMailCache().getFolderCache().clear();
        getMailCache().getMessageCache().clear();
        getMailCache().getThreadCache().clear();
        getMailCache().getThreadRepresentationCache().clear();
        stopImageLoader();
        SwitchTransportCleanupCommand cmd = new SwitchTransportCleanupCommand(getApplicationContext(), profile);
        // The cleanup runs on the transport executor selector. Its completion, whatever the
        // result, is handled on the default scheduler by TransportChangeCompleteListener, which
        // decides whether to keep or revert the transport.
        cmd.execute(getTransportSelector())
                .observe(Schedulers.defaultScheduler(), new CompleteObserver<Object>() {
                    @Override
                    public void onComplete() {
                        new TransportChangeCompleteListener(profile, transport).onCommandCompleted(cmd);
                    }
                });
    }

    public static boolean isSyncedAccountPrivacyAccepted(Context appContext, String login) {
        Account account = new Account(login, "com.my.mail");
        // Boolean.parseBoolean yields false for a missing or non-"true" value, so accounts without
        // the flag count as not accepted.
        return Boolean.parseBoolean(Authenticator.getAccountManagerWrapper(appContext).getUserData(account, "is_synced_account_acceptance_privacy_agreement"));
    }

    /**
     * Two-phase delivery. onUpdated gets the plain list at once, and a non-empty list then
     * triggers the mute-state query whose result goes to onCompleted. An empty list therefore gets
     * onUpdated only and no onCompleted call.
     */
    private void onAddressesLoaded(Callback callback, Command command) {
        List<AddressViewModel> addressViewModels = ((LoadAddressViewModelsCmd) command).getResult();
        // A failed load yields a null result. It is replaced by an empty list, so listeners still
        // receive onUpdated.
        if (addressViewModels == null) {
            addressViewModels = new ArrayList<>();
            LOG.e("Loading address did not complete successfully");
        }
        // A fresh list is passed on, so the lambda and the mute-state query do not share the
        // command's result list.
        final List<AddressViewModel> finalAddressViewModels = new ArrayList<>(addressViewModels);
        if (!finalAddressViewModels.isEmpty()) {
            loadAddressesMutedStatus(callback, finalAddressViewModels);
        }
        callback.handle((Call<LoadAddressesListener>) listener -> notifyAddressesLoaded(finalAddressViewModels, listener));
    }

    /**
     * Rebuilds a profile from account manager data alone. It uses the stored password, order
     * number, authenticator type and transport, and ends with switchTransport, whose return value
     * is the profile handed back.
     */
    private MailboxProfile createProfile(AccountManagerWrapper accountManagerWrapper, Account acc) {
        final String password = accountManagerWrapper.getPassword(acc);
        MailboxProfile profile = new MailboxProfile(acc.name, password);
        final String orderNumberStr = accountManagerWrapper.getUserData(acc, "order_number");
        // Missing order number means 0. A non-numeric stored value makes Integer.parseInt throw
        // NumberFormatException out of this method.
        int orderNumber = orderNumberStr == null ? 0 : Integer.parseInt(orderNumberStr);
        profile.setOrderNumber(orderNumber);
        final String accountType = accountManagerWrapper.getUserData(acc, "type");
        // Missing type means DEFAULT. Any other value must be an exact Authenticator.Type constant
        // name, or valueOf throws IllegalArgumentException.
        Authenticator.Type type = accountType == null ? Authenticator.Type.DEFAULT : Authenticator.Type.valueOf(accountType);
        profile.setType(type);
        final String transportType = accountManagerWrapper.getUserData(acc, "transport_type");
        final MailboxProfile.TransportType transport = parseTransportType(transportType);
        return profile.switchTransport(transport);
    }

    private MailboxProfile.TransportType parseTransportType(String transportType) {
        // Both null and "" select the default transport; any other value must match a
        // TransportType constant name exactly.
        return TextUtils.isEmpty(transportType) ? MailboxProfile.DEFAULT_TRANSPORT_TYPE : MailboxProfile.TransportType.valueOf(transportType);
    }

    private static void onMutedStatusLoaded(Callback callback, final List addresses, final Command command) {
        // The response is expected to be non-null. Success requires both isOk and a non-null item
        // list; anything else takes the fallback branch.
        AsyncDbHandler.CommonResponse response = ((LoadAddressViewModelsMutedStatusDbCmd) command).getResult();
        if (response.isOk() && response.getItems() != null) {
            final List<AddressViewModel> addressViewModelsWithMutedStatus = new ArrayList<>((List) response.getItems());
            callback.handle((Call<LoadAddressesListener>) listener -> notifyAddressesCompleted(addressViewModelsWithMutedStatus, listener));
        } else {
            // On failure the listener still gets onCompleted, with the addresses that were passed
            // in and no mute states applied.
            LOG.w("Loading address mute state from database did not complete successfully", response.toString());
            callback.handle((Call<LoadAddressesListener>) listener -> notifyAddressesCompletedFallback(addresses, listener));
        }
    }

    /**
     * Builds one account analytics event from three evaluators plus the current theme. It is
     * called from onProfileSelected, which may pass a null profile.
     */
    private void logAccountAnalytics(MailboxProfile profile) {
        final UsedDomainsEvaluator usedDomainsEvaluator = new UsedDomainsEvaluator(getDomains());
        final DenyPersonalDataProcessingEvaluator denyPersonalDataProcessingEvaluator = new DenyPersonalDataProcessingEvaluator();
        final IsMetaThreadsEnabledEvaluator metaThreadsEnabledEvaluator = new IsMetaThreadsEnabledEvaluator(getApplicationContext());
        final String accountType = usedDomainsEvaluator.evaluate(profile);
        final String policyDenied = denyPersonalDataProcessingEvaluator.evaluate(profile);
        final String metaThreads = metaThreadsEnabledEvaluator.evaluate(profile);
        // All three evaluations have already run. If any evaluator asks to abort, no event is
        // logged at all.
        if (usedDomainsEvaluator.abort()
                || denyPersonalDataProcessingEvaluator.abort()
                || metaThreadsEnabledEvaluator.abort()) {
            return;
        }
        final DesignManager designManager = Locator.from(getApplicationContext()).locate(DesignManager.class);
        final String login = profile.getLogin();
        final ThemeManager themeManager = designManager.getThemeManager();
        // The theme is reported as "default" when the login is null or the design manager has no
        // theme manager; otherwise the theme stored for that login is reported.
        final String currentTheme = login == null || themeManager == null ? "default" : themeManager.getTheme(login);
        MailAppDependencies.analytics(getApplicationContext()).logAccount(accountType, policyDenied, metaThreads, currentTheme);
    }

    private void reportEmptyLogin(String login) {
        // Raises an assertion report instead of throwing, so callers go on and decide their own
        // fallback.
        Assertions.from(getApplicationContext()).report("EmptyLogin login that we get is (" + login + ")",
                Descriptions.forContext(getApplicationContext()));
    }

    /**
     * Triggered by onBackground. A sync is started only when the current context reports pending
     * changes, and the command is wrapped with the context's login and profile for authorization.
     */
    private void onAppBackground() {
        MailboxContext context = getCurrentContext();
        if (context.hasPendingChanges()) {
            // Invalidated before the sync command is created. Note that getCurrentContext returns
            // a copy, so this acts on that copy.
            context.invalidate();
            Command<?, ?> command = context.getSyncProvider().createSyncCommand(getApplicationContext(), context);

            executeCommandWithoutCallback(AuthorizedCommandImpl.wrap(getApplicationContext(), MailboxContextUtil.getLogin(context),
                    MailboxContextUtil.getProfile(context), command));
        }
    }

    /**
     * Passes the live mailboxContext, not a copy, so listeners see later changes to it. Null
     * entries in the set are skipped.
     */
    private void notifyContextChanged() {
        for (ContextChangedListener listener : contextListeners) {
            if (listener != null) {
                listener.onContextChanged(mailboxContext);
            }
        }
    }

    /**
     * Runs queued work on the thread that delivers onInitialized. References whose runnable has
     * been collected are skipped, and the list is cleared afterwards so nothing runs twice.
     */
    private void runPendingRunnables() {
        for (WeakReference<Runnable> reference : pendingRunnables) {
            Runnable runnable = reference.get();
            if (runnable != null) {
                runnable.run();
            }
        }
        pendingRunnables.clear();
    }

    private void notifyAccountChanged(Account account) {
        final String accountName = account.name;
        // For a login L this posts CONTENT_URI/account/L. appendEncodedPath inserts the name
        // without further encoding.
        final Uri profileUri = MailboxProfile.CONTENT_URI.buildUpon().appendPath("account").appendEncodedPath(accountName).build();
        // Posted to the main handler, so observers are notified on the UI thread even when
        // setUnreadCount runs elsewhere.
        postResourceChanged(profileUri);
    }

    /**
     * Used by checkAccess to name the profile in an auth failure. A null login yields the current
     * profile; a login matching the current profile invalidates the context copy and returns that
     * profile; any other login goes through findProfile, which may return null while accounts
     * load.
     */
    private MailboxProfile resolveProfile(@Nullable String login) {
        if (login == null) {
            return getCurrentContext().getProfile();
        }
        final MailboxProfile profile = getCurrentContext().getProfile();
        if (profile != null && profile.getLogin().equals(login)) {
            getCurrentContext().invalidate();
            return profile;
        }
        return findProfile(login);
    }

    private void applyConfiguration(Configuration configuration) {
        // The user data refresh runs only when the remote configuration enables it, and its future
        // is not observed.
        if (configuration.isRefreshUserDataEnabled()) {
            final RefreshUserDataCmd cmd = new RefreshUserDataCmd(getApplicationContext(), getCurrentContext());
            cmd.execute(Locator.locate(getApplicationContext(), RequestArbiter.class));
        }
        final String defaultLogin = getDefaultLogin();
        // The clicker token for the current login is requested only when there is a non-empty
        // login and the current context supports CLICKER_TOKEN.
        if (!TextUtils.isEmpty(defaultLogin) && isFeatureAvailable(MailFeature.CLICKER_TOKEN, getApplicationContext())) {
            ClickerTokenManagerImpl.from(application).requestToken(defaultLogin);
        }
    }

    /**
     * Runs on the default scheduler after the init group succeeds. It marks the manager ready,
     * fixes a folder missing from the cache, drains queued runnables, and sets up the widget
     * counter, configuration, notification channels, sync scheduling and the profile-selected
     * analytics.
     */
    private void onInitialized(Command<Void, Object> initCommand) {
        allAccountsInManager = ((DataManagerInitializationCommand) initCommand).isAccountsLoaded();
        LOG.d("mAllAccountsInAccountManager=" + allAccountsInManager);
        // Set before draining, so any postToDataThread call made from a queued runnable runs at
        // once instead of landing in the list being iterated.
        initialized = true;
        // Done before the runnables run, so queued work sees a folder id that is in the cache or a
        // default one.
        checkCurrentFolder();
        runPendingRunnables();
        final AccountManagerWrapper accountManagerWrapper = Authenticator.getAccountManagerWrapper(getApplicationContext());
        // Widget refreshes are delivered through mainHandler whenever any account's "unread_count"
        // user data changes. The explicit update that follows covers the current state.
        accountManagerWrapper.addUserDataListener("unread_count", new AccountManagerListener(mainHandler) {
            @Override
            public void onUserDataChanged(Account account, String key, String value) {
                AppWidgetHelper.updateUnreadCount(getApplicationContext(), getUnreadTotal());
            }
        });
        AppWidgetHelper.updateUnreadCount(getApplicationContext(), getUnreadTotal());
        applyConfiguration(ConfigurationRepository.from(application).getConfiguration());
        // Channels are created for every login returned by getAllProfiles at this moment.
        NotificationChannelsCompat.from(application).initUserChannels(collectLogins());
        InitializedDataManager.from(application).notifyInitialized();
        DefaultSyncCommandBuilder.from(application).schedule();
        onProfileSelected(getCurrentContext().getProfile());
    }

    /**
     * Reads the stored transport for the profile's account. An absent or empty value maps to
     * MailboxProfile.DEFAULT_TRANSPORT_TYPE through parseTransportType.
     */
    private MailboxProfile.TransportType getTransportType(MailboxProfile profile) {
        final AccountManagerWrapper accountManagerWrapper = Authenticator.getAccountManagerWrapper(getApplicationContext());
        final Account account = new Account(profile.getLogin(), "com.my.mail");
        final String transportType = accountManagerWrapper.getUserData(account, "transport_type");
        return parseTransportType(transportType);
    }

    private void trimCache() {
        // Requires a profile; its only caller in this class, onFolderChanged, checks for one
        // first.
        executeCommandWithoutCallback(new TrimCacheCommand(getApplicationContext(), mailCache, getMailboxContext().getProfile().getLogin()));
    }

    /**
     * Chooses the folder to show when the current one is gone. It prefers the current account's
     * INBOX, then the first folder in sorted order that is neither virtual nor access-restricted,
     * and otherwise a synthesized INBOX.
     */
    @NonNull
    public MailBoxFolder getDefaultFolder(Context context) {
        // Copied into a LinkedList so folders of other accounts can be removed through the
        // iterator without touching the cache's collection.
        List<MailBoxFolder> allFolders = new LinkedList<>(getMailCache().getFolderCache().getAll());
        Iterator<MailBoxFolder> iterator = allFolders.iterator();
        while (iterator.hasNext()) {
            MailBoxFolder f = iterator.next();
            // Reads the current profile's login on each step, so it expects a profile to be set,
            // as it is when checkCurrentFolder calls this.
            if (!f.getAccountName().equals(mailboxContext.getProfile().getLogin())) {
                iterator.remove();
            }
        }
        for (MailBoxFolder folder : allFolders) {
            // An INBOX of the current account wins regardless of its position in sort order.
            if (folder.getId() == FolderMatcher.INBOX) {
                return folder;
            }
        }

        // The MailBoxFolder natural ordering decides which non-virtual, unrestricted folder comes
        // first.
        Collections.sort(allFolders);
        for (MailBoxFolder folder : allFolders) {
            if (!VirtualFoldersContainer.isVirtualFolder(folder) && !folder.isAccessRestricted()) {
                return folder;
            }
        }

        // in case we don't have folders at all - we need at least one to display as current,
        // hence synthesized object
        MailBoxFolder folder = new MailBoxFolder();
        // The synthesized folder has the INBOX id, zero unread messages and the localized
        // incoming-mail name. It is not added to any cache.
        folder.setId(FolderMatcher.INBOX);
        folder.setUnreadCount(0);
        folder.setName(context.getString(com.my.mail.R.string.mailbox_incoming));

        return folder;
    }

    public void sendNotificationAnalytics() {
        // Sends notification analytics through the located NotificationAnalyticsManager,
        // fire-and-forget.
        final NotificationAnalyticsManager analyticsManager = Locator.from(getApplicationContext()).locate(NotificationAnalyticsManager.class);
        executeCommandWithoutCallback(new NotificationAnalyticsCommand(analyticsManager));
    }

    /**
     * After initialization the runnable runs at once on the caller's thread. Before it, the
     * runnable is queued once and run by onInitialized.
     */
    @Override
    public void postToDataThread(Runnable runnable) {
        if (initialized) {
            runnable.run();
        } else {
            // Duplicates are detected by identity, so posting the same Runnable instance twice
            // queues it once; equal but distinct instances are both queued.
            for (WeakReference<Runnable> reference : pendingRunnables) {
                if (reference.get() == runnable) {
                    return;
                }
            }
            pendingRunnables.add(new WeakReference<>(runnable));
        }
    }

    @Override
    public ObservableFuture<?> prefetchSmartReplies(String account) {
        final PrefetchSmartReplyCmd cmd = new PrefetchSmartReplyCmd(getApplicationContext(),
                new BaseMailboxContext(new MailboxProfile(account)), new TimeUtils.Time());
        return cmd.execute(Locator.locate(getApplicationContext(), RequestArbiter.class));
    }

    /**
     * Builds a profile for each account, with the bypass wrapper, and puts it into the profile
     * cache. Example: with accounts a and b and currentLogin b, b is returned; with currentLogin
     * c, a is returned; with no accounts and login c, a temporary profile for c is returned; with
     * no accounts and an empty login, null is returned.
     */
    protected MailboxProfile loadProfilesFromAccounts( String currentLogin) {
        final AccountManagerWrapper accountMgr = new BypassAccountManagerWrapper(application);
        MailboxProfile extractedCurrentLoginProfile = null;
        List<MailboxProfile> profiles = new ArrayList<>();
        for (Account acc : accountMgr.getAccounts()) {
            MailboxProfile profile = createProfile(accountMgr, acc);
            mailCache.put(MailboxProfile.class, acc.name, profile);
            profiles.add(profile);
            // If several accounts match, the last match wins, since the loop does not stop.
            if (profile.equals(currentLogin, null)) {
                LOG.d("Using extracted last active profile with known login" + profile);
                extractedCurrentLoginProfile = profile;
            }
        }
        if (extractedCurrentLoginProfile != null) {
            return extractedCurrentLoginProfile;
        }
        if (!profiles.isEmpty()) {
            extractedCurrentLoginProfile = profiles.get(0);
            LOG.d("Using first extracted last active profile" + extractedCurrentLoginProfile);
        }
        if (extractedCurrentLoginProfile == null && !TextUtils.isEmpty(currentLogin)) {
            // The temporary profile gets its type from Authenticator.getAccountType for the login
            // and is put into both caches, so findProfile and getAllProfiles can find it before
            // real accounts load.
            extractedCurrentLoginProfile = new MailboxProfile(currentLogin, "SUPER_PUPER_PASSWORD");
            extractedCurrentLoginProfile.setType(Authenticator.getAccountType(currentLogin, null));
            doubledCache.put(MailboxProfile.class, currentLogin, extractedCurrentLoginProfile);
            mailCache.put(MailboxProfile.class, currentLogin, extractedCurrentLoginProfile);
            LOG.d("Using temp profile " + extractedCurrentLoginProfile);
        }
        return extractedCurrentLoginProfile;
    }

    @Override
    public ObservableFuture<CommandStatus<?>> handleIntentCommand(Intent intent) {
        final RemoteExecutionWorker.RemoteExecutionCommand cmd = new RemoteExecutionWorker.RemoteExecutionCommand(getApplicationContext(), intent);
        return cmd.execute(Locator.locate(getApplicationContext(), RequestArbiter.class));
    }

    /**
     * Writes the count as a decimal string for each account whose name equals the given login,
     * then posts a change for that account's URI. The "unread_count" listener set up in
     * onInitialized then refreshes the widget.
     */
    public void setUnreadCount(Context context, String account, int unreadCount) {
        AccountManagerWrapper accountManagerWrapper = Authenticator.getAccountManagerWrapper(context.getApplicationContext());
        Account[] accounts = accountManagerWrapper.getAccounts();

        for (Account acc : accounts) {
            if (acc.name.equals(account)) {
                accountManagerWrapper.setUserData(acc, "unread_count", String.valueOf(unreadCount));
                notifyAccountChanged(acc);
            }
        }
    }

    /**
     * Once the WebView is ready, the current profile's session is made active globally.
     * Initialization failures are only logged.
     */
    public void initWebView() {
        WebViewUtil.with(getApplicationContext())
                .onInitialized(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // Reads the live context when the callback fires, so a profile switched in
                        // between is the one used; it expects a profile to be set by then.
                        mailboxContext.getProfile().setActiveSessionGlobally(application);
                        return null;
                    }
                })
                .onError(new ru.pelraro.utils.safeutils.Handler<Throwable, Void>() {
                    @Override
                    public Void call(Throwable throwable) {
                        LOG.w("Unable to initialize webview");
                        return null;
                    }
                })
                .execute();
    }

    @Override
    public ObservableFuture<CommandStatus<?>> syncCancelledTransactions() {
        SyncCancelledTransactionsWorker.CancelAllTransactionsCommand cmd =
                new SyncCancelledTransactionsWorker.CancelAllTransactionsCommand(getApplicationContext());
        return cmd.execute(Locator.locate(getApplicationContext(), RequestArbiter.class));
    }

    @Override
    @Nullable
    public String getParentAccount(@Nullable String login) {
        final AccountManagerWrapper accountManagerWrapper = Authenticator.getAccountManagerWrapper(getApplicationContext());
        final Account account = new Account(login, "com.my.mail");
        return accountManagerWrapper.getUserData(account,
                "account_key_parent_control_bounded_parent_account");
    }

    /**
     * Returns false when local notification filters are disabled in the configuration, when the
     * query reports an error, or when it fails.
     */
    public boolean hasNotificationFilter(String account, String address) {
        boolean enabled = ConfigurationRepository.from(application)
                .getConfiguration().isLocalNotificationFiltersEnabled();
        if (!enabled)
            return false;
        LoadLocalNotificationFiltersDbCmd.Params params = new LoadLocalNotificationFiltersDbCmd.Params(account, address);
        Command<LoadLocalNotificationFiltersDbCmd.Params, AsyncDbHandler.CommonResponse<LocalNotificationFilter, Integer>> command =
                new LoadLocalNotificationFiltersDbCmd(getApplicationContext(), params);
        try {
            // getOrThrow blocks the calling thread until the database command finishes.
            AsyncDbHandler.CommonResponse<LocalNotificationFilter, Integer> status =
                    command.execute(requestArbiter)
                            .getOrThrow();
            if (!status.hasError()) {
                // Any stored filter for the account and address pair counts, so a count of 1 or
                // more yields true.
                return status.getCount() > 0;
            }
        } catch (InterruptedException | ExecutionException e) {
            LOG.e("Unable to execute notification filter command", e);
        }
        return false;
    }

    @Override
    public int getUnreadCount(String account) {
        final Account acc = new Account(account, "com.my.mail");
        final AccountManagerWrapper wrapper = Authenticator.getAccountManagerWrapper(application);
        final String value = wrapper.getUserData(acc, "unread_count");
        return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
    }

    @Override
    public void unregisterObserver(ResourceObserver resourceObserver) {
        try {
            super.unregisterObserver(resourceObserver);
        } catch (IllegalStateException ignored) {
            ignored.printStackTrace();
        }

    }

    /**
     * A null id means the current folder. The folder can be shown only when the folder-check flag
     * is on in the configuration, the id is neither a system nor a service folder, and the folder
     * is not an archive.
     */
    public boolean canShowFolder(Long folderId) {
        if (folderId == null) {
            folderId = getCurrentFolderId();
        }
        boolean notSystemFolder = isNotSystemFolder(folderId);
        return isConfigFlagEnabled() && notSystemFolder && isNotArchive(folderId);
    }

    /**
     * The init command is kept in a local so the success observer can read its isAccountsLoaded
     * result in onInitialized. Failures do not call onInitialized.
     */
    ObservableFuture<Object> createInitFuture() {
        final RequestArbiter requestArbiter = Locator.locate(getApplicationContext(), RequestArbiter.class);
        final Command<Void, Object> initCommand = createInitCommand();

        return initCommand.execute(requestArbiter)
                .observe(Schedulers.defaultScheduler(), new SuccessObserver<Object>() {
                    @Override
                    public void onDone(Object result) {
                        onInitialized(initCommand);
                    }
                });
    }

    /**
     * Returns the cached index of the folder resolved from the current folder id, or
     * Integer.MAX_VALUE when it is not cached, so a missing folder sorts after any real index. It
     * expects a current profile.
     */
    public int getInboxIndex() {
        final MailboxContext mailboxContext = getCurrentContext();
        final String login = mailboxContext.getProfile().getLogin();
        final long inboxId = FolderGrantsManager.resolveFolderId(getCurrentFolderId(), 950L);
        final MailBoxFolder inbox = getMailCache().getFolderCache().getById(inboxId, login);
        return inbox != null ? inbox.getIndex() : Integer.MAX_VALUE;
    }

    /**
     * Sums unread counts, skipping trash, spam, all-mail and archive folders and any folder with a
     * non-zero collector id. Example: inbox 3, spam 5, a collector folder 2 yields 3.
     */
    public int countUnread(List<MailBoxFolder> folders) {
        int unread = 0;
        if (folders.isEmpty()) {
            return unread;
        }
        for (MailBoxFolder folder : folders) {
            if (!ContextualMailBoxFolder.isTrash(folder) && !ContextualMailBoxFolder.isSpam(folder)
                    && !ContextualMailBoxFolder.isAllMail(folder)
                    && !ContextualMailBoxFolder.isArchiveFolder(folder) && folder.getCollectorId() == 0L
                    ) {
                unread += folder.getUnreadMessagesCount();
            }
        }

        return unread;
    }

    /**
     * The per-command callback is attached before the group starts, so no single result is missed.
     * The completion listener runs on the default scheduler and may be null.
     */
    public void executeGroup(final SimultaneousCommandGroup group, final OnCommandCompleted listener, SingleCommandCallback singleCallback) {
        final Scheduler scheduler = Schedulers.defaultScheduler();
        group.setSingleCommandCallback(scheduler, singleCallback);
        group.execute(Locator.locate(getApplicationContext(), RequestArbiter.class))
                .observe(scheduler, new CompleteObserver<Map<Command<?, ?>, Object>>() {
                    @Override
                    public void onComplete() {
                        if (listener != null) {
                            listener.onCommandCompleted(group);
                        }
                    }
                });
    }

    @Override
    public boolean hasFolder(String login) {
        return !MailboxProfile.isUnauthorized(login, Authenticator.getAccountManagerWrapper(getApplicationContext()));
    }

    /**
     * Returns true as soon as one account's stored "type" equals SMS.
     */
    public boolean hasSmsAccount(Context context) {
        AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(context.getApplicationContext());
        Account[] accounts = accountManager.getAccounts();
        String type = null;
        for (Account acc : accounts) {
                type = accountManager.getUserData(acc, "type");
                if (Authenticator.Type.SMS.toString().equals(type)) {
                    return true;
            }
        }
        return false;
    }

    @Override
    public void registerObserver(ResourceObserver resourceObserver) {
        try {
            super.registerObserver(resourceObserver);
        } catch (IllegalStateException ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    public CommandFutureResult<?> changeMessageFlags(@NonNull String login, @NonNull List<Long> messageIds,
                                                     @NonNull List<String> setFlags, @NonNull List<String> unsetFlags) {
        GetMailsAndThreadRepresentaionsByIds.Params params = new GetMailsAndThreadRepresentaionsByIds
                .Params(login, messageIds, setFlags, unsetFlags);
        return executeCommand(new GetMailsAndThreadRepresentaionsByIds(getApplicationContext(), params));
    }

    /**
     * True when some profile has an OAuth type and the folder cache already holds folders for its
     * login.
     */
    public boolean hasSyncedOAuthAccount() {
        for (MailboxProfile mailboxProfile : getAllProfiles()) {
            if (isOAuthAccount(mailboxProfile)) {
                if (hasFoldersFor(mailboxProfile.getLogin())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Blocks until initialization finishes; an interrupt or execution failure is logged and
     * reported as false.
     */
    public boolean isInitializedOk() {
        try {
            initFuture.getOrThrow();
            return true;
        } catch (InterruptedException | ExecutionException e) {
            LOG.e("Unable to initialize", e);
        }
        return false;
    }


    /**
     * Called before cache clearing and transport switches, so image loads for the previous setup
     * stop.
     */
    protected void stopImageLoader() {
        LOG.d("Stopping image loader");
        final Locator locator = Locator.from(getApplicationContext());
        locator.locate(ImageLoaderRepository.class).stopLoading();
    }

    @Override
    public ObservableFuture<CommandStatus<?>> checkPushToken() {
        final PushTokenCheckCommand pushCheckCommand = new PushTokenCheckCommand(getApplicationContext());
        return pushCheckCommand.execute(Locator.locate(getApplicationContext(), RequestArbiter.class));
    }



    @Override
    @NonNull
    public ParentalMode getParentalMode(@Nullable String login) {
        if (TextUtils.isEmpty(login)) {
            return ParentalMode.OFF;
        }
        BaseSettingsActivity.DevPrefChildAccount childAccount = findChildAccount(login, application);
        if (childAccount != BaseSettingsActivity.DevPrefChildAccount.DEFAULT) {
            return BaseSettingsActivity.DevPrefChildAccount.toParentalMode(childAccount);
        } else {
            final AccountManagerWrapper accountManagerWrapper = Authenticator.getAccountManagerWrapper(getApplicationContext());
            final Account account = new Account(login, "com.my.mail");
            return ParentalModeStorageMapper.fromStorageValue(accountManagerWrapper.getUserData(account, "account_key_parental_mode"));
        }
    }

    /**
     * Besides clearing both caches, this stops the prefetcher, and nothing here restarts it.
     */
    public void clearAllCaches() {
        mailCache.clearAll();
        doubledCache.clearAll();
        prefetcherListener.stop();
    }

    /**
     * Same "type" check as hasSmsAccount, but for one profile's account only.
     */
    public boolean isSmsAccount(MailboxProfile mailboxProfile) {
        final AccountManagerWrapper accountManagerWrapper = Authenticator.getAccountManagerWrapper(getApplicationContext());
        final Account account = new Account(mailboxProfile.getLogin(), "com.my.mail");
        String type = accountManagerWrapper.getUserData(account, "type");
        return Authenticator.Type.SMS.toString().equals(type);
    }

    @Override
    public ObservableFuture<?> scheduleSync(Set<PushFolderSyncWorker.SyncEntry> syncSet) {
        final PushFolderSyncWorker.PushSyncCommand cmd = new PushFolderSyncWorker.PushSyncCommand(getApplicationContext(), syncSet);
        return cmd.execute(Locator.locate(getApplicationContext(), RequestArbiter.class));
    }

    @Override
    public ObservableFuture<CommandStatus<?>> handlePaymentPush(UpdatePaymentMetaPushMessage message) {
        final UpdatePaymentMetaWorker.UpdateMetaWrapCommand command =
                new UpdatePaymentMetaWorker.UpdateMetaWrapCommand(getApplicationContext(), message);
        return command.execute(Locator.locate(getApplicationContext(), RequestArbiter.class));
    }

    /**
     * Shared folder ids are judged by their id alone. Other ids are looked up in the folder cache,
     * and a folder missing from the cache counts as not archive.
     */
    public boolean isNotArchive(long folderId) {
        if (FolderGrantsManager.isSharedFolder(folderId)) {
            return !FolderGrantsManager.isArchiveFolder(folderId);
        } else {
            MailBoxFolder folder = getMailCache().getFolderCache().getById(folderId);
            boolean result = folder == null || !folder.isArchive();
            LOG.i("Is not archive: " + result);
            return result;
        }
    }

    @Override
    public LoadItemsUseCase<String> createItemsUseCase(UseCaseAccessor accessor, String threadId, boolean forceLoadFromServer) {
        return new LoadItemsUseCase<>(accessor, observableContent, 60, threadId, false, entityRepositoryFactory.c(),
                false, forceLoadFromServer, getImapActivationStateProvider());
    }

    @Override
    @NonNull
    public String getCurrentLogin() {
        MailboxProfile profile = getCurrentContext().getProfile();
        return profile != null ? profile.getLogin() : "";
    }

    @Override
    public List<MailboxProfile> getAllProfiles() {
        List<MailboxProfile> result = mailCache.getProfileCache().getAll();
        if (result.size() == 0) {
            // Profiles from the doubled cache are added to the list returned by the profile cache.
            result.addAll(doubledCache.getAll(MailboxProfile.class));
        }
        if (result.size() == 0) {
            executeCommandWithoutCallback(new LoadAccountsInMailCacheCmd(application));
        }
        return result;
    }

    /**
     * Does nothing without a profile. A folder id missing from the cache, and not virtual, is
     * replaced by getDefaultFolder's choice through setFolderId, which notifies listeners.
     */
    public void checkCurrentFolder() {
        if (mailboxContext.getProfile() == null)
            return;
        if (!isFolderInCache(mailboxContext.getFolderId())) {
            MailBoxFolder currentFolder = getDefaultFolder(application);
            LOG.w(String.format("Folder with id %d not found in cache. Changing to folder %s (%d)", mailboxContext.getFolderId(), currentFolder.getName(), currentFolder.getId()));
            setFolderId(currentFolder.getId());
        }
    }

    /**
     * An empty login is only reported; the profile is still built from whatever the account
     * manager returns for it.
     */
    public MailboxProfile buildProfile(String login) {
        if (TextUtils.isEmpty(login)) {
            reportEmptyLogin(login);
        }
        final Account account = new Account(login, "com.my.mail");
        return createProfile(Authenticator.getAccountManagerWrapper(application), account);
    }

    @Override
    public MailboxProfile findProfile(@NotNull String login) {
        MailboxProfile profile = mailCache.getProfileCache().get(login);
        if (profile == null) {
            profile = doubledCache.get(MailboxProfile.class, login);
        }
        if (profile == null) {
            executeCommandWithoutCallback(new LoadAccountsInMailCacheCmd(application));
        }
        return profile;
    }

    @Override
    public void setContactNotificationsEnabled(String address, boolean enabled, final Callback<OnCompleteListener> callback) {
        // The mute-notification plate preference is reset before the filter changes.
        final PlateStatePreference preference = new PlateStatePreference(getApplicationContext(), "mute_notification_plate_id");
        preference.reset();

        executeCommandWithCallback(new ChangeLocalNotificationFilterDbCmd(application,
                new ChangeLocalNotificationFilterDbCmd.Params(getDefaultLogin(), address, enabled)), new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                callback.handle(new Call<OnCompleteListener>() {
                    @Override
                    public void call(OnCompleteListener onCompleteListener) {
                        onCompleteListener.onCompleted();
                    }
                });
            }
        });
    }

    @Override
    public LoadItemsUseCase<Long> createThreadUseCase(UseCaseAccessor accessor, Long folderId, boolean forceLoadFromServer, boolean allowAccessError, boolean keepFalseIdsAndLoadFromNetwork) {
        return isFeatureAvailable(MailFeature.THREADS, getApplicationContext())
                ? new LoadItemsUseCase<>(accessor, observableContent, 60, folderId, false, entityRepositoryFactory.b(),
                false, keepFalseIdsAndLoadFromNetwork, getImapActivationStateProvider())
                : new LoadItemsUseCase<>(accessor, observableContent, 60, folderId, forceLoadFromServer, entityRepositoryFactory.a(),
                allowAccessError, keepFalseIdsAndLoadFromNetwork, getImapActivationStateProvider());
    }

    @Override
    public ObservableFuture<CommandStatus<?>> handleOrderPush(OrderPush orderPush) {
        final UpdateOrderStatusWorker.UpdateOrderStatusCmd command =
                new UpdateOrderStatusWorker.UpdateOrderStatusCmd(getApplicationContext(), orderPush);
        return command.execute(Locator.locate(getApplicationContext(), RequestArbiter.class));
    }

    /**
     * The unread logger and the account analytics run even for a null profile. Entrance counting,
     * the clicker token, the portal refresh and the prefetcher login need a non-null one.
     */
    public void onProfileSelected(MailboxProfile profile) {
        new UnreadMessagesLogger(this, FolderMatcher.INBOX, profile).log();
        if (profile != null) {
            UserEntranceCounter.from(getApplicationContext()).onEntrance(profile.getLogin());
            updateClickerToken(profile);
            updatePortalManager(profile);
            setPrefetcherLogin(profile.getLogin());
        }
        logAccountAnalytics(profile);
    }

    @Override
    @NotNull
    public MailboxContext getCheckedContext(@NonNull String login) throws DataManagerAccess.DataManagerNotReadyException,
            AuthAccess.AuthAccessException {
        BaseMailboxContext mailboxContext = new BaseMailboxContext(findProfile(login));
        MailboxAccessChecker checker = new MailboxAccessChecker(getApplicationContext(), mailboxContext, this);
        checker.withDataManagerCheck().check();
        return mailboxContext;
    }

    @Override
    public <P> boolean isFeatureAvailable(MailFeature<P> feature, P... params) {
        final MailboxContext mailboxContext = getCurrentContext();
        if (mailboxContext.getProfile() == null || TextUtils.isEmpty(mailboxContext.getProfile().getLogin())) {
            reportEmptyLogin("");
            return false;
        }
        return checkContextFeature(mailboxContext, feature, params);
    }

    @Override
    public ObservableFuture<CommandStatus<?>> pollLocalPushes() {
        PollLocalPushesCommand pollLocalPushesCommand = new PollLocalPushesCommand(getApplicationContext());
        return pollLocalPushesCommand.execute(Locator.locate(getApplicationContext(), RequestArbiter.class));
    }

    @Override
    @Nullable
    public String getDefaultLogin() {
        final MailboxProfile profile = getCurrentContext().getProfile();
        if (profile != null) {
            return profile.getLogin();
        }
        return null;
    }

    @Override
    public ObservableFuture<CommandStatus<?>> sendStorageAnalytics() {
        StorageAnalyticsCommandV3 storageAnalyticsCommandV3 = new StorageAnalyticsCommandV3(getApplicationContext());
        return storageAnalyticsCommandV3.execute(Locator.locate(getApplicationContext(), RequestArbiter.class));
    }

    @Override
    public ObservableFuture<CommandStatus<?>> checkPackages(List<Configuration.PackageCheckerItem> packages) {
        CheckInstalledPackagesCommand checkInstalledPackagesCommand = new CheckInstalledPackagesCommand(getApplicationContext(), packages);
        return checkInstalledPackagesCommand.execute(Locator.locate(getApplicationContext(), RequestArbiter.class));
    }

    @Override
    public LoadItemsUseCase<MailboxSearch> createSearchUseCase(UseCaseAccessor accessor, MailboxSearch search,
                                                               boolean isItemsCountIgnore, boolean allowAccessError) {
        return isItemsCountIgnore ? new SearchMessagesUseCase(accessor, observableContent,
                100, search, false,
                entityRepositoryFactory.e(), allowAccessError, getImapActivationStateProvider())
                : new LoadItemsUseCase<>(accessor, observableContent, 60, search, false,
                entityRepositoryFactory.e(), false, allowAccessError, getImapActivationStateProvider());
    }

    @Override
    public ObservableFuture<CommandStatus<?>> shrink() {
        final ShrinkCommand shrinkCommand = new ShrinkCommand(getApplicationContext());
        return shrinkCommand.execute(Locator.locate(getApplicationContext(), RequestArbiter.class));
    }

    @Override
    @NotNull
    public Result<MailboxContext, AccessError.AuthAccessDenied> checkAccess(@NonNull String login) {
        BaseMailboxContext mailboxContext = new BaseMailboxContext(findProfile(login));
        try {
            MailboxAccessChecker checker = new MailboxAccessChecker(getApplicationContext(), mailboxContext, this);
            checker.checkAuthAccess();
        } catch (AuthAccess.AuthAccessException e) {
            MailboxProfile profile = resolveProfile(e.getLogin());
            return new Result.Failure<>(new AccessError.AuthAccessDenied(profile));
        }
        return new Result.Success<>(mailboxContext);
    }

    public boolean isConfigFlagEnabled() {
        return ConfigurationRepository.from(application).getConfiguration().isFolderCheckEnabled();
    }

    @Override
    public void checkAccessibility(AccessCallBackHolder callBackHolder, long... folderIds) throws FolderAccess.FolderAccessException {
        for (long id : folderIds) {
            getAccessChecker().checkFolderAccess(getFolder(callBackHolder, id));
        }
    }

    @Override
    public int getFolderCount(AccessCallBackHolder accessCallBackHolder, long folderId)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        int result = 0;
        if (VirtualFoldersContainer.isVirtualFolderId(folderId))
            return 0;
        final List<MailBoxFolder> folders = getFolders(accessCallBackHolder);
        if (folders.isEmpty()) {
            return result;
        }
        for (final MailBoxFolder folder : folders) {
            if (folder.getId() == folderId) {
                continue;
            }
            if (ContextualMailBoxFolder.isTrash(folder) || ContextualMailBoxFolder.isSpam(folder)
                    || ContextualMailBoxFolder.isAllMail(folder)
                    || ContextualMailBoxFolder.isArchiveFolder(folder)) {
                continue;
            }

            result += folder.getUnreadMessagesCount();
        }
        return result;
    }

    @Override
    public ObservableFuture<CommandStatus<?>> uploadRadarEvents() {
        final SendRadarLogsWorker.UploadRadarEventsJobCmd cmd = new SendRadarLogsWorker.UploadRadarEventsJobCmd(getApplicationContext());
        return cmd.execute(Locator.locate(getApplicationContext(), RequestArbiter.class));
    }

    @Override
    public ObservableFuture<CommandStatus<?>> sendPongRequests() {
        SendAllPongRequestWorker.SendPongRequestCommand command =
                new SendAllPongRequestWorker.SendPongRequestCommand(getApplicationContext());
        return command.execute(Locator.locate(getApplicationContext(), RequestArbiter.class));
    }

    @Override
    public void logoutProfile(MailboxProfile profile) throws AuthAccess.AuthAccessException {
        AuthAccess authAccess = new AuthAccess(getApplicationContext(), new BaseMailboxContext(profile));
        authAccess.check();
        removeProfile(profile);
    }

    @Override
    public void syncFolder(long timestamp) {
      LoadMailsParams cmdParams  = new LoadMailsParams<>(getCurrentContext(), this,
                timestamp, 0, 10, 1L, true, false, false);

        SyncCommandBuilder syncCommandBuilder = SyncCommandBuilder.from(getApplicationContext());
        Command<?, ?> syncCommand = isSimpleSync()
                ? syncCommandBuilder.createMessagesSyncCommand(cmdParams)
                : syncCommandBuilder.createThreadsSyncCommand(cmdParams);
        executeCommandWithoutCallback(syncCommand);
    }

    @Override
    public void loadAddresses(String text, final Callback<LoadAddressesListener> callback) {
        executeCommandWithCallback(new LoadAddressViewModelsCmd(new LoadAddressViewModelsCmd.Params(text)), cmd -> onAddressesLoaded(callback, cmd));
    }

    @Override
    public ObservableFuture<CommandStatus<?>> handleIntentAsync(Intent intent) {
        final StartServiceWorker.StartServiceCommand startServiceCommand =
                new StartServiceWorker.StartServiceCommand(getApplicationContext(), intent);
        return startServiceCommand.execute(Locator.locate(getApplicationContext(), RequestArbiter.class));
    }

    /**
     * The prefetcher is stopped before the profile is replaced and started after listeners are
     * told, so it never runs against a half-switched context.
     */
    protected void onTransportChanged(MailboxProfile profile) {
        prefetcherListener.stop();
        mailboxContext.setProfile(profile);
        // Observers of this profile's content URI hear of the change before the context listeners
        // do.
        notifyResourceChanged(MailboxProfile.getContentUri(profile.getLogin()));
        notifyContextChanged();
        prefetcherListener.start();
    }

    @Override
    public <P> boolean isFeatureEnabledFor(final String login, final MailFeature<P> feature, P... params) {
        if (TextUtils.isEmpty(login)) {
            reportEmptyLogin(login);
            return false;
        }
        return checkContextFeature(new BaseMailboxContext(buildProfile(login)), feature, params);
    }

    @Override
    public void setFolderId(long folderId) {
        long oldId = mailboxContext.getFolderId();
        mailboxContext.setFolderId(folderId);
        MailboxProfile checkedProfile = mailboxContext.getProfile();
        if (checkedProfile != null && BaseMailboxContext.isAccountAccessible(getApplicationContext(), checkedProfile.getLogin())) {
            if (oldId != folderId) {
                LOG.d("setFolderId " + folderId);
                onFolderChanged();
                prefetcherListener.onContextChanged(getCurrentContext());
            } else LOG.d("setFolderId - same as now is " + folderId);
        }
    }

    @Override
    public void notifyResourceInvalidated(Uri... uris) {
        if (cleaningUp) {
            notifyCleanedUp(uris);
        } else {
            super.notifyResourceInvalidated(uris);
        }
    }

    @Override
    public ObservableFuture<CommandStatus<?>> sendPong(String pongUrl) {
        SendPongCmd.PongCommandParams pongParams = new SendPongCmd.PongCommandParams(new PongUrl(pongUrl));
        final PingPongHostProvider hostProvider = new PingPongHostProvider(getApplicationContext(), Uri.parse(pongUrl));
        SendPongCmd sendPongCmd = new SendPongCmd(getApplicationContext(), pongParams, hostProvider);
        return sendPongCmd.execute(Locator.locate(getApplicationContext(), RequestArbiter.class));
    }

    /**
     * Package-private. It hands the given context to the prefetcher of that context's account; the
     * context must carry a profile.
     */
    void notifyPrefetcherAccount(final MailboxContext context) {
        Account account = new Account(context.getProfile().getLogin(), "com.my.mail");
        Locator.from(application).locate(PrefetcherManager.class).changeState(account, new PrefetcherManager.ChangeStateEvent() {
            @Override
            public void onChange(Prefetcher prefetcher) {
                prefetcher.setMailboxContext(context);
            }
        });
    }

    @Override
    @NotNull
    public LoadFoldersUseCase createFoldersUseCase(@NotNull AccessCallBackHolder callBackHolder,
                                boolean isForce, @Nullable String login) {

        return new LoadFoldersUseCase(this, observableContent, createAccessor(callBackHolder),
                isForce, login);
    }

    @Override
    public void setProfileEnabled(MailboxProfile profile, boolean force) {
        final MailboxProfile currentProfile = mailboxContext.getProfile();
        LOG.d(String.format("Setting account %s. Current is %s", profile, currentProfile));
        // Compares references, so an equal but distinct profile object still goes through the
        // branches below.
        if (currentProfile != profile) {
            if (isAccountRemoved(currentProfile, profile)) {
                LOG.w("profile is null. Clear cache and unregister all observers");
                doubledCache.reset();
                // cleaningUp is true only while the mail cache clears, so the invalidations that
                // clearing raises reach notifyCleanedUp, not observers that are about to be
                // dropped.
                cleaningUp = true;
                mailCache.clearAll();
                cleaningUp = false;
                // Observers are dropped after the cache is cleared, so they are not told about the
                // final emptying.
                unregisterAll();
                LOG.d("change account to null");
                mailboxContext.setProfile(null);
                prefetcherListener.stop();
                updateShortcuts();
            } else if (isAccountChanged(currentProfile, profile)) {
                LOG.d("change account to " + profile.getLogin());
                setCurrentAccount(profile.getLogin());
                onProfileSelected(profile);
                // onTransportChanged installs the profile into the live context;
                // checkTransportType then compares it with the transport stored for the account.
                onTransportChanged(profile);
                checkTransportType(profile);
                initWebView();
            } else if (profile.getTransportType() != currentProfile.getTransportType()) {
                LOG.d("change transport to " + profile.getTransportType());
                onTransportChanged(profile);
                // The previous transport is passed as the target, so if the cleanup command fails,
                // TransportChangeCompleteListener switches back to it.
                clearCachesAndSwitchTransport(profile, currentProfile.getTransportType());
                // The IMAP activation state is reset only when the new transport is IMAP.
                if (profile.getTransportType() == MailboxProfile.TransportType.IMAP) {
                    getImapActivationStateProvider().reset();
                }
            } else if (currentProfile.equals(profile)) {
                LOG.d("change account to the same one");
            } else {
                LOG.d("changed password for account " + profile.getLogin());
                // Same login and transport but not equal. The context is invalidated and the
                // WebView session is set up again.
                mailboxContext.invalidate();
                initWebView();
            }
            // Runs after any of the branches above, including removal, where it follows the
            // removal of the shortcuts.
            refreshShortcuts();
            executeCommandWithoutCallback(new UpdateMailToMyselfShortcut(getApplicationContext()));
        }
    }

    /**
     * Sums "unread_count" over all accounts except those marked deleted. Example: counts "3", ""
     * and "5" with the last account deleted yields 3.
     */
    public int getUnreadTotal() {
        final AccountManagerWrapper accountManagerWrapper = Authenticator.getAccountManagerWrapper(getApplicationContext());
        final Account[] accounts = accountManagerWrapper.getAccounts();
        int count = 0;
        for (Account account : accounts) {
            if ("account_value_deleted"
                .equals(accountManagerWrapper.getUserData(account, "account_key_deleted"))) {
                continue;
            }
            final String value = accountManagerWrapper.getUserData(account, "unread_count");
            count += TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
        }
        return count;
    }

    @Override
    public ObservableFuture<CommandStatus<?>> executeBundleCommand(Bundle commandData) {
        // Rebuilds an offline sync command from the bundle and returns its future.
        final OfflineSyncCommand cmd = new OfflineSyncCommand(getApplicationContext(), commandData);
        return cmd.execute(Locator.locate(getApplicationContext(), RequestArbiter.class));
    }

    @Override
    public void saveBitmap(@NonNull Bitmap bitmap, @NonNull Uri fileUri, @NonNull String filename) {
        // Saves the bitmap to the file URI through the content resolver, fire-and-forget.
        SaveImageCommand.Params params = new SaveImageCommand.Params(bitmap, fileUri, filename);
        executeCommandWithoutCallback(new SaveImageCommand(getApplicationContext().getContentResolver(), params));
    }

    <D extends Dao<T, ?>, T> D getDao(Class<T> entityClass) {
        // The database helper is looked up by the content authority string. A SQLException from
        // the DAO lookup is rethrown as IllegalStateException, so callers only catch SQLException
        // from the DAO's own operations.
        try {
            return OrmContentProvider.getDataBaseHelper(application, "com.my.mailbox.content")
                    .getDao(entityClass);
        } catch (SQLException e) {
            throw new IllegalStateException("Invalid application context reference", e);
        }
    }

    @Override
    public long getCurrentFolderId() {
        return mailboxContext != null ? mailboxContext.getFolderId() : 0L;
    }

    /**
     * Trims the cache for the current login and then tells context listeners; it does nothing
     * without a profile.
     */
    public void onFolderChanged() {
        if (mailboxContext.getProfile() != null) {
            trimCache();
            notifyContextChanged();
        }
    }

    @Override
    public void setCallerIdentification(@NonNull CallerIdentification callerIdentification) {
        executeCommandWithoutCallback(new AppStartStatisticSendCommand(application, callerIdentification));
    }

    @Override
    public String getFullName(String login) {
        final AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(getApplicationContext());
        final Account account = new Account(login, "com.my.mail");
        String firstName = accountManager.getUserData(account, "account_key_first_name");
        String lastName = accountManager.getUserData(account, "account_key_last_name");
        List<String> fullName = new ArrayList<>();
        if (!TextUtils.isEmpty(firstName)) {
            fullName.add(firstName);
        }
        if (!TextUtils.isEmpty(lastName)) {
            fullName.add(lastName);
        }
        return TextUtils.join(" ", fullName);
    }

    @Nullable
    public static String currentAccountLogin(Context context) {
        return CurrentAccountUtils.getCurrentAccount(context);
    }

    private boolean hasFoldersFor(String login) {
        // Checks the folder cache for the login only; no folders are loaded here.
        return getMailCache().getFolderCache().hasFolders(login);
    }

    private <P> boolean checkProfileFeature(MailboxProfile mailboxProfile, MailFeature<P> feature,
                                            P... params) {
        return checkContextFeature(new BaseMailboxContext(mailboxProfile), feature, params);
    }

    /**
     * Feature checks are answered by the given context, so a context built for another profile
     * answers for that profile.
     */
    private <P> boolean checkContextFeature(MailboxContext mailboxContext, MailFeature<P> feature, P[] params) {
        return mailboxContext.isFeatureSupported(feature, params);
    }

    /**
     * Message-based sync is chosen when the current context lacks the THREADS feature.
     */
    private boolean isSimpleSync() {
        return !isFeatureAvailable(MailFeature.THREADS, getApplicationContext());
    }


    private boolean isAccountRemoved(MailboxProfile currentProfile, MailboxProfile profile) {
        // True only when the current profile exists and the new one is null.
        return profile == null && currentProfile != null;
    }

    private boolean isAccountChanged(MailboxProfile currentProfile, MailboxProfile profile) {
        // True when a profile appears where there was none, or when both exist and the logins
        // differ.
        return currentProfile == null && profile != null || currentProfile != null && !currentProfile.getLogin().equals(profile.getLogin());
    }

    /**
     * Removes the app's shortcuts; used when the last current account is removed.
     */
    private void updateShortcuts() {
        final Locator locator = Locator.from(getApplicationContext());
        final ShortcutUpdater shortcutUpdater = locator.locate(ShortcutUpdater.class);
        shortcutUpdater.removeShortcuts();
    }


    private UseCaseAccessor createAccessor(AccessCallBackHolder callBackHolder) {
        // Each use case gets its own accessor wrapping the given holder and this manager.
        return new PersistentHolderAccessor(callBackHolder, this);
    }

    private static void notifyAddressesLoaded(List<AddressViewModel> result, LoadAddressesListener listener) {
        listener.onUpdated(result);
    }

    private static void notifyAddressesCompleted(List<AddressViewModel> result, LoadAddressesListener listener) {
        listener.onCompleted(result);
    }

    private static void notifyAddressesCompletedFallback(List<AddressViewModel> result, LoadAddressesListener listener) {
        listener.onCompleted(result);
    }


    public static CommonDataManager from(Context context) {
        // Returns the CommonDataManager registered in the locator for the context.
        return Locator.from(context).locate(CommonDataManager.class);
    }

    private Collection<String> collectLogins() {
        // Maps each profile from getAllProfiles to its login, in that list's order. The result can
        // be empty while accounts are still loading.
        return CollectionUtils.collect(getAllProfiles(), new Transformer<MailboxProfile, String>() {
            @Override
            public String transform(MailboxProfile input) {
                return input.getLogin();
            }
        });
    }

    @Nullable
    private String currentLogin() {
        return mailboxContext.getProfile() != null ? mailboxContext.getProfile().getLogin() : null;
    }


    private BaseSettingsActivity.DevPrefChildAccount findChildAccount(@NonNull String login, @NonNull Context context) {
        return BaseSettingsActivity.getDevPrefChildAccount(context, login);
    }

    private void setCurrentAccount(String account) {
        CurrentAccountUtils.setCurrentAccount(application, account);
    }

    @Override
    public <T> CommandFutureResult<T> executeCommand(@NonNull Command<?, T> command) {
        return new CommandFutureResult<>(command.execute(requestArbiter), command);
    }

    @Override
    public boolean hasMailbox(String account) {
        return isFeatureEnabledFor(account, MailFeature.MAILBOX_ACCESS, getApplicationContext());
    }

    /**
     * Called by InitDataManager when LoadDomainsList returns a Set; a later call replaces the set.
     */
    public void setDomainsSet(Set<String> domains) {
        this.domains = domains;
    }

    protected ExecutorSelector getSyncSelector() {
        return syncExecutorSelector;
    }


    @Override
    @NotNull
    public BaseMailboxContext getMailboxContext() {
        return mailboxContext;
    }

    public DoubledObjectCache getDoubledCache() {
        return doubledCache;
    }

    public boolean isNotSystemFolder(long folderId) {
        return !FolderMatcher.matchesSystemFolder(folderId) && !FolderMatcher.matchesServiceFolder(folderId);
    }

    public PushFilterEditor createPushFilterEditor() {
        return new PushFilterEditor(getApplicationContext(), this);
    }

    @Override
    public void unregisterContentObserver(ContentObserver contentObserver) {
        observableContent.release(contentObserver);
    }

    protected <P, T> ObservableFuture<T> executeCommandWithoutCallback(Command<P, T> command) {
        // The same as executeCommandWithCallback with a null callback; the future is still
        // returned for callers that want it.
        return executeCommandWithCallback(command, null);
    }

    @Override
    public boolean hasPendingSync() {
        return getCurrentContext().isFeatureSupported(MailFeature.MAILBOX_ACCESS, new Context[]{getApplicationContext()});
    }

    protected ExecutorSelector getTransportSelector() {
        return transportExecutorSelector;
    }

    /**
     * The observer runs on the default scheduler when the command completes, whether or not it
     * succeeded. The callback may be null.
     */
    public <P, T> ObservableFuture<T> executeCommandWithCallback(final Command<P, T> command, final OnCommandCompleted callback) {
        return command.execute(requestArbiter)
                .observe(Schedulers.defaultScheduler(), new CompleteObserver<T>() {
                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onCommandCompleted(command);
                        }
                    }
                });
    }

    @Override
    public boolean hasUnreadInOtherAccounts(String login) {
        return getUnreadTotal() - getUnreadCount(login) > 0;
    }

    public boolean isThreadPreferenceOn() {
        // Reads the thread preference for the current profile through ThreadPreferenceActivity.
        return ThreadPreferenceActivity.isThreadsEnabled(getApplicationContext(), getCurrentContext().getProfile());
    }

    @Override
    public boolean isFolderHidden(String account) {
        // Asks a freshly built profile for the FOLDER_HIDING feature.
        return isFeatureEnabledFor(account, MailFeature.FOLDER_HIDING, getApplicationContext());
    }

    public boolean isAllAccountsInManager() {
        return allAccountsInManager;
    }

    @Override
    public void registerContentObserver(ContentObserver contentObserver) {
        observableContent.observe(contentObserver);
    }

    public boolean isFolderInCache(long id) {
        // Virtual folder ids always count as cached; other ids must be in the folder cache.
        return VirtualFoldersContainer.isVirtualFolderId(id) || mailCache.getFolderCache().getById(id) != null;
    }

    @Override
    public CalculateCounterUseCase createCounterUseCase(AccessCallBackHolder callBackHolder) {
        return new CalculateCounterUseCase(this, observableContent, createAccessor(callBackHolder));
    }

    @Override
    public MailEntityRepositoryFactory getEntityRepositoryFactory() {
        return entityRepositoryFactory;
    }

    @Override
    public void addContextListener(ContextChangedListener listener) {
        contextListeners.add(listener);
    }

    @Override
    public void refreshProfiles(@Nullable final Callback<OnCompleteListener> completion) {
        // The only work here is clearing all WebView cookies. The completion, if any, runs from
        // the cookie manager's callback, whatever its Boolean result.
        CookieManager.getInstance().removeAllCookies(new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                if (completion != null) {
                    completion.handle(new Call<OnCompleteListener>() {
                        @Override
                        public void call(OnCompleteListener onCompleteListener) {
                            onCompleteListener.onCompleted();
                        }
                    });
                }
            }
        });
    }

    protected void refreshShortcuts() {
        // Rebuilds the app's shortcuts after a profile change.
        final Locator locator = Locator.from(getApplicationContext());
        final ShortcutUpdater shortcutUpdater = locator.locate(ShortcutUpdater.class);
        shortcutUpdater.updateShortcuts();
    }

    @Override
    public void resetSession() throws AuthAccess.AuthAccessException {
        accessChecker.checkAuthAccess();
    }

    @NotNull
    protected Command<Void, Object> createInitCommand() {
        return new InitDataManager(this, doubledCache, new RefreshAccounts(application, mailCache.getProfileCache().getAll()));
    }

    PrefetcherStateListener createPrefetcherListener() {
        return new PrefetcherStateListener(this, application);
    }

    @Override
    public void registerProfileObserver(MailboxProfileResourceObserver observer) {
        registerObserver(observer);
    }

    @Override
    public boolean isSyncAllowed() {
        return getCurrentContext().isFeatureSupported(MailFeature.FOLDER_HIDING, new Context[]{getApplicationContext()});
    }

    @Override
    public void removeProfile(MailboxProfile profile) {
        setProfileEnabled(profile.equals(mailboxContext.getProfile()) ? null : mailboxContext.getProfile(), false);
    }

    @Override
    public NetworkManager getNetworkManager() {
        return networkManager;
    }

    @Override
    public void adaptAttachments(ContentResolver resolver, List<String> attachments,
                                 final DataManager.AdaptAttachmentsCallback callback) {
        executeCommandWithCallback(new AdaptAttachmentsCommand(resolver, attachments),
                new OnCommandCompleted() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onCommandCompleted(Command command) {
                        ArrayList result = new ArrayList<>(((AdaptAttachmentsCommand) command).getResult());
                        callback.onAdapted(result);
                    }
                });
    }

    @Override
    public Set<String> getDomains() {
        return domains;
    }

    @Override
    public void addSuccessObserver(SuccessObserver<Object> observer) {
        initFuture.observe(Schedulers.defaultScheduler(), observer);
    }

    @Override
    @NotNull
    public MailboxContext getCurrentContext() {
        return mailboxContext.copy();
    }

    @Override
    public Application getApplicationContext() {
        return application;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public boolean isAccountActive(String accountName) {
        // Compares with the stored current-account login.
        return CurrentAccountUtils.isCurrentAccount(application, accountName);
    }

    @Override
    public void requirePermissions(Permission... permissions) throws PermissionAccess.PermissionException {
        // Throws PermissionException when the shared checker finds a permission missing.
        getAccessChecker().checkPermissions(permissions);
    }

    @Override
    public LoadRepresentationUseCase createRepresentationUseCase(UseCaseAccessor accessor,
                                                                 long threadId, String account) {
        // Loads the representation of one thread of the given account.
        return new LoadRepresentationUseCase(this, observableContent, accessor, threadId, account);
    }

    @Override
    public void removeAccount(String login) {
        mailboxContext.setAccount(login);
    }

    @Override
    public void unregisterProfileObserver(MailboxProfileResourceObserver observer) {
        unregisterObserver(observer);
    }

    /**
     * Test hook: reports whether the arbiter has no active requests.
     */
    @VisibleForTesting
    @Keep
    public boolean noActiveRequestsInArbitor() {
        return !requestArbiter.hasActiveRequests();
    }

    @Override
    public void removeContextListener(ContextChangedListener listener) {
        contextListeners.remove(listener);
    }

    @Override
    public void onBackground(Activity activity) {
        onAppBackground();
    }

    @Override
    public void onForeground(Activity activity) {
        sendPortalAppsPushSettings();
    }

    /**
     * A null content is ignored; otherwise the prefetcher is told the content changed.
     */
    public void updateContent(final MailMessageContent updated) {
        if (updated != null) {
            prefetcherListener.onContentUpdated(updated);
        }
    }

    /**
     * Writes the letter's content as it stands back to its stored row; the stored content is then
     * prefetched from.
     */
    public void saveMessageContent(MailMessageContent content) {
        // The completion callback runs on any result, so updateContent receives the passed content
        // even if the update threw.
        executeCommandWithCallback(new DatabaseCommandBase<MailMessageContent, Void>(getApplicationContext(), content) {
            @Override
            protected Void onExecute(ExecutorSelector selector) {
                try {
                    // The row is updated in place through the DAO; the content object is the
                    // command's parameter.
                    update(getDao(MailMessageContent.class), getParams());
                    return null;
                } catch (SQLException e) {
                    throw new IllegalStateException("Unable to keep the message content", e);
                }
            }
        }, command -> updateContent(content));
    }

    /**
     * Drops the money transfer the server has cancelled from its letter; the letters shown are told.
     */
    public void removeAttachMoney(String transactionId) {
        executeCommandWithCallback(new DatabaseCommandBase<String, Integer>(getApplicationContext(), transactionId) {
            @Override
            protected Integer onExecute(ExecutorSelector selector) {
                try {
                    final Dao<AttachMoney, Long> dao = getDao(AttachMoney.class);
                    final DeleteBuilder<AttachMoney, Long> delete = dao.deleteBuilder();
                    // Deletes every row whose transactionId column equals the given id; the number
                    // of rows deleted is the command's result.
                    delete.where().eq("transactionId", getParams());
                    return delete.delete();
                } catch (SQLException e) {
                    throw new IllegalStateException("Unable to drop the money transfer", e);
                }
            }
        }, command -> postResourceChanged(MailUriMapper.getContentUri(AttachMoney.class)));
    }

    /**
     * Loads the letter again from the server, which sends its sender's card with it; the stored
     * content is then prefetched from.
     */
    public void requestSenderContent(String messageId, String from) {
        executeCommandWithCallback(new LoadMessageContentCmd(getApplicationContext(),
                new LoadMessageContentCmd.Params(getCurrentLogin(), messageId)), command -> {
            // Only an OK status carries content. Its data is cast to MailMessageContent and handed
            // to updateContent, which ignores null.
            if (command.getResult() instanceof CommandStatus.OK) {
                updateContent((MailMessageContent) ((CommandStatus<?>) command.getResult()).getData());
            } else {
                LOG.w("Sender content not loaded", from);
            }
        });
    }

    /**
     * Marks the letter as a transaction with no category, or takes the mark off.
     */
    public void markTransaction(String messageId, boolean add) {
        // Passes a null category to applyTransactionCategory with the same message id and add
        // flag.
        applyTransactionCategory(null, messageId, add);
    }

    /**
     * Sends the current account's request; onDone runs on the main thread once the server has done it.
     */
    public void request(String path, JSONObject body, @Nullable Runnable onDone) {
        executeCommandWithCallback(new AccountRequestCmd(application, getCurrentLogin(), path, body), command -> {
            // Any result other than CommandStatus.OK is logged with the path, and onDone is not
            // run.
            if (!(command.getResult() instanceof CommandStatus.OK)) {
                LOG.w("Request not done", path);
            } else if (onDone != null) {
                new Handler(Looper.getMainLooper()).post(onDone);
            }
        });
    }

    protected MailboxAccessChecker getAccessChecker() {
        return accessChecker;
    }

    public void setPrefetcherLogin(String login) {
        // A null login is ignored, so the prefetcher keeps its previous login.
        if (login != null) {
            prefetcherListener.onLoginChanged(login);
        }
    }

    /**
     * Posting to the main handler means observers always run on the UI thread, even when the
     * caller is a command's callback thread.
     */
    public void postResourceChanged(final Uri uri) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyResourceChanged(uri);
            }
        });
    }

    /**
     * Goes through this class's notifyResourceInvalidated, so the cleaningUp routing applies when
     * the runnable runs.
     */
    public void postResourceInvalidated(final Uri uri) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyResourceInvalidated(uri);
            }
        });
    }

    public MailCache getMailCache() {
        return mailCache;
    }

    public void updatePrefetchList(List<String> prefetchAction) {
        // Passes the action list to the prefetcher.
        prefetcherListener.prefetch(prefetchAction);
    }

    public void updatePrefetchFolder(long folderId) {
        // Tells the prefetcher a folder was selected, without changing the context's folder id.
        prefetcherListener.onFolderSelected(folderId);
    }

    @Override
    public boolean isThreadsEnabled(@NonNull String login) {
        // Builds a bare profile from the login alone for the preference check.
        MailboxProfile profile = new MailboxProfile(login);
        return ThreadPreferenceActivity.isThreadsEnabled(getApplicationContext(), profile);
    }

    @Override
    public MailMessage getMessage(String account, String id) {
        // Looks up the message in the mail cache only; nothing is loaded when it is missing.
        return getMailCache().getMessageCache().getMessage(account, id);
    }

    public ImapActivationStateProvider getImapActivationStateProvider() {
        return imapActivationStateProvider;
    }

    /**
     * Sits between the doubled cache and the mail cache. For each batch of cache operations it
     * decides which ones reach the mail cache, and undoes blocked writes in the doubled cache.
     */
    private final class ContextualCacheHandler extends CacheHandler {
        /**
         * One undo rule for each operation type; operations without a rule are dropped when
         * blocked.
         */
        private final Map<CacheOperation, RemoveHelper> removeHelpers = new HashMap<>();

        /**
         * Clears of all data, index copies, profile operations and notification lock changes are
         * passed through even for inaccessible accounts.
         */
        private boolean isUnfilteredOperation(CacheOperationInfo info) {
            return info.getOperation() == CacheOperation.CLEAR_ALL ||
                    info.getOperation() == CacheOperation.INDEX_COPY ||
                    isProfileClass(info.getEntityClass()) ||
                    isNotificationLockOperation(info);
        }

        private boolean isNotificationLockOperation(CacheOperationInfo info) {
            return info.getOperation() == CacheOperation.LOCK_NOTIFICATION || info.getOperation() == CacheOperation.UNLOCK_NOTIFICATION;
        }

        /**
         * Folder and message operations carrying an object are keyed by that object's account.
         * Everything else, including removals without an object, is keyed by the current login,
         * which may be null.
         */
        private String getAccountKey(CacheOperationInfo<?, ?> info) {
            final Class<?> objectClass = info.getEntityClass();
            String accountKey = currentLogin();
            CacheObjectHolder<?, ?> holder = info.getHolder();
            if (holder != null) {
                if (objectClass == MailBoxFolder.class) {
                    if (holder.getObject() != null) {
                        accountKey = ((MailBoxFolder) holder.getObject()).getAccountName();
                    }
                } else if (objectClass == MailMessage.class) {
                    if (holder.getObject() != null) {
                        accountKey = ((MailMessage) holder.getObject()).getAccountName();
                    }
                }
            }
            return accountKey;
        }

        @Override
        public void handleMessage(Message msg) {
            // Accessibility is looked up once for each account in a batch and reused for that
            // account's later operations.
            final Map<String, Boolean> accounts = new HashMap<>();
            final Iterator<CacheOperationInfo> iterator = ((ArrayList<CacheOperationInfo>) msg.obj).iterator();
            final List<CacheOperationInfo> allowedMessages = new ArrayList<>();

            while (iterator.hasNext()) {
                CacheOperationInfo cacheOperationInfo = iterator.next();

                final String accountName = getAccountKey(cacheOperationInfo);
                if (!accounts.containsKey(accountName)) {
                    accounts.put(accountName, isAccountAccessible(accountName));
                }
                // operations of an inaccessible account are dropped from the UI cache and undone in the doubled cache
                if (!accounts.get(accountName) && !isUnfilteredOperation(cacheOperationInfo)) {
                    // PUT undoes the write in the doubled cache and forwards nothing. UPDATE and
                    // CHANGE_ID are turned into removals. REMOVE and CLEAR pass through unchanged.
                    // Other blocked types are dropped.
                    RemoveHelper removeHelper = removeHelpers.get(cacheOperationInfo.getOperation());
                    CacheOperationInfo<?, ?> forwardedInfo = removeHelper == null ?
                                                                   null : removeHelper.apply(cacheOperationInfo, getDoubledCache());
                    if (forwardedInfo != null) {
                        allowedMessages.add(forwardedInfo);

                    }
                    LOG.w("message to Ui Cache is blocked need remove from original cache: "
                            +
                            (cacheOperationInfo.getEntityClass()
                                    == null ?
                             msg.what : cacheOperationInfo.getEntityClass().getSimpleName()) + ", msg: " + msg.what);
                } else {
                    allowedMessages.add(cacheOperationInfo);
                }
            }

            // Only the filtered list reaches the base class, so blocked operations never touch the
            // mail cache.
            msg.obj = allowedMessages;

            super.handleMessage(msg);
        }

        /**
         * Undo rules are registered here. Each rule receives the doubled cache, so it can remove
         * what the blocked operation wrote there.
         */
        private ContextualCacheHandler(UpdatableIndexedObjectsCache updatableIndexedObjectsCache) {
            super(updatableIndexedObjectsCache);
            removeHelpers.put(CacheOperation.PUT, new RemoveHelper() {
                @Override
                public <T, ID> CacheOperationInfo<T, ID> apply(CacheOperationInfo<T, ID> operationInfo, ObjectCache objectCache) {
                    // The written object leaves the doubled cache, and nothing is forwarded to the
                    // mail cache.
                    objectCache.remove(operationInfo.getEntityClass(), operationInfo.getHolder().getId());
                    return null;
                }
            });
            removeHelpers.put(CacheOperation.REMOVE, new RemoveHelper() {
                @Override
                public <T, ID> CacheOperationInfo<T, ID> apply(CacheOperationInfo<T, ID> operationInfo, ObjectCache objectCache) {
                    // A removal of an inaccessible account's object is still applied to the mail
                    // cache.
                    return operationInfo;
                }
            });
            removeHelpers.put(CacheOperation.CHANGE_ID, new RemoveHelper() {
                @Override
                public <T, ID> CacheOperationInfo<T, ID> apply(CacheOperationInfo<T, ID> operationInfo,
                                                               ObjectCache objectCache) {
                    // The entry under the old id leaves the doubled cache, and a removal of the
                    // new id is forwarded instead of the rename.
                    objectCache.remove(operationInfo.getEntityClass(), operationInfo.getOldId());
                    return new CacheOperationInfo<>(CacheOperation.REMOVE,
                            new CacheObjectHolder<>(operationInfo.getHolder().getId(), null), operationInfo.getEntityClass());
                }
            });
            removeHelpers.put(CacheOperation.CLEAR, new RemoveHelper() {
                @Override
                public <T, ID> CacheOperationInfo<T, ID> apply(CacheOperationInfo<T, ID> operationInfo, ObjectCache objectCache) {
                    return operationInfo;
                }
            });

            removeHelpers.put(CacheOperation.CLEAR_ALL, new RemoveHelper() {
                @Override
                public <T, ID> CacheOperationInfo<T, ID> apply(CacheOperationInfo<T, ID> operationInfo, ObjectCache objectCache) {
                    return operationInfo;
                }
            });

            // The updated entry leaves the doubled cache, and the mail cache is told to remove
            // that id, so neither keeps the update.
            removeHelpers.put(CacheOperation.UPDATE, new RemoveHelper() {
                @Override
                public <T, ID> CacheOperationInfo<T, ID> apply(CacheOperationInfo<T, ID> operationInfo,
                                                               ObjectCache objectCache) {
                    objectCache.remove(operationInfo.getEntityClass(), operationInfo.getHolder().getId());
                    return new CacheOperationInfo<>(CacheOperation.REMOVE,
                            new CacheObjectHolder<>(operationInfo.getHolder().getId(), null), operationInfo.getEntityClass());
                }
            });
        }

        private boolean isProfileClass(Class<?> cls) {
            return cls == MailboxProfile.class;
        }

        /**
         * Asks BaseMailboxContext whether the account is accessible; getAccountKey may supply null
         * here.
         */
        private boolean isAccountAccessible(String login) {
            return BaseMailboxContext.isAccountAccessible(getApplicationContext(), login);
        }

    }

    /**
     * Lets onInitialized ask the init command whether every account was loaded into the account
     * manager.
     */
    public interface DataManagerInitializationCommand {
        boolean isAccountsLoaded();
    }

    /**
     * Completes a transport switch after the cleanup command finishes: it reverts and reports on
     * failure, and applies the new transport and notifies listeners otherwise.
     */
    private class TransportChangeCompleteListener implements OnCommandCompleted {
        private final MailboxProfile profile;
        private final MailboxProfile.TransportType transportType;

        public TransportChangeCompleteListener(MailboxProfile profile, MailboxProfile.TransportType transportType) {
            this.profile = profile;
            this.transportType = transportType;
        }

        @Override
        public void onCommandCompleted(Command command) {
            // On an ERROR result the profile is switched to the target transport given at
            // construction, and an error naming the profile's previous and target transports is
            // shown.
            if (command.getResult() instanceof CommandStatus.ERROR) {
                final MailboxProfile.TransportType previousTransportType = profile.getTransportType();
                switchTransport(profile, transportType);
                final String message = getApplicationContext().getString(com.my.mail.R.string.can_not_change_transport_type,
                        previousTransportType, transportType);
                AppReporter.from(getApplicationContext()).notifier().setMessage(message).asError().show();
                return;
            }
            // On any other result the profile's current transport is applied, and listeners get
            // the live context.
            profile.getTransportType().onTransportApplied(getApplicationContext(), profile);
            notifyContextChanged();
        }
    }

    /**
     * Copies of the mail cache's message and thread-representation index holders, wrapped as
     * synchronized, become this cache's own holders, so both caches start with the same index
     * state.
     */
    private class MyDoubledObjectCache extends DoubledObjectCache {

        public MyDoubledObjectCache(CacheHandler internalStorage) {
            super(internalStorage);
            setIndexHolder(MailMessage.class, new SynchronizedIndexHolder<>(mailCache.getMessageCache().getIndexHolder().copy()));
            setIndexHolder(MailThreadRepresentation.class, new SynchronizedIndexHolder<>(mailCache.getThreadRepresentationCache().getIndexHolder().copy()));

        }
    }

    /**
     * The initialization group, run in order: domain list, undo cleanup, attaching the doubled
     * cache to DAOs, the current login's folders when there is a login, then the account command
     * given by createInitCommand.
     */
    private static class InitDataManager extends CommandGroup implements DataManagerInitializationCommand {
        private final CommonDataManager manager;
        private final Command<?, ?> command;
        private final Context context;

        public InitDataManager(CommonDataManager commonDataManager, DoubledObjectCache doubledCache,
                               final Command<?, ?> command) {
            this.manager = commonDataManager;
            this.command = command;
            this.context = manager.getApplicationContext();
            addCommand(new LoadDomainsList(context));
            addCommand(new ClearUndoOperations(context));
            addCommand(new InitDoubleObjectCache(new InitDoubleObjectCache
                    .Params(commonDataManager, doubledCache)));
            if (commonDataManager.currentLogin() != null) {
                addCommand(new LoadFolders(context, commonDataManager.currentLogin()));
            }
            // The given command is added last and must implement DataManagerInitializationCommand,
            // because isAccountsLoaded casts it.
            addCommand(command);
        }

        @Override
        @Nullable
        protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector selector) throws JSONException {
            R result = super.onExecuteCommand(command, selector);
            // The domain set is taken straight from the result of LoadDomainsList. Until that
            // command has run, getDomains returns null.
            if (command instanceof LoadDomainsList && result instanceof Set) {
                manager.setDomainsSet(((Set<String>) result));
            }
            return result;
        }

        @Override
        public boolean isAccountsLoaded() {
            return ((DataManagerInitializationCommand) command).isAccountsLoaded();
        }

        /**
         * Runs populateCaches on the DATABASE executor and maps a SQLException to an ERROR status
         * instead of letting it escape.
         */
        private static class InitDoubleObjectCache extends Command<InitDoubleObjectCache.Params, CommandStatus> {
            @Override
            protected CommandStatus onExecute(ExecutorSelector selector) {
                try {
                    populateCaches();
                } catch (SQLException e) {
                    return new CommandStatus.ERROR<>();
                }
                return new CommandStatus.OK<>();
            }

            /**
             * Attaches the one doubled cache as the ORMLite object cache of ten entity DAOs, so
             * reads and writes through those DAOs go through it.
             */
            void populateCaches() throws SQLException {
                CommonDataManager manager = getParams().getManager();
                manager.getDao(MailBoxFolder.class).setObjectCache(getParams().getCache());
                manager.getDao(MailMessage.class).setObjectCache(getParams().getCache());
                manager.getDao(MailboxProfile.class).setObjectCache(getParams().getCache());
                manager.getDao(Filter.class).setObjectCache(getParams().getCache());
                manager.getDao(MailThreadRepresentation.class).setObjectCache(getParams().getCache());
                manager.getDao(MailThread.class).setObjectCache(getParams().getCache());
                manager.getDao(MetaThread.class).setObjectCache(getParams().getCache());
                manager.getDao(OrderItemImpl.class).setObjectCache(getParams().getCache());
                manager.getDao(MessageLabel.class).setObjectCache(getParams().getCache());
                manager.getDao(ThreadLabel.class).setObjectCache(getParams().getCache());
            }

            public InitDoubleObjectCache(Params params) {
                super(params);
            }

            @Override
            @NonNull
            protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
                return selector.getExecutor("DATABASE");
            }


            public static class Params {
                private final CommonDataManager manager;
                private final DoubledObjectCache cache;

                public Params(CommonDataManager manager, DoubledObjectCache cache) {
                    this.manager = manager;
                    this.cache = cache;
                }

                public DoubledObjectCache getCache() {
                    return cache;
                }

                public CommonDataManager getManager() {
                    return manager;
                }
            }


        }


    }

    /**
     * Undo rule for one blocked cache operation. It may change the given object cache and returns
     * the operation to forward to the mail cache, or null to forward nothing.
     */
    private interface RemoveHelper {
        <T, ID> CacheHandler.CacheOperationInfo<T, ID> apply(CacheHandler.CacheOperationInfo<T, ID> operationInfo, ObjectCache objectCache);
    }
}
