/*
 * Serves the mail app's data requests for its accounts, mostly by wrapping each request in a
 * Command and running it through executeCommandWithCallback. That method is overridden here so
 * that callbacks handed to cancelCommand are dropped when their command completes. Server work is
 * funnelled through a few helpers: executeServerCommand splits a CommandStatus into OK data or a
 * failure, accountRequest sends JSON to account paths, and loadContent and loadAds fetch letters
 * and banners. Per-account settings such as sync, push, unsynced folders, expanded threads, recent
 * searches and the last sync time live in the default SharedPreferences under a prefix followed by
 * the login. Account sync goes through ContentResolver and is skipped while it is paused or any
 * lockSync future is pending. Logouts run one profile at a time and end in forgetAccount, which
 * removes the account, its push state and its cached data before the listeners hear of it.
 */
package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.sql.SQLException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import com.j256.ormlite.dao.Dao;

import kotlin.io.ByteStreamsKt;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.ads.model.source.remote.AdConfigProvider;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.database.AdvertisingContentInfo;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.GetMailsAndThreadRepresentaionsByIds;
import ru.pelraro.data.cmd.database.LoadSendParamsCmd;
import ru.pelraro.data.cmd.database.StorePushFilterCmd;
import ru.pelraro.data.cmd.database.StoreOrderCmd;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.server.AccountRequestCmd;
import ru.pelraro.data.cmd.server.AdsConfiguration;
import ru.pelraro.data.cmd.server.ApplyFilterCmd;
import ru.pelraro.data.cmd.server.AttachLinksCmd;
import ru.pelraro.data.cmd.server.AttachUrlCmd;
import ru.pelraro.data.cmd.server.AttachesDownloadCmd;
import ru.pelraro.data.cmd.server.ChangeAvatarCommand;
import ru.pelraro.data.cmd.server.ClearFolderCmd;
import ru.pelraro.data.cmd.server.CloudInfoCmd;
import ru.pelraro.data.cmd.server.FetchAliasesCmd;
import ru.pelraro.data.cmd.server.FetchAttachPreviewCmd;
import ru.pelraro.data.cmd.server.FilterCmd;
import ru.pelraro.data.cmd.server.GetUserDataResult;
import ru.pelraro.data.cmd.server.LastSeenCmd;
import ru.pelraro.data.cmd.server.LoadAdsCmd;
import ru.pelraro.data.cmd.server.LoadMessageContentCmd;
import ru.pelraro.data.cmd.server.LogoutCmd;
import ru.pelraro.data.cmd.server.MailCategoryFeedbackCommand;
import ru.pelraro.data.cmd.server.MoveMessagesCmd;
import ru.pelraro.data.cmd.server.PushSettingsCmd;
import ru.pelraro.data.cmd.server.RefreshUserDataCmd;
import ru.pelraro.data.cmd.server.RemoveAliasCmd;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.SaveToCloudCmd;
import ru.pelraro.data.cmd.server.SendMessageCmd;
import ru.pelraro.data.cmd.server.SmartRepliesCmd;
import ru.pelraro.data.cmd.server.SyncFoldersCmd;
import ru.pelraro.data.cmd.server.UnlockFolderCmd;
import ru.pelraro.data.cmd.server.SyncMessagesCmd;
import ru.pelraro.data.cmd.server.TranslateLetterCommand;
import ru.pelraro.data.cmd.server.UploadAttachCmd;
import ru.pelraro.data.entities.Alias;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.OrderItemImpl;
import ru.pelraro.data.dao.MailUriMapper;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.FolderPushFilter;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.data.entities.SmartReplyInfo;
import ru.pelraro.data.entities.UndoOperation;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.AdvertisingParameters;
import ru.pelraro.data.entities.ad.AdvertisingUrl;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.error_resolver.interceptor.CommandFutureResult;
import ru.pelraro.filemanager.thumbsource.ThumbnailSource;
import ru.pelraro.imageloader.cmd.LoadBitmapCmd;
import ru.pelraro.imageloader.cmd.SaveImageCommand;
import ru.pelraro.logic.cmd.CalcImageAttachSizes;
import ru.pelraro.logic.cmd.UndoController;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.AuthAccess;
import ru.pelraro.logic.content.ContactDataManager;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.DataManagerAccess;
import ru.pelraro.logic.content.FolderAccess;
import ru.pelraro.logic.content.FolderMatcher;
import ru.pelraro.logic.content.FoldersManager;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailBoxFolderManager;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailManager;
import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.MetaTaxi;
import ru.pelraro.logic.content.MetaThreadEnableState;
import ru.pelraro.logic.content.MetaThreadManager;
import ru.pelraro.logic.content.PermissionAccess;
import ru.pelraro.logic.content.RefreshAccounts;
import ru.pelraro.logic.content.RequestError;
import ru.pelraro.logic.content.ThreadManager;
import ru.pelraro.logic.content.ThumbnailsRange;
import ru.pelraro.logic.content.UserMailCloudInfo;
import ru.pelraro.logic.content.VkCountersInfo;
import ru.pelraro.logic.content.ad.AdsManager;
import ru.pelraro.logic.content.ad.AdsManagerImpl;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.helpers.HelpersRepository;
import ru.pelraro.logic.personaldata.PersonalDataProcessingManager;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.pin.AccountManagerPinStorage;
import ru.pelraro.pin.PinCode;
import ru.pelraro.pin.check.CheckPinListener;
import ru.pelraro.pin.check.SavePinListener;
import ru.pelraro.ui.addressbook.model.UsersLastSeenInfo;
import ru.pelraro.ui.fragments.mailbox.DeleteAccountRepository;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;
import ru.pelraro.ui.fragments.mailbox.MailPalette;
import ru.pelraro.ui.fragments.mailbox.fastreply.ReplyContainer;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.ThumbnailViewModel;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.NotificationChannelsCompat;

/**
 * The data manager the application runs on. What CommonDataManager leaves open is done here; the
 * operations whose commands are not written yet throw UnsupportedOperationException.
 */
@LogConfig(logLevel = Level.D, logTag = "DefaultDataManagerImpl")
public class DefaultDataManagerImpl extends CommonDataManager
        implements MailBoxFolderManager, ThreadManager, MetaThreadManager, FoldersRepository, MailManager,
        ContactDataManager, UndoController, PersonalDataProcessingManager, DeleteAccountRepository {
    private static final Log LOG = Log.getLog(DefaultDataManagerImpl.class);
    /**
     * Authority used by every ContentResolver sync call here. Sync requests, periodic syncs,
     * cancellation and the syncable flag are all keyed on it together with account(login).
     */
    private static final String AUTHORITY = "com.my.mailbox.content";
    /**
     * Preference key prefixes. Each is followed by the login, and EXPANDED_THREADS and
     * FOLDER_STATE also by "_" and a folder name, so every account keeps its own values in the one
     * default preferences file.
     */
    private static final String SYNC_ENABLED = "sync_enabled_";
    private static final String LAST_SYNC = "last_sync_";
    private static final String UNSYNCED_FOLDERS = "unsynced_folders_";
    private static final String PUSH_ENABLED = "push_enabled_";
    private static final String EXPANDED_THREADS = "expanded_threads_";
    private static final String FOLDER_STATE = "folder_state_";
    /**
     * Static, as the super constructor already runs commands with callbacks, before the fields are set.
     */
    private static final Set<OnCommandCompleted> CANCELLED_CALLBACKS = ConcurrentHashMap.newKeySet();
    private static final String RECENT_SEARCHES = "recent_searches_";
    /**
     * Cap on stored recent searches, counting the newest query itself. Older entries beyond it are
     * dropped by saveRecentSearch.
     */
    private static final int RECENT_SEARCHES_KEPT = 10;
    /**
     * Passed with an offset of 0 to the drafts SyncMessagesCmd in cleanUpDrafts.
     */
    private static final int DRAFTS_KEPT = 60;
    /**
     * One hour, in the seconds that ContentResolver.addPeriodicSync takes.
     */
    private static final long SYNC_PERIOD_SECONDS = 60 * 60;

    /**
     * Copy-on-write sets let a listener add or remove itself while a notify loop is iterating. A
     * listener added twice is held only once.
     */
    private final Set<AccountsChangeListener> accountsChangeListeners = new CopyOnWriteArraySet<>();
    private final Set<AccountsListChangeListener> accountsListChangeListeners = new CopyOnWriteArraySet<>();
    /**
     * Number of lockSync futures still pending. While it is above zero, requestAccountSync drops
     * requests rather than queuing them for later.
     */
    private final AtomicInteger syncLocks = new AtomicInteger();
    /**
     * Volatile so that a change made by setSyncPaused is seen by requestAccountSync on whatever
     * thread calls it.
     */
    private volatile boolean syncPaused;
    /**
     * Only one listener is held. clearFolder reads it once into a local so the null check and the
     * call see the same object.
     */
    private volatile OnFolderNotExistsListener folderNotExistsListener;
    /**
     * Last successfully loaded cloud info per login, filled only by loadCloudInfo. A login that
     * has not been loaded yet gives null.
     */
    private final Map<String, UserMailCloudInfo> cloudInfos = new ConcurrentHashMap<>();
    /**
     * Downloads still running, so cancelDownload can search them. Each is added before its command
     * starts and removed when it completes.
     */
    private final Set<AttachesDownloadCmd> downloads = new CopyOnWriteArraySet<>();

    /**
     * Java runs the instance field initializers above only after this super call returns, so
     * commands started inside CommonDataManager's constructor must not rely on them.
     */
    public DefaultDataManagerImpl(Application application, String login) {
        super(application, login);
    }

    @Override
    @Nullable
    public ContextualMailBoxFolder getFolder(AccessCallBackHolder accessCallBackHolder, long folderId) {
        // Looked up in the in-memory folder cache only. A folder that is not cached gives null
        // rather than triggering a load.
        final MailBoxFolder folder = getMailCache().getFolderCache().getById(folderId);
        return folder == null ? null : new ContextualMailBoxFolder(folder);
    }

    @Override
    @NonNull
    public List<MailBoxFolder> getFolders(AccessCallBackHolder accessCallBackHolder)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        // Throws when the manager is not ready or the current account is not authorized, before
        // any cache is read. On success it gives the current login.
        final String login = checkCurrentAccess();
        final List<MailBoxFolder> folders = new ArrayList<>();
        for (MailBoxFolder folder : getMailCache().getFolderCache().getAll()) {
            if (folder.getAccountName().equals(login)) {
                folders.add(folder);
            }
        }
        // Sorted by MailBoxFolder's natural order. The list is a new copy, so callers may change
        // it freely.
        Collections.sort(folders);
        return folders;
    }

    @Override
    public void refreshThreadsState(String login) {
        // Only the current account's view is refreshed; a change to any other login is ignored.
        if (login.equals(getCurrentLogin())) {
            onFolderChanged();
        }
    }

    @Override
    public boolean isMailboxSynced(String login) {
        // Decided from the folder cache alone, with no database or server call.
        return getMailCache().getFolderCache().hasFolders(login);
    }

    @Override
    public void syncFolders(List<String> folders, List<String> unsyncedFolders, boolean isActive) {
        // Names in folders leave the unsynced set and names in unsyncedFolders join it. Because
        // the second loop runs after the first, a name in both lists ends up unsynced.
        for (String folder : folders) {
            updateFolderSync(folder, true, null);
        }
        for (String folder : unsyncedFolders) {
            updateFolderSync(folder, false, null);
        }
        // A sync is asked for only when active, and requestAccountSync may still drop it if sync
        // is paused, locked or disabled.
        if (isActive) {
            requestAccountSync(account(getCurrentLogin()), AUTHORITY, Bundle.EMPTY);
        }
    }

    @Override
    public void stopBackgroundWork() {
        // The periodic sync is removed for each known profile, one at a time.
        for (MailboxProfile profile : getAllProfiles()) {
            ContentResolver.removePeriodicSync(account(profile.getLogin()), AUTHORITY, Bundle.EMPTY);
        }
        // A null account cancels the authority's syncs for every account, including ones no
        // profile holds.
        ContentResolver.cancelSync(null, AUTHORITY);
    }

    @Override
    @Nullable
    public UserMailCloudInfo getCloudInfo(MailboxContext cloudAccountAccessor) {
        // Reads the cache only. Call loadCloudInfo first to fill it.
        return cloudInfos.get(MailboxContextUtil.getLogin(cloudAccountAccessor));
    }

    @Override
    public void createFilter(String login, AccessCallBackHolder accessCallBackHolder, FilterParameters parameters,
            Callback<CreateFilterListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException,
            FolderAccess.FolderAccessException {
        // Called only for its access check, which throws before any command starts; the returned
        // context is not used.
        getCheckedContext(login);
        executeServerCommand(FilterCmd.save(getApplicationContext(), login, parameters, null), callback,
                (CreateFilterListener listener, List<Filter> filters) -> listener.onCreated(filterIds(filters)),
                (listener, status) -> {
                    // The failure's status data is compared as an HTTP code. For example, 400
                    // gives onRejected("400") and 404 gives onFailed("404"); any other value, null
                    // included, gives onError.
                    if (Integer.valueOf(HttpURLConnection.HTTP_BAD_REQUEST).equals(status.getData())) {
                        listener.onRejected(String.valueOf(status.getData()));
                    } else if (Integer.valueOf(HttpURLConnection.HTTP_NOT_FOUND).equals(status.getData())) {
                        listener.onFailed(String.valueOf(status.getData()));
                    } else {
                        listener.onError(String.valueOf(status.getData()));
                    }
                });
    }

    @Override
    public void loadMailMessageContent(AccessCallBackHolder accessCallBackHolder, String messageId,
            Callback<GetMailMessageContentListener> callback, RequestInitiator requestInitiator,
            SelectMailContent.ContentType... contentTypes)
            throws AuthAccess.AuthAccessException, FolderAccess.FolderAccessException,
            DataManagerAccess.DataManagerNotReadyException {
        // The content is always fetched by the server command. A non-OK status gives onError with
        // no cause passed on.
        loadContent(checkCurrentAccess(), messageId, status -> {
            final MailMessageContent content = contentOf(status);
            callback.handle(listener -> {
                if (content != null) {
                    listener.onMessageLoaded(content);
                } else {
                    listener.onError();
                }
            });
        });
    }

    @Override
    public void loadTaxiAddresses(LinkedHashMap<String, Boolean> addresses, String messageId, MetaTaxi metaTaxi,
            TaxiAddressesListener listener) {
        // the ride's addresses join those the plate has, the last one as where the ride ends
        final List<String> ride = metaTaxi.getAddresses();
        // The LinkedHashMap keeps insertion order, and only the last ride address maps to true.
        // For example, [A, B, C] adds A=false, B=false, C=true. An address already in the map
        // keeps its place but takes the new value.
        for (int i = 0; i < ride.size(); i++) {
            addresses.put(ride.get(i), i == ride.size() - 1);
        }
        // The listener gets back the caller's own map, changed in place, not a copy.
        listener.onResult(() -> addresses);
    }

    @Override
    public void loadSenderNames(AccessCallBackHolder accessCallBackHolder, List<String> emails, List<String> aliases,
            Callback<SenderNamesLoadListener> callback) {
        // Emails come first, then aliases, so names[i] belongs to addresses[i]. For example,
        // emails [e] and aliases [a] give names[0] for e and names[1] for a.
        final List<String> addresses = new ArrayList<>(emails);
        addresses.addAll(aliases);
        // The names come from the aliases stored in the database, observed on the default
        // scheduler.
        loadAliasesCommand().getFuture().observe(Schedulers.defaultScheduler(),
                new SuccessObserver<AsyncDbHandler.CommonResponse<Alias, ?>>() {
                    @Override
                    public void onDone(AsyncDbHandler.CommonResponse<Alias, ?> response) {
                        // A database error fails the whole lookup; no partial names are sent.
                        if (response.hasError()) {
                            callback.handle(SenderNamesLoadListener::onNamesLoadFailed);
                            return;
                        }
                        final String[] names = new String[addresses.size()];
                        for (int i = 0; i < names.length; i++) {
                            names[i] = senderName(addresses.get(i), response.getItems());
                        }
                        callback.handle(listener -> listener.onNamesLoaded(names));
                    }
                });
    }

    @Override
    public void loadCloudInfo(MailboxContext accessor, CloudInfoListener listener,
            AccessCallBackHolder accessCallBackHolder) {
        final String login = MailboxContextUtil.getLogin(accessor);
        // A successful answer is cached per login, where getCloudInfo and isCloudEnabled read it
        // later.
        executeCommandWithCallback(new CloudInfoCmd(getApplicationContext(), login), command -> {
            final CommandStatus<?> status = (CommandStatus<?>) command.getResult();
            if (status instanceof CommandStatus.OK) {
                final UserMailCloudInfo info = (UserMailCloudInfo) status.getData();
                cloudInfos.put(login, info);
                listener.onSuccess(info);
            } else {
                listener.onError();
            }
        });
    }

    @Override
    public void loadAdsConfiguration(LoadAdsConfigurationListener listener) {
        // An empty query asks for the configuration without restricting it to places or ids.
        loadAds(Collections.emptyMap(), listener::onLoaded, listener::onError);
    }

    @Override
    public void moveAttach(File source, File destination, Callback<MoveAttachListener> callback) {
        try {
            // Overwrites an existing destination. The move runs on the calling thread, and any
            // IOException ends in onError.
            Files.move(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
            callback.handle(listener -> listener.onMoved(destination));
        } catch (IOException e) {
            LOG.e("Unable to move " + source, e);
            callback.handle(MoveAttachListener::onError);
        }
    }

    @Override
    public void refreshUserData(UserDataListener listener) {
        // One RefreshUserDataCmd starts per profile, without waiting on the others. The listener
        // hears only of successes; failures are silent.
        for (MailboxProfile profile : getAllProfiles()) {
            loadUserData(profile, listener);
        }
    }

    @Override
    public void loadMessagesCount(AccessCallBackHolder accessCallBackHolder, List<String> dirs, List<String> folders,
            boolean isRead, Callback<MessagesCountLoadListener> callback) {
        int total = 0;
        int unread = 0;
        final String login = getCurrentLogin();
        for (MailBoxFolder folder : getMailCache().getFolderCache().getAll()) {
            // A folder counts if its id, as a string, is in dirs or its name is in folders. A
            // folder matching both is still counted only once.
            if (folder.getAccountName().equals(login)
                    && (dirs.contains(String.valueOf(folder.getId())) || folders.contains(folder.getName()))) {
                total += folder.getMessagesCount();
                unread += folder.getUnreadMessagesCount();
            }
        }
        // With isRead the read messages are reported. For example, total 10 and unread 3 give 7
        // when isRead and 10 otherwise; the unread count is 3 either way.
        final int messages = isRead ? total - unread : total;
        final int unreadMessages = unread;
        callback.handle(listener -> listener.onCountLoaded(messages, unreadMessages));
    }

    @Override
    public void loadSystemProperties(Callback<GetSystemPropertiesListener> callback) {
        // Built and handed over synchronously on the calling thread.
        final String properties = systemProperties();
        callback.handle(listener -> listener.onSuccess(properties));
    }

    @Override
    public MailManager getMailManager() {
        return this;
    }

    @Override
    public Cancelable requestFee(@NonNull String from, @NonNull String to, @NonNull String requestIntent, long fee,
            @Nullable FeeRequestListener callback) {
        // Cancelling only stops the callback; the request is still sent and answered.
        final AtomicBoolean cancelled = new AtomicBoolean();
        accountRequest(getCurrentLogin(), "api/v1/payments/fee",
                Map.of("from", from, "to", to, "intent", requestIntent, "amount", fee), answer -> {
                    if (!cancelled.get() && callback != null) {
                        // optLong gives 0 when the answer has no fee field.
                        callback.onFee(answer.optLong("fee"));
                    }
                }, error -> LOG.w("No fee for the transfer", String.valueOf(error.getHttpCode())));
        return () -> cancelled.set(true);
    }

    @Override
    public void addAccountsChangeListener(AccountsChangeListener listener) {
        accountsChangeListeners.add(listener);
    }

    @Override
    public Cancelable makeDebugData(Callback<MakeDebugDataListener> callback) {
        final CancelableReply reply = new CancelableReply();
        // A fixed name in the cache directory, overwritten on each call.
        final File file = new File(getApplicationContext().getCacheDir(), "debug_data.txt");
        // The system properties followed by the string form of every default preference entry.
        final String data = systemProperties() + "\n" + preferences(getApplicationContext()).getAll();
        // The write runs as a command. The reply is dropped if the returned Cancelable was
        // cancelled first.
        executeCommandWithCallback(new WriteFileCmd(file, data), command -> reply.handle(callback, listener -> {
            if (Boolean.TRUE.equals(command.getResult())) {
                listener.onSuccess(file);
            } else {
                listener.onError();
            }
        }));
        return reply;
    }

    @Override
    public void setFolderNotExistsListener(OnFolderNotExistsListener listener) {
        // Replaces any earlier listener. removeFolderNotExistsListener clears it only for the same
        // instance.
        folderNotExistsListener = listener;
    }

    @Override
    public void sendAdsStatistic(AdsStatistic.ActionType type, Collection<AdvertisingUrl> statUrls,
            Callback<OnCompleteListener> callback) {
        final JSONArray urls = new JSONArray();
        for (AdvertisingUrl url : statUrls) {
            // Each statistic URL becomes one string in the JSON array.
            urls.put(url.getUrl());
        }
        // The action type is sent as its lower-cased enum name, so CLICK is sent as "click". Only
        // a success reaches the callback; a failure is logged.
        accountRequest(getCurrentLogin(), "api/v1/ads/stat", Map.of("type", type.name().toLowerCase(Locale.ROOT),
                "urls", urls), answer -> callback.handle(OnCompleteListener::onCompleted),
                error -> LOG.w("Ads statistic not sent", String.valueOf(error.getHttpCode())));
    }

    @Override
    public void removeFromCache(String login) {
        // The profile is dropped from both caches. forgetAccount calls this only once the
        // account's row is gone.
        getDoubledCache().remove(MailboxProfile.class, login);
        getMailCache().remove(MailboxProfile.class, login);
    }

    @Override
    public void setSyncEnabled(String name, boolean newValue) {
        // apply updates the in-memory preferences at once, so the isSyncEnabled check inside
        // requestAccountSync already sees the new value.
        preferences(getApplicationContext()).edit().putBoolean(SYNC_ENABLED + name, newValue).apply();
        if (newValue) {
            requestAccountSync(account(name), AUTHORITY, Bundle.EMPTY);
        } else {
            ContentResolver.cancelSync(account(name), AUTHORITY);
        }
    }

    @Override
    public void loadFilters(String login, Callback<GetFiltersListener> callback) {
        // A null token asks for all filters rather than one.
        executeServerCommand(FilterCmd.load(getApplicationContext(), login, null), callback,
                (GetFiltersListener listener, List<Filter> filters) -> listener.onSuccess(filters),
                (listener, status) -> listener.onError());
    }

    @Override
    public void loadBanners(AdConfigProvider.OnAdLoadedCallback callback,
            AdConfigProvider.BannersParams bannersParams, List<Long> bannersPlacesIds) {
        loadAds(adsQuery("places", bannersPlacesIds), ads -> callback.onAdsLoaded(ads.getBanners()), callback::onError);
    }

    @Override
    public void cleanUpDrafts() {
        // The command is given the current login, the drafts folder, 0 and DRAFTS_KEPT; its result
        // is not awaited.
        executeCommandWithoutCallback(new SyncMessagesCmd(getApplicationContext(),
                new SyncMessagesCmd.Params(getCurrentLogin(), FolderMatcher.DRAFTS, 0, DRAFTS_KEPT)));
    }

    @Override
    public void loadMailMessage(AccessCallBackHolder accessCallBackHolder, HeaderInfo headerInfo,
            RequestInitiator getMessageInitiator, Callback<OnGetMessageCompleteListener> callback,
            SelectMailContent.ContentType... loadSequence)
            throws AuthAccess.AuthAccessException, FolderAccess.FolderAccessException,
            DataManagerAccess.DataManagerNotReadyException {
        // Both the account check and the folder check throw before any network work starts.
        final String login = checkCurrentAccess();
        checkAccessibility(accessCallBackHolder, headerInfo.getFolderId());
        loadContent(login, headerInfo.getMailMessageId(), status -> {
            final MailMessageContent content = contentOf(status);
            // The top banners (place 3) load first, then the bottom ones (place 2), one after the
            // other; each arrives as null when it fails. The letter waits for both, even when its
            // own content failed to load.
            loadLetterBanners(3, AdLocation.Type.MSG_BODY, top -> loadLetterBanners(2, AdLocation.Type.MESSAGEBELOW,
                    bottom -> callback.handle(listener -> {
                if (content != null) {
                    listener.onMessageLoaded(content, top, bottom);
                } else {
                    listener.onFailed(false);
                }
            })));
        });
    }

    /**
     * The letter's banners of one place (its top is place 3, below it place 2), none when they fail to load.
     */
    private void loadLetterBanners(long place, AdLocation.Type type, Consumer<BannersContent> onLoaded) {
        loadAds(Map.of("places", String.valueOf(place)),
                ads -> onLoaded.accept(new BannersContent(place, new AdLocation(type), ads.getBanners())), () -> onLoaded.accept(null));
    }

    @Override
    public void resetPushState() {
        // Clears the current login's notification channel and push preference.
        forgetPushState(getApplicationContext(), getCurrentLogin());
    }

    @Override
    public CommandFutureResult executeFilterCommand(FilterParameters parameters)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        // Access is checked before the command is built, so a not-ready manager throws instead of
        // returning a result.
        return executeCommand(new ApplyFilterCmd(getApplicationContext(), checkCurrentAccess(), parameters));
    }

    @Override
    public CommandFutureResult<UsersLastSeenInfo> loadLastSeenInfo(MailboxContext mailboxContext, List<String> emails)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        // The login is taken from the checked context's profile, which makes the check run first.
        final String login = getCheckedContext(MailboxContextUtil.getLogin(mailboxContext)).getProfile().getLogin();
        return executeCommand(new StatusData<>(new LastSeenCmd(getApplicationContext(), login, emails)));
    }

    @Override
    public List<MailboxProfile> getMailboxProfiles() {
        return getAllProfiles();
    }

    @Override
    public void loadAssets(@NonNull List<String> descriptions, @NonNull Callback<LoadAssetsListener> callback) {
        final List<String> assets = new ArrayList<>();
        for (String description : descriptions) {
            // Try-with-resources closes each asset, and each is read in full as UTF-8.
            try (InputStream in = getApplicationContext().getAssets().open(description)) {
                assets.add(new String(ByteStreamsKt.readBytes(in), StandardCharsets.UTF_8));
            } catch (IOException e) {
                // An asset that fails is logged and skipped, so the list may be shorter than
                // descriptions while keeping its order.
                LOG.e("Unable to load " + description, e);
            }
        }
        // Everything runs on the calling thread, and the listener is always told onCompleted.
        callback.handle(listener -> listener.onCompleted(assets));
    }

    @Override
    public CommandFutureResult<?> fetchAttachPreview(String url, long attachId, String attachName)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        // Only checks access; the preview command does not take the login.
        checkCurrentAccess();
        return executeCommand(new FetchAttachPreviewCmd(getApplicationContext(), url, attachName));
    }

    @Override
    public void unlockFolder(long folderId, String password, OnCompleteStatusListener callback) {
        // Any status other than OK, including a null one, ends in onError.
        executeCommandWithCallback(new UnlockFolderCmd(getApplicationContext(), getCurrentLogin(), folderId, password),
                command -> {
                    if (command.getResult() instanceof CommandStatus.OK) {
                        callback.onSuccess();
                    } else {
                        callback.onError();
                    }
                });
    }

    @Override
    public void clearFolder(String folderName, OnCompleteStatusListener callback) {
        final String login = getCurrentLogin();
        MailBoxFolder folder = null;
        // When names repeat, the last matching folder in the cache wins.
        for (MailBoxFolder candidate : getMailCache().getFolderCache().getAll()) {
            if (candidate.getAccountName().equals(login) && candidate.getName().equals(folderName)) {
                folder = candidate;
            }
        }
        // An unknown name fails at once, without running any command.
        if (folder == null) {
            LOG.w("No folder " + folderName + " to clear");
            callback.onError();
            return;
        }
        executeCommandWithCallback(new ClearFolderCmd(getApplicationContext(), login, folder.getId()), command -> {
            final CommandStatus<?> status = (CommandStatus<?>) command.getResult();
            if (status instanceof CommandStatus.OK) {
                callback.onSuccess();
                return;
            }
            final OnFolderNotExistsListener listener = folderNotExistsListener;
            // A 404 also tells the folder-not-exists listener, but the callback still gets
            // onError.
            if (listener != null && Integer.valueOf(HttpURLConnection.HTTP_NOT_FOUND).equals(status.getData())) {
                listener.onFolderNotExists();
            }
            callback.onError();
        });
    }

    @Override
    public void loadFilter(String login, String token, Callback<GetFilterListener> callback) {
        executeServerCommand(FilterCmd.load(getApplicationContext(), login, token), callback,
                (GetFilterListener listener, List<Filter> filters) -> listener.onSuccess(filters.get(0)),
                (listener, status) -> listener.onError());
    }

    @Override
    public CommandFutureResult setMetaThreadStates(List<MetaThreadEnableState> states)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        checkCurrentAccess();
        // An inline command applies the states; they may belong to different logins.
        return executeCommand(new Command<List<MetaThreadEnableState>, CommandStatus<?>>(states) {
            @Override
            protected CommandStatus<?> onExecute(ExecutorSelector selector) {
                for (MetaThreadEnableState state : getParams()) {
                    ThreadPreferenceActivity.setToMyselfMetathreadEnabled(getApplicationContext(), state.getLogin(),
                            state.isEnabled());
                }
                return new CommandStatus.OK<>();
            }
        });
    }

    @Override
    public boolean isPushEnabled(String login) {
        // Defaults to true, so a login never set, or one cleared by forgetPushState, counts as
        // enabled.
        return preferences(getApplicationContext()).getBoolean(PUSH_ENABLED + login, true);
    }

    @Override
    public boolean isDataLoaded() {
        return isInitialized() && isAllAccountsInManager();
    }

    @Override
    public boolean isFolderSynced(String name) {
        // Any folder not explicitly marked unsynced counts as synced.
        return !unsyncedFolders().contains(name);
    }

    @Override
    public void handleBannerClick(AdvertisingBanner banner, Callback<OnCompleteListener> callback) {
        // Only the banner's CLICK statistic URLs are sent.
        sendAdsStatistic(AdsStatistic.ActionType.CLICK, banner.getStatUrls(AdsStatistic.ActionType.CLICK), callback);
    }

    @Override
    public void loadAllFilters(Callback<LoadFiltersListener> callback) {
        executeCommandWithCallback(new DatabaseCommandBase<Void, List<FolderPushFilter>>(getApplicationContext(), null) {
            @Override
            protected List<FolderPushFilter> onExecute(ExecutorSelector selector) {
                try {
                    // Reads the push filters of every account; the per-account match is made in
                    // the predicate below.
                    return this.<Dao<FolderPushFilter, Long>, FolderPushFilter>getDao(FolderPushFilter.class).queryForAll();
                } catch (SQLException e) {
                    throw new IllegalStateException("Unable to read the push filters", e);
                }
            }
        }, command -> {
            final List<FolderPushFilter> filters = (List<FolderPushFilter>) command.getResult();
            callback.handle(listener -> {
                // A null result gives onError rather than an empty predicate.
                if (filters == null) {
                    listener.onError();
                    return;
                }
                // The first row matching the login and folder decides; with no row the answer is
                // true. For example, a row (L, 5, disabled) makes (L, 5) false and (L, 6) true.
                listener.onSuccess((login, folderId) -> {
                    for (FolderPushFilter filter : filters) {
                        if (filter.getAccountName().equals(login) && filter.getFolderId() == folderId) {
                            return filter.isEnabled();
                        }
                    }
                    return true;
                });
            });
        });
    }

    @Override
    public boolean isSyncEnabled(String email) {
        // Both the preference (true by default) and the syncable flag must allow it. getIsSyncable
        // returns below zero when unknown, which also counts as enabled; setAccountEnabled writes
        // 1 or 0.
        return preferences(getApplicationContext()).getBoolean(SYNC_ENABLED + email, true)
                && ContentResolver.getIsSyncable(account(email), AUTHORITY) != 0;
    }

    @Override
    public FoldersRepository getFoldersRepository() {
        return this;
    }

    @Override
    public void requestAccountAction(AccessCallBackHolder accessCallBackHolder, String login, String phone,
            String url, Callback<AccountActionListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        // Called only for its access check.
        getCheckedContext(login);
        accountAction(login, url, Map.of("phone", phone), callback);
    }

    @Override
    public void reloadProfiles() {
        // A snapshot is taken before the reload refills the cache, so new logins can be told from
        // old ones.
        final List<MailboxProfile> before = new ArrayList<>(getMailCache().getProfileCache().getAll());
        loadProfilesFromAccounts(getCurrentLogin());
        for (MailboxProfile profile : getMailCache().getProfileCache().getAll()) {
            // A profile whose login was absent from the snapshot is reported as added.
            if (!hasLogin(before, profile.getLogin())) {
                for (AccountsListChangeListener listener : accountsListChangeListeners) {
                    listener.onAccountAdded(profile);
                }
            }
        }
        for (MailboxProfile profile : before) {
            // Removal is judged against the account manager rather than the reloaded cache. The
            // cache entry is dropped before the listeners hear of it.
            if (!isProfileActive(profile)) {
                removeFromCache(profile.getLogin());
                for (AccountsListChangeListener listener : accountsListChangeListeners) {
                    listener.onAccountRemoved(profile);
                }
            }
        }
        // The account list is refreshed with the whole cache after all the changes.
        executeCommandWithoutCallback(new RefreshAccounts(getApplicationContext(), getMailCache().getProfileCache().getAll()));
    }

    @Override
    public void updateThreadState(long id, String folderName, boolean isExpanded) {
        // The key is EXPANDED_THREADS, the login, "_" and the folder name, so each folder keeps
        // its own set of expanded thread ids.
        final String key = EXPANDED_THREADS + getCurrentLogin() + "_" + folderName;
        // A copy is edited, as Android does not allow changing the set that getStringSet returns.
        final Set<String> expanded = new HashSet<>(preferences(getApplicationContext()).getStringSet(key,
                Collections.emptySet()));
        // Written only when the add or remove actually changed the set.
        if (isExpanded ? expanded.add(String.valueOf(id)) : expanded.remove(String.valueOf(id))) {
            preferences(getApplicationContext()).edit().putStringSet(key, expanded).apply();
        }
    }

    @Override
    public void setFolderState(String folderName, boolean newValue,
            HelpersRepository.UpdateOperationListener listener) {
        // Stored under FOLDER_STATE, the login, "_" and the folder name.
        preferences(getApplicationContext()).edit().putBoolean(FOLDER_STATE + getCurrentLogin() + "_" + folderName,
                newValue).apply();
    }

    @Override
    public void performAccountAction(AccessCallBackHolder accessCallBackHolder, String login, String phone,
            String url, Callback<AccountActionListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        getCheckedContext(login);
        // Same request as requestAccountAction, with "perform": true added to the body.
        accountAction(login, url, Map.of("phone", phone, "perform", true), callback);
    }

    @Override
    public CommandFutureResult<MailCategoryFeedbackCommand.Result> sendCategoryFeedback(
            MailCategoryFeedbackCommand.Params params)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        // Access is checked before the feedback command is built.
        return executeCommand(new StatusData<>(new MailCategoryFeedbackCommand(getApplicationContext(),
                checkCurrentAccess(), params)));
    }

    @Override
    public void deleteFile(File file) {
        // A failed delete is only logged; callers learn nothing of it.
        if (!file.delete()) {
            LOG.w("Unable to delete " + file);
        }
    }

    @Override
    public void loadAdsByIds(AdConfigProvider.OnAdLoadedCallback adLoadedCallback, List<Long> positions) {
        // The ids are joined into one comma-separated value, for example [4, 9] as "4,9".
        loadAds(adsQuery("ids", positions), ads -> adLoadedCallback.onAdsLoaded(ads.getBanners()),
                adLoadedCallback::onError);
    }

    /**
     * The file picker gets the source's thumbnails at the size, listed off the main thread.
     */
    @Override
    public void loadThumbnails(int thumbnailSize, ThumbnailSource thumbnailSource,
            Callback<LoadThumbnailsListener> callback) {
        executeCommandWithCallback(new Command<ThumbnailSource, ArrayList<ThumbnailViewModel>>(thumbnailSource) {
            @Override
            protected ArrayList<ThumbnailViewModel> onExecute(ExecutorSelector selector) {
                // The source's list is copied into a new ArrayList.
                return new ArrayList<>(getParams().getThumbnails(thumbnailSize));
            }
        }, command -> callback.handle(listener -> listener.onLoaded((ArrayList<ThumbnailViewModel>) command.getResult())));
    }

    @Override
    public CommandFutureResult<?> getRefreshCommand() {
        // The current login is synced without any access check.
        return executeCommand(new SyncFoldersCmd(getApplicationContext(), getCurrentLogin()));
    }

    @Override
    public void setAccountToken(String token, String login) {
        // The token is stored as the account's password. The context is invalidated so the next
        // access reads the new token, and the listeners are told.
        Authenticator.getAccountManagerWrapper(getApplicationContext()).setPassword(account(login), token);
        getMailboxContext().invalidate();
        notifyAccountStateChanged(login);
    }

    @Override
    public void updateFilter(String login, AccessCallBackHolder accessCallBackHolder, FilterParameters parameters,
            String token, Callback<UpdateFilterListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException,
            FolderAccess.FolderAccessException {
        getCheckedContext(login);
        // A failed update is reported with the token as the only id and the status data as text.
        executeServerCommand(FilterCmd.save(getApplicationContext(), login, parameters, token), callback,
                (UpdateFilterListener listener, List<Filter> filters) -> listener.onUpdated(filterIds(filters), ""),
                (listener, status) -> listener.onUpdateFailed(Collections.singletonList(token),
                        String.valueOf(status.getData())));
    }

    @Override
    public Cancelable downloadAttaches(Collection<AttachInformation> attaches, String folder, String login, Uri uri,
            ProgressListener<AttachesDownloadCmd.ProgressHolder> progressListener,
            Callback<LoadAttachListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException,
            PermissionAccess.PermissionException {
        // Access is checked before the list is built or the download starts.
        checkCurrentAccess();
        final List<Attach> files = new ArrayList<>();
        for (AttachInformation attach : attaches) {
            // Each entry must be an Attach; otherwise the cast throws before any download begins.
            files.add((Attach) attach);
        }
        final AttachesDownloadCmd download = new AttachesDownloadCmd(getApplicationContext(), login, files,
                new File(uri.getPath()), progressListener);
        // Registered before the command starts so that cancelDownload can find it at once.
        downloads.add(download);
        executeCommandWithCallback(download, command -> {
            // Taken out of the set before the listener is told.
            downloads.remove(download);
            callback.handle(listener -> {
                // Checked in this order. For example, three files with two results give onError,
                // while a cancelled download gives onCancelled whatever its results.
                if (download.isCancelled()) {
                    listener.onCancelled();
                } else if (download.getResults().size() < files.size()) {
                    listener.onError();
                } else {
                    listener.onLoaded(download.getResults());
                }
            });
        });
        // The returned Cancelable stops every attachment of this command.
        return download::cancelAll;
    }

    @Override
    public void loadSendParams(long messageId, Callback<GetSendMessagePersistParamListener> callback) {
        executeCommandWithCallback(new LoadSendParamsCmd(getApplicationContext(), messageId), command -> {
            final List<SendMessagePersistParamsImpl> kept = ((LoadSendParamsCmd) command).getResult();
            callback.handle(listener -> {
                // Only the first stored row is handed on; none at all gives onError.
                if (kept != null && !kept.isEmpty()) {
                    listener.onLoaded(kept.get(0));
                } else {
                    listener.onError();
                }
            });
        });
    }

    @Override
    public void loadAliases(Callback<LoadAliasesListener> callback) {
        // The server is asked first.
        executeCommandWithCallback(new FetchAliasesCmd(getApplicationContext(), getCurrentLogin()), command -> {
            final CommandStatus<?> status = (CommandStatus<?>) command.getResult();
            if (status instanceof CommandStatus.OK) {
                final List<Alias> aliases = (List<Alias>) status.getData();
                callback.handle(listener -> listener.onCompleted(aliases));
                return;
            }
            // Without the server's answer, the aliases stored before.
            loadAliasesCommand().getFuture().observe(Schedulers.defaultScheduler(),
                    new SuccessObserver<AsyncDbHandler.CommonResponse<Alias, ?>>() {
                        @Override
                        public void onDone(AsyncDbHandler.CommonResponse<Alias, ?> response) {
                            // A database error gives an empty list, so the listener always gets
                            // onCompleted.
                            final List<Alias> stored = response.isOk() ? response.getItems() : new ArrayList<>();
                            callback.handle(listener -> listener.onCompleted(stored));
                        }
                    });
        });
    }

    @Override
    public ObservableFuture<List<SendMessagePersistParamsImpl>> getPendingMessagesFuture() {
        // Executed directly on the request arbiter, not through executeCommandWithCallback, so
        // cancelCommand has no effect on it.
        return new LoadSendParamsCmd(getApplicationContext(), null).execute(requestArbiter);
    }

    @Override
    public void confirmNewPhone(AccessCallBackHolder accessCallBackHolder, String login, String oldPhone,
            String newPhone, Callback<ConfirmNewPhoneListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        getCheckedContext(login);
        // The changed phone is read from the answer's "phone" field; a failure gives the listener
        // the RequestError.
        accountRequest(login, "api/v1/account/phone/change", Map.of("old", oldPhone, "new", newPhone),
                answer -> callback.handle(listener -> listener.onSuccess(answer.optString("phone"))),
                error -> callback.handle(listener -> listener.onError(error)));
    }

    @Override
    public AccountManagerPinStorage getPinStorage() {
        // A new storage is made on each call; savePin and checkPin each take their own.
        return new AccountManagerPinStorage(getApplicationContext());
    }

    @Override
    public void saveAttachesToCloud(AccessCallBackHolder accessCallBackHolder,
            Callback<SaveAttachToCloudListener> callback, Collection<Attach> listAttaches, String where)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        final String login = checkCurrentAccess();
        // The listener gets the saved names together with the destination that was asked for.
        executeServerCommand(new SaveToCloudCmd(getApplicationContext(), login, listAttaches, where), callback,
                (SaveAttachToCloudListener listener, List<String> names) -> listener.onSaved(names, where),
                (listener, status) -> listener.onError());
    }

    @Override
    public boolean isProfileAuthorized(MailboxProfile currentProfile) {
        // Decided by BaseMailboxContext from the account alone.
        return BaseMailboxContext.isAccountAccessible(getApplicationContext(), currentProfile.getLogin());
    }

    @Override
    public void saveWebViewImage(String login, String url, Uri savePath, String fileName,
            Callback<SaveWebViewImageListener> callback) {
        // Two commands in a chain: the bitmap loads first, and only a loaded bitmap is saved.
        executeCommandWithCallback(new LoadBitmapCmd(url), loaded -> {
            final Bitmap bitmap = ((LoadBitmapCmd) loaded).getResult();
            if (bitmap == null) {
                callback.handle(SaveWebViewImageListener::onError);
                return;
            }
            executeCommandWithCallback(new SaveImageCommand(getApplicationContext().getContentResolver(),
                    new SaveImageCommand.Params(bitmap, savePath, fileName)), saved -> {
                final CommandStatus<?> status = (CommandStatus<?>) saved.getResult();
                callback.handle(listener -> {
                    if (status instanceof CommandStatus.OK) {
                        // An OK status carries the Uri of the saved image.
                        listener.onSaved((Uri) status.getData());
                    } else {
                        listener.onError();
                    }
                });
            });
        });
    }

    @Override
    public void checkPhoneConfirm(AccessCallBackHolder accessCallBackHolder, String login, String phone,
            String securityCode, Callback<CheckPhoneConfirmListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        getCheckedContext(login);
        // The answer's "result" field is handed on as text.
        accountRequest(login, "api/v1/account/phone/check", Map.of("phone", phone, "code", securityCode),
                answer -> callback.handle(listener -> listener.onSuccess(answer.optString("result"))),
                error -> callback.handle(listener -> listener.onError(error)));
    }

    @Override
    public void cancelDownload(@NonNull String serializedItem, long attachId, @Nullable String folder,
            @NonNull OnCompleteStatusListener callback) {
        // The first download that accepts the id is the one cancelled, and success is reported
        // only once.
        for (AttachesDownloadCmd download : downloads) {
            if (download.cancel(attachId)) {
                callback.onSuccess();
                return;
            }
        }
        // No running download holds the id.
        callback.onError();
    }

    @Override
    public UndoController getUndoController() {
        return this;
    }

    @Override
    public boolean isCloudEnabled(MailboxContext context) {
        final UserMailCloudInfo info = getCloudInfo(context);
        // False until loadCloudInfo has succeeded for the account.
        return info != null && info.isEnabled();
    }

    @Override
    public void loadPaymentInfo(Callback<OnCompleteListener> callback) {
        final String login = getCurrentLogin();
        // The null body makes this a GET.
        accountRequest(login, "api/v1/payments", null, answer -> {
            final JSONArray orders = answer.optJSONArray("orders");
            // A missing orders array skips the loop, and the callback is still told onCompleted.
            for (int i = 0; orders != null && i < orders.length(); i++) {
                final JSONObject order = orders.optJSONObject(i);
                // The fee is null, not 0, when the order has none. Status and type are upper-cased
                // in the root locale to match enum constant names, and the count is always 0.
                updatePaymentStatus(order.optString("id"), login, order.has("fee") ? order.optLong("fee") : null,
                        MailPaymentsMeta.Status.valueOf(order.optString("status").toUpperCase(Locale.ROOT)),
                        MailPaymentsMeta.Type.valueOf(order.optString("type").toUpperCase(Locale.ROOT)), 0);
            }
            callback.handle(OnCompleteListener::onCompleted);
        }, error -> LOG.w("No payment info", String.valueOf(error.getHttpCode())));
    }

    @Override
    public void requestAccountSync(Account account, String authority, Bundle extras) {
        // A request made while sync is paused, locked or disabled is dropped, not put off until
        // later.
        if (syncPaused || syncLocks.get() > 0 || !isSyncEnabled(account.name)) {
            LOG.d("Sync of " + account.name + " is off");
            return;
        }
        executeCommandWithCallback(new SyncFoldersCmd(getApplicationContext(), account.name), command -> {
            if (command.getResult() instanceof CommandStatus.OK) {
                // The time is recorded only when the sync ends OK.
                updateLastSync(account.name, System.currentTimeMillis());
            }
        });
    }

    @Override
    public void loadMailMessageHeader(AccessCallBackHolder accessCallBackHolder, HeaderInfo headerInfo,
            Callback<GetMailMessageListener> callback, RequestInitiator requestInitiator,
            SelectMailContent.ContentType... contentType)
            throws AuthAccess.AuthAccessException, FolderAccess.FolderAccessException,
            DataManagerAccess.DataManagerNotReadyException {
        final String login = checkCurrentAccess();
        checkAccessibility(accessCallBackHolder, headerInfo.getFolderId());
        loadContent(login, headerInfo.getMailMessageId(), status -> {
            final MailMessageContent content = contentOf(status);
            callback.handle(listener -> {
                if (content != null) {
                    listener.onMessageLoaded(content);
                } else if (Integer.valueOf(HttpURLConnection.HTTP_NOT_FOUND).equals(status.getData())) {
                    listener.onNotFound();
                } else {
                    listener.onError();
                }
            });
        });
    }

    @Override
    public boolean isSyncRunning() {
        // Running means the request arbiter has any active request, of any kind.
        return requestArbiter.hasActiveRequests();
    }

    @Override
    public Cancelable executeShareCommand(AccessCallBackHolder accessCallBackHolder, Command command,
            Callback<ShareAppListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        checkCurrentAccess();
        final CancelableReply reply = new CancelableReply();
        // The caller's command runs as it is. Only an OK result is a success, and the reply is
        // dropped after cancel.
        executeCommandWithCallback(command, done -> reply.handle(callback, listener -> {
            if (done.getResult() instanceof CommandStatus.OK) {
                listener.onSuccess();
            } else {
                listener.onError();
            }
        }));
        return reply;
    }

    @Override
    public void loadAccountData(AccessCallBackHolder accessCallBackHolder, String email,
            Callback<OnCompleteListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        final MailboxContext context = getCheckedContext(email);
        // The listener is told onCompleted whatever the command's outcome.
        executeCommandWithCallback(new RefreshUserDataCmd(getApplicationContext(), context),
                command -> callback.handle(DataManager.OnCompleteListener::onCompleted));
    }

    @Override
    public Cancelable requestPayment(@NonNull String from, @NonNull String to, @NonNull String requestIntent,
            @NonNull String orderId, @NonNull String paymentCreditCardId, @NonNull String paymentCreditCardTitle,
            @NonNull String paymentCreditCard, @NonNull String name, long fee, @Nullable GooglePayListener callback) {
        // Cancelling only mutes the callback; the payment request still goes out.
        final AtomicBoolean cancelled = new AtomicBoolean();
        accountRequest(getCurrentLogin(), "api/v1/payments/pay", Map.of("from", from, "to", to, "intent", requestIntent,
                "order_id", orderId, "card_id", paymentCreditCardId, "name", name, "amount", fee), answer -> {
                    if (cancelled.get() || callback == null) {
                        return;
                    }
                    // Only a "paid" status counts as completed. Any other answer, and any error,
                    // reports a failure with the same fee.
                    if ("paid".equals(answer.optString("status"))) {
                        callback.onPaymentCompleted(fee);
                    } else {
                        callback.onPaymentFailed(fee);
                    }
                }, error -> {
                    if (!cancelled.get() && callback != null) {
                        callback.onPaymentFailed(fee);
                    }
                });
        return () -> cancelled.set(true);
    }

    @Override
    public void saveAttachFromUri(Uri uri, File directory, AttachInformation attachInfo,
            Callback<OnCompleteStatusListener> callback) {
        // The file is named after the attachment's full name inside the directory and replaces an
        // existing file.
        final File file = new File(directory, attachInfo.getFullName());
        try (InputStream in = getApplicationContext().getContentResolver().openInputStream(uri)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            callback.handle(OnCompleteStatusListener::onSuccess);
        } catch (IOException | RuntimeException e) {
            LOG.e("Unable to save " + uri, e);
            callback.handle(OnCompleteStatusListener::onError);
        }
    }

    @Override
    public void savePin(PinCode pinCode, SavePinListener listener) {
        // Saved synchronously, and the listener is told onSaved with no failure path.
        getPinStorage().save(pinCode);
        listener.onSaved();
    }

    @Override
    public MetaThreadManager getMetaThreadManager() {
        return this;
    }

    @Override
    public CommandFutureResult getLogoutCommand()
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        checkCurrentAccess();
        // The command is built here so the returned result pairs the future with that same
        // command. The three-argument logout is used, so no account check or listener applies.
        final MailboxProfile profile = getCurrentContext().getProfile();
        final LogoutCmd command = new LogoutCmd(getApplicationContext(), profile.getLogin());
        return new CommandFutureResult<>(logout(profile, command, null), command);
    }

    @Override
    public void checkPin(PinCode pinCode, CheckPinListener listener) {
        listener.onChecked(getPinStorage().check(pinCode));
    }

    @Override
    public CommandFutureResult<?> changeMessagesStatus(List<MailMessage> messageList, boolean isRead) {
        // Messages are grouped per account in first-seen order. For example, ids 1 and 2 of login
        // L and id 3 of login M give two commands in one group.
        final Map<String, List<Long>> idsByAccount = new LinkedHashMap<>();
        for (MailMessage message : messageList) {
            idsByAccount.computeIfAbsent(message.getAccountName(), login -> new ArrayList<>()).add(message.getGeneratedId());
        }
        final List<String> unread = Collections.singletonList(GetMailsAndThreadRepresentaionsByIds.FLAG_UNREAD);
        final CommandGroup group = new CommandGroup();
        for (Map.Entry<String, List<Long>> account : idsByAccount.entrySet()) {
            group.addCommand(new GetMailsAndThreadRepresentaionsByIds(getApplicationContext(),
                    new GetMailsAndThreadRepresentaionsByIds.Params(account.getKey(), account.getValue(),
                            isRead ? Collections.emptyList() : unread, isRead ? unread : Collections.emptyList())));
        }
        return executeCommand(group);
    }

    @Override
    public void uploadAttach(File file, AttachInformation attachInfo, Callback<OnCompleteStatusListener> callback) {
        // Only an OK result counts as success.
        executeCommandWithCallback(new UploadAttachCmd(getApplicationContext(), getCurrentLogin(), file, attachInfo),
                command -> callback.handle(command.getResult() instanceof CommandStatus.OK
                        ? OnCompleteStatusListener::onSuccess : OnCompleteStatusListener::onError));
    }

    @Override
    public void deleteFilters(AccessCallBackHolder accessCallBackHolder, Callback<DeleteFilterListener> callback,
            String id, String... ids)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        // The first id is required and the others are optional, so at least one id is always sent.
        final List<String> all = new ArrayList<>();
        all.add(id);
        Collections.addAll(all, ids);
        executeServerCommand(FilterCmd.delete(getApplicationContext(), checkCurrentAccess(), all), callback,
                (listener, data) -> listener.onSuccess(),
                (listener, status) -> listener.onError(String.valueOf(status.getData())));
    }

    @Override
    public void setAgreeReceiveNewsletters(AccessCallBackHolder accessCallBackHolder, String login, boolean agree,
            Callback<AgreeReceiveNewslettersListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        getCheckedContext(login);
        // The choice is sent as a JSON boolean.
        accountRequest(login, "api/v1/account/newsletters", Map.of("agree", agree),
                answer -> callback.handle(AgreeReceiveNewslettersListener::onSuccess),
                error -> callback.handle(AgreeReceiveNewslettersListener::onError));
    }

    @Override
    @Nullable
    public Date getLastSyncDate() {
        final long date = preferences(getApplicationContext()).getLong(LAST_SYNC + getCurrentLogin(), 0L);
        // 0 is the default when no sync has been recorded, and it is reported as null.
        return date == 0L ? null : new Date(date);
    }

    @Override
    public void loadAdsParameters(GetAdsParametersListener listener) {
        // A failure is only logged; the listener hears nothing.
        loadAds(Collections.emptyMap(), ads -> listener.onParametersLoaded(ads.getParameters()),
                () -> LOG.w("No ads parameters"));
    }

    @Override
    public void saveRecentSearch(RecentMailboxSearch recentSearch) {
        final String key = RECENT_SEARCHES + getCurrentLogin();
        // The new query goes first, so the list runs from newest to oldest.
        final JSONArray searches = new JSONArray().put(recentSearch.getQuery());
        try {
            final JSONArray saved = new JSONArray(preferences(getApplicationContext()).getString(key, "[]"));
            // Older queries follow until the cap is reached, skipping copies of the new one. For
            // example, a stored ["a", "b"] with the new query "b" becomes ["b", "a"].
            for (int i = 0; i < saved.length() && searches.length() < RECENT_SEARCHES_KEPT; i++) {
                if (!saved.getString(i).equals(recentSearch.getQuery())) {
                    searches.put(saved.getString(i));
                }
            }
        } catch (JSONException e) {
            // An unreadable stored list leaves only the new query.
            LOG.w("Recent searches were unreadable", e.getMessage());
        }
        preferences(getApplicationContext()).edit().putString(key, searches.toString()).apply();
    }

    @Override
    public void logoutLastAccount(@NotNull MailboxProfile profile, LogoutLastAccountListener callback) {
        // Gives an ERROR status, and tells no listener, when the profile is null or has no
        // account.
        logout(profile, callback);
    }

    @Override
    public MailThread getThread(AccessCallBackHolder accessCallBackHolder, String threadId) {
        final String login = getCurrentLogin();
        // A linear scan of the thread cache for the current login; not found gives null.
        for (MailThread thread : getMailCache().getThreadCache().getAll()) {
            if (thread.getId().equals(threadId) && thread.getAccountName().equals(login)) {
                return thread;
            }
        }
        return null;
    }

    @Override
    public boolean hasActiveProfile() {
        final MailboxProfile profile = getCurrentContext().getProfile();
        // A current profile whose account was removed counts as inactive.
        return profile != null && isProfileActive(profile);
    }

    @Override
    public void removeFolderNotExistsListener(OnFolderNotExistsListener onFolderNotExistsListener) {
        // Compared by identity, so an older owner cannot clear a listener set later.
        if (folderNotExistsListener == onFolderNotExistsListener) {
            folderNotExistsListener = null;
        }
    }

    @Override
    public void logoutAllAccounts(LogoutLastAccountListener logoutListener, LogoutAccountAsyncListener finalListener) {
        // The profiles are logged out one by one; finalListener is told after the last one.
        logoutEach(getAllProfiles().iterator(), logoutListener, finalListener::onLogoutCompleted);
    }

    @Override
    public ObservableFuture<CommandStatus<?>> getLogoutFuture() {
        final MailboxProfile profile = getCurrentContext().getProfile();
        // Without a listener; an inactive or missing profile gives an ERROR future.
        return logout(profile, null);
    }

    @Override
    public void setAccountEnabled(String name, boolean enabled) {
        // The flag 1 or 0 is what isSyncEnabled reads back through getIsSyncable.
        ContentResolver.setIsSyncable(account(name), AUTHORITY, enabled ? 1 : 0);
        notifyAccountStateChanged(name);
    }

    @Override
    public void savePongUrl(String pongUrl, SavePongUrlListener listener) {
        // A failure is only logged; the listener hears only of success.
        accountRequest(getCurrentLogin(), "api/v1/push/pong", Map.of("url", pongUrl), answer -> listener.onSuccess(),
                error -> LOG.w("The pong address was not saved", String.valueOf(error.getHttpCode())));
    }

    @Override
    public void setAuthType(String accountName, boolean isOAuth, AccountAuthTypeChangeListener listener) {
        // A profile is built just to carry the login for the account check.
        if (!isProfileActive(new MailboxProfile(accountName))) {
            listener.onChangeFailed(accountName, isOAuth);
            return;
        }
        final Authenticator.Type type = isOAuth ? Authenticator.Type.OAUTH : Authenticator.Type.DEFAULT;
        // The type's enum name is stored in the account's "type" user data.
        Authenticator.getAccountManagerWrapper(getApplicationContext()).setUserData(account(accountName), "type", type.name());
        final MailboxProfile profile = findProfile(accountName);
        // The cached profile, when there is one, is updated too so readers see the new type
        // without a reload.
        if (profile != null) {
            profile.setType(type);
        }
        listener.onChanged(accountName, isOAuth);
        notifyAccountStateChanged(accountName);
    }

    /**
     * Loads the pictures of the range's thumbnails off the main thread; the file picker is told the
     * positions whose picture loaded.
     */
    @Override
    public void loadThumbnailsRange(ThumbnailsRange range, Callback<UpdateThumbnailsListener> callback) {
        executeCommandWithCallback(new Command<ThumbnailsRange, List<Integer>>(range) {
            @Override
            protected List<Integer> onExecute(ExecutorSelector selector) {
                final List<Integer> loaded = new ArrayList<>();
                // From is inclusive and to exclusive, so from 4 to 8 tries positions 4, 5, 6 and
                // 7.
                for (int i = getParams().getFrom(); i < getParams().getTo(); i++) {
                    // Only the positions whose picture loaded are reported back.
                    if (getParams().getThumbnails().get(i).loadThumbnail()) {
                        loaded.add(i);
                    }
                }
                return loaded;
            }
        }, command -> callback.handle(listener -> listener.onUpdated((List<Integer>) command.getResult())));
    }

    @Override
    public void loadMessageHeader(AccessCallBackHolder accessCallBackHolder, String messageId,
            Callback<GetMailMessageHeaderListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        // Read on the calling thread after the access check; a missing message gives onError.
        final MailMessage message = getMessage(checkCurrentAccess(), messageId);
        callback.handle(listener -> {
            if (message != null) {
                listener.onSuccess(message);
            } else {
                listener.onError();
            }
        });
    }

    @Override
    @Deprecated
    public void setMetaThreadsOption(boolean isMetaThreadsEnabled, String login,
            MetaThreadsOptionChangeListener callback) {
        // Writes the preference directly and tells the callback at once.
        ThreadPreferenceActivity.setToMyselfMetathreadEnabled(getApplicationContext(), login, isMetaThreadsEnabled);
        callback.onOptionChanged(isMetaThreadsEnabled);
    }

    /**
     * Reads the pixel sizes of the image attachments; the reply goes until the starter cancels it.
     */
    @Override
    public Cancelable calcImageAttachSizes(List<MailAttacheEntry> listAttaches,
            Callback<ImageAttachSizesListener> callback) {
        final CancelableReply reply = new CancelableReply();
        executeCommandWithCallback(new CalcImageAttachSizes(getApplicationContext(), listAttaches),
                command -> reply.handle(callback, listener -> {
                    // A null result gives onError.
                    if (command.getResult() != null) {
                        listener.onSizesCalculated((CalcImageAttachSizes.AttachScalesData) command.getResult());
                    } else {
                        listener.onError();
                    }
                }));
        return reply;
    }

    @Override
    public void selectAttachMoney(int attachMoneyCount, Callback<SelectAttachMoneyListener> callback) {
        // The login is captured on the calling thread, so a later account switch does not change
        // the query.
        final String login = getCurrentLogin();
        executeCommandWithCallback(new DatabaseCommandBase<Void, List<AttachMoney>>(getApplicationContext(), null) {
            @Override
            protected List<AttachMoney> onExecute(ExecutorSelector selector) {
                try {
                    // Newest first by _id, limited to the count asked for. An SQL error gives
                    // null, and so onError.
                    return getDao(AttachMoney.class).queryBuilder().orderBy("_id", false).limit((long) attachMoneyCount)
                            .where().eq("accountName", login).query();
                } catch (SQLException e) {
                    LOG.e("Unable to select the money transfers", e);
                    return null;
                }
            }
        }, command -> {
            final List<AttachMoney> selected = (List<AttachMoney>) command.getResult();
            callback.handle(listener -> {
                if (selected == null) {
                    listener.onError();
                } else {
                    listener.onLoaded(selected);
                }
            });
        });
    }

    @Override
    public MailboxProfile getProfileByEmail(@NotNull String email) {
        return findProfile(email);
    }

    @Override
    public void loadUserData(UserDataListener listener) {
        final MailboxProfile profile = getCurrentContext().getProfile();
        // With no current profile nothing runs and the listener is never called.
        if (profile != null) {
            loadUserData(profile, listener);
        }
    }

    @Override
    public ContactDataManager getContactDataManager() {
        return this;
    }

    @Override
    public void loadSmartReplies(ReplyContainer replyContainer, String conversationId, SmartReplyListener listener) {
        executeCommandWithCallback(new SmartRepliesCmd(getApplicationContext(), getCurrentLogin(), conversationId),
                command -> {
                    final CommandStatus<?> status = (CommandStatus<?>) command.getResult();
                    // Only an OK status reaches the listener; failures are silent.
                    if (status instanceof CommandStatus.OK) {
                        listener.onSmartReplyLoaded(replyContainer, (SmartReplyInfo) status.getData());
                    }
                });
    }

    @Override
    public void activateMailbox(MailboxContext context, boolean active) {
        // Enabling also makes the mailbox the current profile, without forcing; disabling only
        // turns off automatic sync.
        setMailboxEnabled(MailboxContextUtil.getLogin(context), active);
        if (active) {
            setProfileEnabled(context.getProfile(), false);
        }
    }

    @Override
    public boolean updateAccountSettings(String name, boolean enableTracing,
            HelpersRepository.UpdateOperationListener listener) {
        // False only when the account does not exist. Otherwise true is returned before the server
        // answers, and a failure is only logged.
        if (!isProfileActive(new MailboxProfile(name))) {
            return false;
        }
        accountRequest(name, "api/v1/account/settings", Map.of("tracing", enableTracing), answer -> { },
                error -> LOG.w("The account settings were not changed", String.valueOf(error.getHttpCode())));
        return true;
    }

    @Override
    public void stopSending() {
        executeCommandWithoutCallback(new DatabaseCommandBase<Void, Integer>(getApplicationContext(), null) {
            @Override
            protected Integer onExecute(ExecutorSelector selector) {
                try {
                    // The delete builder has no where clause, so the pending sends of every
                    // account are dropped.
                    return getDao(SendMessagePersistParamsImpl.class).deleteBuilder().delete();
                } catch (SQLException e) {
                    throw new IllegalStateException("Unable to drop the messages to be sent", e);
                }
            }
        });
    }

    @Override
    public CommandFutureResult<TranslateLetterCommand.Result> translateLetter(TranslateLetterCommand.Params params)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        return executeCommand(new StatusData<>(new TranslateLetterCommand(getApplicationContext(),
                checkCurrentAccess(), params)));
    }

    @Override
    public void sendMessage(SendMessagePersistParamsImpl params, Callback<SendMessageListener> callback) {
        // A null or empty recipient fails at once, without running any command.
        if (TextUtils.isEmpty(params.getTo())) {
            LOG.w("A message with no recipient is not sent");
            callback.handle(SendMessageListener::onError);
            return;
        }
        executeCommandWithCallback(new SendMessageCmd(getApplicationContext(), params), command -> {
            // Only an OK result counts as sent, and the listener gets the same params back.
            final boolean sent = command.getResult() instanceof CommandStatus.OK;
            callback.handle(listener -> {
                if (sent) {
                    listener.onSuccess(params);
                } else {
                    listener.onError();
                }
            });
        });
    }

    @Override
    public void clearCaches() {
        clearAllCaches();
    }

    @Override
    public void addAccountsListChangeListener(AccountsListChangeListener listener) {
        accountsListChangeListeners.add(listener);
    }

    @Override
    public boolean isProfileActive(MailboxProfile profile) {
        // An account matches when its name equals the profile's login.
        for (Account account : Authenticator.getAccountManagerWrapper(getApplicationContext()).getAccounts()) {
            if (account.name.equals(profile.getLogin())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void refreshAttachLinks(AccessCallBackHolder accessCallBackHolder, MailMessageContent content,
            Callback<RefreshAttachLinksListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        final String login = checkCurrentAccess();
        // The links are fetched by the message content's id.
        executeServerCommand(new AttachLinksCmd(getApplicationContext(), login, content.getId()), callback,
                (RefreshAttachLinksListener listener, List<AttachLink> links) -> listener.onRefreshed(links),
                (listener, status) -> listener.onError());
    }

    @Override
    public void requestSmartReply(ReplyContainer replyContainer, SmartReplyListener listener) {
        // The message id is used as the conversation id.
        loadSmartReplies(replyContainer, replyContainer.getMessageId(), listener);
    }

    @Override
    public CommandFutureResult<String> getAttachUrl(long attachId)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        // Access is checked before the command is built.
        return executeCommand(new AttachUrlCmd(getApplicationContext(), checkCurrentAccess(), attachId));
    }

    @Override
    public void clearAccountCache(String email) {
        // Only folders and messages are dropped, and only from the doubled cache.
        for (MailBoxFolder folder : getDoubledCache().getAll(MailBoxFolder.class)) {
            if (email.equals(folder.getAccountName())) {
                getDoubledCache().remove(MailBoxFolder.class, folder.getGeneratedId());
            }
        }
        for (MailMessage message : getDoubledCache().getAll(MailMessage.class)) {
            if (email.equals(message.getAccountName())) {
                getDoubledCache().remove(MailMessage.class, message.getGeneratedId());
            }
        }
    }

    @Override
    public void updatePushFilter(PushFilter pushFilter, boolean enabled) {
        // When done, a change of the push filter resource is posted so its observers reload.
        executeCommandWithCallback(new StorePushFilterCmd(getApplicationContext(), pushFilter, enabled),
                command -> postResourceChanged(MailUriMapper.getContentUri(FolderPushFilter.class)));
    }

    @Override
    public void setPushFilterEnabled(PushFilter pushFilter, boolean enabled) {
        final CommandGroup group = new CommandGroup();
        group.addCommand(new StorePushFilterCmd(getApplicationContext(), pushFilter, enabled));
        // The group also sends the account's push setting, read from the current preference.
        group.addCommand(new PushSettingsCmd(getApplicationContext(), pushFilter.getAccountName(),
                isPushEnabled(pushFilter.getAccountName())));
        executeCommandWithCallback(group,
                command -> postResourceChanged(MailUriMapper.getContentUri(FolderPushFilter.class)));
    }

    @Override
    public void updateLastSync(String email, long date) {
        // Stored as epoch milliseconds; getLastSyncDate treats 0 as never.
        preferences(getApplicationContext()).edit().putLong(LAST_SYNC + email, date).apply();
    }

    /**
     * The body gets the palette's colours and the script that tells the page's MessageRenderJsBridge
     * when rendering starts, the body's height and when it is done, and its SubmitHandlerJsBridge of
     * each form sent.
     */
    @Override
    public void appendScriptsToMailBody(@NonNull MailPalette palette, @NonNull String body,
            @NonNull Callback<AppendScriptsToMailBodyListener> callback) {
        // Dark palettes get white text and light ones black. The letter's own body follows the
        // style and script.
        final String page = "<style>body{background:" + cssColor(palette.getBackgroundColor()) + ";color:"
                + (palette.isDark() ? "#FFFFFF" : "#000000") + "}a{color:" + cssColor(palette.getLinkColor()) + "}</style>"
                + "<script>MessageRenderJsBridge.onRenderStarted();window.addEventListener('load',function(){"
                + "MessageRenderJsBridge.onContentHeightChanged(document.body.scrollHeight);"
                + "MessageRenderJsBridge.onRenderCompleted();});document.addEventListener('submit',function(e){"
                + "e.preventDefault();SubmitHandlerJsBridge.onSubmitClick();"
                + "SubmitHandlerJsBridge.onSubmit(e.target.action+'?'+new URLSearchParams(new FormData(e.target)));});</script>" + body;
        callback.handle(listener -> listener.onScriptsAppended(page));
    }

    private static String cssColor(int color) {
        // The alpha byte is masked off, so for example 0xFF336699 becomes "#336699".
        return String.format("#%06X", 0xFFFFFF & color);
    }

    @Override
    public Cancelable changeAvatar(MailboxContext account, String path,
            ProgressListener<ChangeAvatarCommand.ProgressData> listener, OnCommandCompleted callback) {
        // Cancelling only mutes the callback; the avatar upload still runs.
        final AtomicBoolean cancelled = new AtomicBoolean();
        executeCommandWithCallback(new ChangeAvatarCommand(getApplicationContext(), MailboxContextUtil.getLogin(account),
                path, listener), command -> {
                    if (!cancelled.get()) {
                        callback.onCommandCompleted(command);
                    }
                });
        return () -> cancelled.set(true);
    }

    @Override
    public List<Filter> getFilters(String login) {
        final List<Filter> filters = new ArrayList<>();
        // Read from the doubled cache only, with no load.
        for (Filter filter : getDoubledCache().getAll(Filter.class)) {
            if (login.equals(filter.getAccountName())) {
                filters.add(filter);
            }
        }
        return filters;
    }

    @Override
    public void applyTransactionCategory(MailItemTransactionCategory category, String messageId, boolean isSelected) {
        // Copied into a HashMap because Map.of cannot be changed and the category is optional.
        final Map<String, Object> body = new HashMap<>(Map.of("ids", List.of(messageId), "selected", isSelected));
        if (category != null) {
            // A null category leaves the "category" key out.
            body.put("category", category.getName());
        }
        accountRequest(getCurrentLogin(), "api/v1/messages/transaction", body, answer -> { },
                error -> LOG.w("The transaction category was not changed", String.valueOf(error.getHttpCode())));
    }

    @Override
    public CommandFutureResult<AsyncDbHandler.CommonResponse<Alias, ?>> loadAliasesCommand() {
        final String login = getCurrentLogin();
        return executeCommand(new DatabaseCommandBase<String, AsyncDbHandler.CommonResponse<Alias, ?>>(
                getApplicationContext(), login) {
            @Override
            protected AsyncDbHandler.CommonResponse<Alias, ?> onExecute(ExecutorSelector selector) {
                try {
                    // The stored aliases of the login captured when this is called. An SQL error
                    // is returned inside the response rather than thrown.
                    return new AsyncDbHandler.CommonResponse<>(
                            this.<Dao<Alias, Long>, Alias>getDao(Alias.class).queryForEq("accountName", getParams()));
                } catch (SQLException e) {
                    return new AsyncDbHandler.CommonResponse<>(e);
                }
            }
        });
    }

    @Override
    public void updateAccountPhone(AccessCallBackHolder accessCallBackHolder, String login, String oldPhone,
            String newPhone, Callback<OnCompleteListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        getCheckedContext(login);
        // Only a success reaches the callback; a failure is logged.
        accountRequest(login, "api/v1/account/phone/change", Map.of("old", oldPhone, "new", newPhone),
                answer -> callback.handle(OnCompleteListener::onCompleted),
                error -> LOG.w("The phone was not changed", String.valueOf(error.getHttpCode())));
    }

    @Override
    public void logoutAccounts(@NotNull List<MailboxContext> accounts, LogoutLastAccountListener logoutListener,
            LogoutAccountAsyncListener finalListener, OnCompleteListener onCompleteListener) {
        // Each context's profile is taken in list order and then logged out one by one.
        final List<MailboxProfile> profiles = new ArrayList<>();
        for (MailboxContext account : accounts) {
            profiles.add(account.getProfile());
        }
        // finalListener is told first, then onCompleteListener.
        logoutEach(profiles.iterator(), logoutListener, () -> {
            finalListener.onLogoutCompleted();
            onCompleteListener.onCompleted();
        });
    }

    @Override
    public void selectMailContent(AccessCallBackHolder accessCallBackHolder, String folder, long id,
            Callback<SelectMailContentListener> callback)
            throws AuthAccess.AuthAccessException, FolderAccess.FolderAccessException,
            DataManagerAccess.DataManagerNotReadyException {
        final String login = checkCurrentAccess();
        // The id is passed as a string.
        executeCommandWithCallback(new SelectMailContent(getApplicationContext(),
                new SelectMailContent.Params(login, String.valueOf(id))), command -> {
            final AsyncDbHandler.CommonResponse<MailMessageContent, Long> response =
                    ((SelectMailContent) command).getResult();
            // A failed or empty response leaves the callback uncalled.
            if (response.isOk() && !response.getItems().isEmpty()) {
                callback.handle(listener -> listener.onMessageLoaded(response.getItems().get(0)));
            }
        });
    }

    @Override
    public DeleteAccountRepository getDeleteAccountRepository() {
        return this;
    }

    @Override
    public void resetFilters(String login) {
        executeCommandWithoutCallback(new DatabaseCommandBase<String, Integer>(getApplicationContext(), login) {
            @Override
            protected Integer onExecute(ExecutorSelector selector) {
                try {
                    final Dao<Filter, Long> dao = getDao(Filter.class);
                    // Deletes every stored filter of the login given.
                    return dao.delete(dao.queryForEq("accountName", getParams()));
                } catch (SQLException e) {
                    throw new IllegalStateException("Unable to drop the filters", e);
                }
            }
        });
    }

    @Override
    public void removeAccountsChangeListener(AccountsChangeListener listener) {
        accountsChangeListeners.remove(listener);
    }

    @Override
    public void updatePaymentStatus(@NonNull String orderId, @Nullable String login, @Nullable Long fee,
            @NonNull MailPaymentsMeta.Status status, @NonNull MailPaymentsMeta.Type type, int count) {
        // A null login stands for the current one. Observers of the orders resource are told once
        // it is stored.
        executeCommandWithCallback(new StoreOrderCmd(getApplicationContext(), new OrderItemImpl(orderId,
                login == null ? getCurrentLogin() : login, fee, status, type, count)),
                command -> postResourceChanged(MailUriMapper.getContentUri(OrderItemImpl.class)));
    }

    @Override
    public MailBoxFolderManager getFolderManager() {
        return this;
    }

    @Override
    public void setMailboxEnabled(String login, boolean enabled) {
        // Turns automatic sync on or off for the account, then tells the listeners.
        ContentResolver.setSyncAutomatically(account(login), AUTHORITY, enabled);
        notifyAccountStateChanged(login);
    }

    @Override
    public void removeAlias(String alias) {
        // The result is not awaited.
        executeCommandWithoutCallback(new RemoveAliasCmd(getApplicationContext(), getCurrentLogin(), alias));
    }

    @Override
    public void sendDraft(long id, SendMessagePersistParamsImpl paramsFromIntent,
            Callback<SendMessageListener> callback) {
        // The params object passed in is changed before sending.
        paramsFromIntent.setDraftId(String.valueOf(id));
        sendMessage(paramsFromIntent, callback);
    }

    @Override
    public void fetchAliases() {
        // The aliases are fetched without a callback.
        executeCommandWithoutCallback(new FetchAliasesCmd(getApplicationContext(), getCurrentLogin()));
    }

    @Override
    public void setLastSyncDate(Date date) {
        updateLastSync(getCurrentLogin(), date.getTime());
    }

    @Override
    public FoldersManager getFoldersManager() {
        return this;
    }

    @Override
    public void requestPeriodicSync(Account account, String authority, Bundle extras) {
        // Repeats hourly; the extras are passed through as given.
        ContentResolver.addPeriodicSync(account, authority, extras, SYNC_PERIOD_SECONDS);
    }

    @Override
    public void changeAccountSettings(AccessCallBackHolder accessCallBackHolder, String login,
            Callback<AccountActionListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        getCheckedContext(login);
        // An empty map still gives a "{}" JSON body, so the request is not a GET.
        accountAction(login, "api/v1/account/settings", Map.of(), callback);
    }

    @Override
    public PersonalDataProcessingManager getPersonalDataProcessingManager() {
        return this;
    }

    @Override
    public void loadServerAds(AdvertisingContentInfo advertisingContentInfo, LoadServerAdsListener listener) {
        loadAds(adsQuery("places", advertisingContentInfo.getPlaces()), ads -> {
            // No banners gives onEmpty, which is also what happens when ads are turned off.
            if (ads.getBanners().isEmpty()) {
                listener.onEmpty();
            } else {
                listener.onLoaded(ads);
            }
        }, listener::onError);
    }

    @Override
    public CommandFutureResult<?> getEmailCommand(@NotNull String login) {
        // The profile is built from the login alone, without an access check.
        return executeCommand(new RefreshUserDataCmd(getApplicationContext(), new BaseMailboxContext(new MailboxProfile(login))));
    }

    @Override
    public boolean updateFolderSync(String folderName, boolean newValue,
            HelpersRepository.UpdateOperationListener listener) {
        // Works on a copy of the stored set; true removes the folder from it and false adds it.
        final Set<String> unsynced = unsyncedFolders();
        final boolean changed = newValue ? unsynced.remove(folderName) : unsynced.add(folderName);
        // The set is written back even when nothing changed; the result says whether it did.
        preferences(getApplicationContext()).edit().putStringSet(UNSYNCED_FOLDERS + getCurrentLogin(), unsynced).apply();
        return changed;
    }

    @Override
    public ThreadManager getThreadManager() {
        return this;
    }

    @Override
    public void sendPhoneConfirmation(AccessCallBackHolder accessCallBackHolder, String login, String phone,
            Callback<AccountActionListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        getCheckedContext(login);
        // The listener is always given HTTP_OK and a status of 0, along with the phone that was
        // sent.
        accountRequest(login, "api/v1/account/phone/send", Map.of("phone", phone),
                answer -> callback.handle(listener -> listener.onSuccess(phone, HttpURLConnection.HTTP_OK, 0)),
                error -> callback.handle(listener -> listener.onError(error)));
    }

    @Override
    public void cancelCommand(String login, OnCommandCompleted command) {
        LOG.d("Command of " + login + " cancelled");
        // The entry is consumed when the command completes. For a callback whose command has
        // already completed, it stays in the set.
        CANCELLED_CALLBACKS.add(command);
    }

    /**
     * A callback cancelled before its command completes is not called.
     */
    @Override
    public <P, T> ObservableFuture<T> executeCommandWithCallback(Command<P, T> command, OnCommandCompleted callback) {
        // The callback is wrapped. A null callback passes through as null.
        return super.executeCommandWithCallback(command, callback == null ? null : done -> {
            // remove returns true only for a cancelled callback and also clears its entry, so the
            // skip happens once.
            if (!CANCELLED_CALLBACKS.remove(callback)) {
                callback.onCommandCompleted(done);
            }
        });
    }

    @Override
    public AdsManager getAdsManager() {
        // A new ads manager is made on each call.
        return new AdsManagerImpl(getApplicationContext());
    }

    @Override
    public void setSyncPaused(boolean syncPaused) {
        this.syncPaused = syncPaused;
    }

    @Override
    @Deprecated
    public void setAccountPushEnabled(String login, boolean value, HelpersRepository.UpdateOperationListener listener) {
        // The preference is stored first, then the server is told without waiting for its answer.
        preferences(getApplicationContext()).edit().putBoolean(PUSH_ENABLED + login, value).apply();
        executeCommandWithoutCallback(new PushSettingsCmd(getApplicationContext(), login, value));
    }

    @Override
    public void terminateSession(String token, Callback<TerminateSessionListener> callback) {
        // A failure gives the listener the HTTP code as text.
        accountRequest(getCurrentLogin(), "api/v1/sessions/terminate", Map.of("token", token),
                answer -> callback.handle(TerminateSessionListener::onSuccess), error -> callback.handle(listener -> {
                    // The server keeps the session this device works in.
                    if (Integer.valueOf(HttpURLConnection.HTTP_BAD_REQUEST).equals(error.getHttpCode())) {
                        listener.onWarning(String.valueOf(error.getHttpCode()));
                    } else {
                        listener.onError(String.valueOf(error.getHttpCode()));
                    }
                }));
    }

    @Override
    public <T> void lockSync(LockSyncUntil<T> lockSync) {
        // Counted before the future exists, so any sync asked for from now on is dropped.
        syncLocks.incrementAndGet();
        lockSync.createFuture().observe(Schedulers.defaultScheduler(), new CompleteObserver<T>() {
            @Override
            public void onComplete() {
                // The lock is released when the future completes.
                syncLocks.decrementAndGet();
            }
        });
    }

    @Override
    public void loadThreadRepresentations(String login, String threadId,
            Callback<LoadThreadRepresentationsListener> callback) {
        executeCommandWithCallback(new DatabaseCommandBase<String, AsyncDbHandler.CommonResponse<MailThreadRepresentation, Long>>(
                getApplicationContext(), threadId) {
            @Override
            protected AsyncDbHandler.CommonResponse<MailThreadRepresentation, Long> onExecute(ExecutorSelector selector) {
                try {
                    final Dao<MailThreadRepresentation, Long> dao = getDao(MailThreadRepresentation.class);
                    // Newest first by date, for one thread of the given login.
                    return new AsyncDbHandler.CommonResponse<>(dao.queryBuilder().orderBy("date", false).where()
                            .eq("accountName", login).and().eq("mailThreadId", getParams()).query());
                } catch (SQLException e) {
                    return new AsyncDbHandler.CommonResponse<>(e);
                }
            }
        }, command -> {
            final AsyncDbHandler.CommonResponse<MailThreadRepresentation, Long> response =
                    (AsyncDbHandler.CommonResponse<MailThreadRepresentation, Long>) command.getResult();
            callback.handle(listener -> {
                // A failed query gives onError.
                if (response.isOk()) {
                    listener.onLoaded(response.getItems());
                } else {
                    listener.onError();
                }
            });
        });
    }

    @Override
    public void addAttachMoney(AttachMoney attachMoney, String login) {
        // The object passed in is changed to carry the login before it is stored.
        attachMoney.setAccountName(login);
        executeCommandWithoutCallback(new DatabaseCommandBase<AttachMoney, Integer>(getApplicationContext(), attachMoney) {
            @Override
            protected Integer onExecute(ExecutorSelector selector) {
                try {
                    return getDao(AttachMoney.class).create(getParams());
                } catch (SQLException e) {
                    throw new IllegalStateException("Unable to keep the money transfer", e);
                }
            }
        });
    }

    /**
     * The current account's unread letters, counted over its stored folders (trash, spam and archive left out).
     */
    @Override
    public CommandFutureResult<VkCountersInfo> getVkCounters() {
        // The login is captured on the calling thread before the command runs.
        return executeCommand(new DatabaseCommandBase<String, VkCountersInfo>(getApplicationContext(), getCurrentLogin()) {
            @Override
            protected VkCountersInfo onExecute(ExecutorSelector selector) {
                try {
                    return new VkCountersInfo(countUnread(this.<Dao<MailBoxFolder, Long>, MailBoxFolder>getDao(
                            MailBoxFolder.class).queryForEq("accountName", getParams())));
                } catch (SQLException e) {
                    throw new IllegalStateException("Unable to count the unread letters", e);
                }
            }
        });
    }

    @Override
    public void updateCounters(MailboxContext mailboxContext, Callback<OnCompleteListener> callback) {
        final String login = MailboxContextUtil.getLogin(mailboxContext);
        final CommandGroup group = new CommandGroup();
        // Folder sync and user data refresh run as one group. The callback is told onCompleted
        // whatever their outcome.
        group.addCommand(new SyncFoldersCmd(getApplicationContext(), login));
        group.addCommand(new RefreshUserDataCmd(getApplicationContext(), mailboxContext));
        executeCommandWithCallback(group, command -> callback.handle(DataManager.OnCompleteListener::onCompleted));
    }

    /**
     * Read from the database on the calling thread.
     */
    @Override
    @Nullable
    public UndoOperation getLastOperation(String login) {
        try {
            // The newest operation by _id, read on the calling thread; an SQL error gives null.
            return this.<Dao<UndoOperation, Long>, UndoOperation>getDao(UndoOperation.class).queryBuilder()
                    .orderBy("_id", false).where().eq("accountName", login).queryForFirst();
        } catch (SQLException e) {
            LOG.e("Unable to read the undo operations", e);
            return null;
        }
    }

    /**
     * The move back is itself kept as an operation that can be undone.
     */
    @Override
    public void undo(UndoOperation operation) {
        // The messages move back to their source folder. The operation row is deleted once the
        // move completes, whatever its result.
        executeCommandWithCallback(new MoveMessagesCmd(getApplicationContext(), operation.getAccountName(),
                operation.getMessageIds(), operation.getFromFolderId()), command -> executeCommandWithoutCallback(
                new DatabaseCommandBase<UndoOperation, Integer>(getApplicationContext(), operation) {
                    @Override
                    protected Integer onExecute(ExecutorSelector selector) {
                        try {
                            return this.<Dao<UndoOperation, Long>, UndoOperation>getDao(UndoOperation.class)
                                    .delete(getParams());
                        } catch (SQLException e) {
                            throw new IllegalStateException("Unable to drop the undo operation", e);
                        }
                    }
                }));
    }

    /**
     * Account listeners hear a switch to another account after it is made.
     */
    @Override
    public void setProfileEnabled(MailboxProfile profile, boolean force) {
        // Read before super switches the current account, so the switch can be detected.
        final String login = getCurrentLogin();
        super.setProfileEnabled(profile, force);
        // A null profile, or the same login again, tells no one.
        if (profile != null && !login.equals(profile.getLogin())) {
            for (AccountsChangeListener listener : accountsChangeListeners) {
                listener.onAccountChanged(profile);
            }
        }
    }

    private void notifyAccountStateChanged(String login) {
        // A login with no cached profile tells no one.
        final MailboxProfile profile = findProfile(login);
        if (profile != null) {
            for (AccountsChangeListener listener : accountsChangeListeners) {
                listener.onAccountStateChanged(profile);
            }
        }
    }

    private void loadUserData(MailboxProfile profile, UserDataListener listener) {
        executeCommandWithCallback(new RefreshUserDataCmd(getApplicationContext(), new BaseMailboxContext(profile)),
                command -> {
                    final CommandStatus<?> status = (CommandStatus<?>) command.getResult();
                    // Only an OK status reaches the listener.
                    if (status instanceof CommandStatus.OK) {
                        listener.onUserDataLoaded(profile, (GetUserDataResult) status.getData());
                    }
                });
    }

    /**
     * Ends the profile's session on the server, then forgets its account here whatever the server
     * answered, and tells the listener. A profile without an account is not logged out and gets an
     * ERROR status.
     */
    private ObservableFuture<CommandStatus<?>> logout(@Nullable MailboxProfile profile,
            @Nullable LogoutLastAccountListener listener) {
        // Nothing is sent for a profile without an account; the ERROR future is already done when
        // returned.
        if (profile == null || !isProfileActive(profile)) {
            LOG.w("No account to log out: " + profile);
            final ObservableFuture<CommandStatus<?>> refused = new ObservableFuture<>();
            refused.onDone(new CommandStatus.ERROR<>());
            return refused;
        }
        return logout(profile, new LogoutCmd(getApplicationContext(), profile.getLogin()), listener);
    }

    private ObservableFuture<CommandStatus<?>> logout(MailboxProfile profile, LogoutCmd command,
            @Nullable LogoutLastAccountListener listener) {
        // forgetAccount runs whatever the server answered.
        return executeCommandWithCallback(command, done -> forgetAccount(profile, () -> {
            if (listener != null) {
                // The flag is true when no accounts remain after the removal.
                listener.onLogout(profile,
                        Authenticator.getAccountManagerWrapper(getApplicationContext()).getAccounts().length == 0);
            }
        }));
    }

    /**
     * Logs the profiles out one after another, then runs whenDone.
     */
    private void logoutEach(Iterator<MailboxProfile> profiles, LogoutLastAccountListener listener, Runnable whenDone) {
        // An empty iterator runs whenDone at once.
        if (!profiles.hasNext()) {
            whenDone.run();
            return;
        }
        // The next logout starts only when this one's future completes, so the listener hears of
        // the accounts in order.
        logout(profiles.next(), listener).observe(Schedulers.defaultScheduler(), new CompleteObserver<CommandStatus<?>>() {
            @Override
            public void onComplete() {
                logoutEach(profiles, listener, whenDone);
            }
        });
    }

    /**
     * Removes the account and what is kept of it here, then runs then. When it was the current one,
     * the first account left becomes current, or none. The profile leaves the caches only once its
     * row is gone, since dropping the row reads it into the caches again.
     */
    private void forgetAccount(MailboxProfile profile, Runnable then) {
        final String login = profile.getLogin();
        // Whether it was current is read before the account is removed.
        final boolean current = login.equals(getCurrentLogin());
        Authenticator.getAccountManagerWrapper(getApplicationContext()).removeAccount(account(login));
        forgetPushState(getApplicationContext(), login);
        clearAccountCache(login);
        // The profiles left are collected from the cache, leaving this login out.
        final List<MailboxProfile> left = new ArrayList<>();
        for (MailboxProfile other : getMailCache().getProfileCache().getAll()) {
            if (!other.getLogin().equals(login)) {
                left.add(other);
            }
        }
        executeCommandWithCallback(new RefreshAccounts(getApplicationContext(), left), command -> {
            // Dropped from the caches only after RefreshAccounts completes.
            removeFromCache(login);
            if (current) {
                // When it was current, the first remaining profile, or null, is enabled without
                // forcing.
                setProfileEnabled(left.isEmpty() ? null : left.get(0), false);
            }
            for (AccountsListChangeListener listener : accountsListChangeListeners) {
                listener.onAccountRemoved(profile);
            }
            then.run();
        });
    }

    /**
     * Forgets the login's push state kept on this device: its new mail channel and its push
     * setting. Called from the constructor too, so it reads no field.
     */
    private static void forgetPushState(Context context, String login) {
        // Both can be called for a login that has neither; the preference default then applies
        // again.
        NotificationChannelsCompat.from(context).removeUserChannel(login);
        preferences(context).edit().remove(PUSH_ENABLED + login).apply();
    }

    private Set<String> unsyncedFolders() {
        // A copy, so callers can change it before writing it back.
        return new HashSet<>(preferences(getApplicationContext())
                .getStringSet(UNSYNCED_FOLDERS + getCurrentLogin(), Collections.emptySet()));
    }

    private String systemProperties() {
        // One "key=value" line per fact, as written into the debug file.
        return "package=" + getApplicationContext().getPackageName()
                + "\nandroid=" + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")"
                + "\ndevice=" + Build.MANUFACTURER + " " + Build.MODEL
                + "\naccount=" + getCurrentLogin()
                + "\naccounts=" + getAllProfiles().size()
                + "\ninitialized=" + isInitialized();
    }

    /**
     * The name an address sends under: its alias's, else its account's, else the address itself.
     */
    private String senderName(String address, List<Alias> aliases) {
        for (Alias alias : aliases) {
            // An alias only wins when it has a non-empty name.
            if (alias.getEmail().equals(address) && !TextUtils.isEmpty(alias.getName())) {
                return alias.getName();
            }
        }
        // Falls back to the account's full name, and then to the address itself.
        final String name = getFullName(address);
        return TextUtils.isEmpty(name) ? address : name;
    }

    /**
     * Loads the current account's banners and ad parameters on the main thread; with ads turned off
     * in the configuration no banner is asked for, and there are none.
     */
    private void loadAds(Map<String, String> query, Consumer<AdsConfiguration> onLoaded, Runnable onError) {
        if (!ConfigurationRepository.from(getApplicationContext()).getConfiguration().isAdsEnabled()) {
            // Answers synchronously, without any command, when ads are turned off.
            onLoaded.accept(new AdsConfiguration(Collections.emptyList(), new AdvertisingParameters(Collections.emptyMap())));
            return;
        }
        // The query is sent with the current login.
        final LoadAdsCmd command = new LoadAdsCmd(getApplicationContext(), getCurrentLogin(), query);
        executeCommandWithCallback(command, done -> {
            // A non-OK status runs onError with no cause.
            if (command.getResult() instanceof CommandStatus.OK) {
                onLoaded.accept((AdsConfiguration) command.getResult().getData());
            } else {
                onError.run();
            }
        });
    }

    private static Map<String, String> adsQuery(String name, List<Long> values) {
        // Null or empty values give an empty query; otherwise one comma-joined entry, for example
        // "places" with [3, 7] gives "3,7".
        return values == null || values.isEmpty() ? Collections.emptyMap() : Map.of(name, TextUtils.join(",", values));
    }

    /**
     * Runs the server command; the callback's listener is handed the data of an OK status, or the
     * status that is not OK.
     */
    @SuppressWarnings("unchecked")
    private <L, T> void executeServerCommand(Command<?, CommandStatus<?>> command, Callback<L> callback,
            BiConsumer<L, T> onOk, BiConsumer<L, CommandStatus<?>> onFailure) {
        executeCommandWithCallback(command, done -> {
            // Read from the command itself, not from the done argument.
            final CommandStatus<?> status = command.getResult();
            callback.handle(listener -> {
                if (status instanceof CommandStatus.OK) {
                    onOk.accept(listener, (T) status.getData());
                } else {
                    onFailure.accept(listener, status);
                }
            });
        });
    }

    /**
     * Sends the account action's body to the path; the answer or the error is handed on on the main
     * thread.
     */
    /**
     * A null body asks with GET.
     */
    private void accountRequest(String login, String path, Map<String, Object> body, Consumer<JSONObject> onAnswer,
            Consumer<RequestError> onError) {
        // A non-null body is sent as a JSON object.
        executeCommandWithCallback(new AccountRequestCmd(getApplicationContext(), login, path,
                        body == null ? null : new JSONObject(body)),
                command -> {
                    final CommandStatus<?> status = (CommandStatus<?>) command.getResult();
                    if (status instanceof CommandStatus.OK) {
                        onAnswer.accept((JSONObject) status.getData());
                    } else {
                        // A null status gives a RequestError with a null code.
                        onError.accept(new RequestError(status == null ? null : (Integer) status.getData()));
                    }
                });
    }

    private void accountAction(String login, String path, Map<String, Object> body,
            Callback<AccountActionListener> callback) {
        // The answer's "message" field is passed on, or the whole answer as text when it has none,
        // together with HTTP_OK and its "status" field (0 when absent).
        accountRequest(login, path, body, answer -> callback.handle(listener -> listener.onSuccess(
                answer.optString("message", answer.toString()), HttpURLConnection.HTTP_OK, answer.optInt("status"))),
                error -> callback.handle(listener -> listener.onError(error)));
    }

    private static List<String> filterIds(List<Filter> filters) {
        final List<String> ids = new ArrayList<>();
        for (Filter filter : filters) {
            ids.add(filter.getId());
        }
        return ids;
    }

    private static boolean hasLogin(List<MailboxProfile> profiles, String login) {
        for (MailboxProfile profile : profiles) {
            if (profile.getLogin().equals(login)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every account here uses this one account type.
     */
    private static Account account(String login) {
        return new Account(login, "com.my.mail");
    }

    private static SharedPreferences preferences(Context context) {
        // All settings share the app's default preferences, told apart only by their key prefixes.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Checks that the data manager is initialized and the current account authorized, and gives
     * the current login.
     */
    private String checkCurrentAccess()
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        final MailboxContext context = getCurrentContext();
        // Throws when the data manager is not ready or the context is not authorized.
        new MailboxAccessChecker(getApplicationContext(), context, this).withDataManagerCheck().check();
        return context.getProfile().getLogin();
    }

    /**
     * Loads the message's header and body from the server; the callback gets the command's status
     * on the main thread.
     */
    private void loadContent(String login, String messageId, ContentCallback callback) {
        executeCommandWithCallback(new LoadMessageContentCmd(getApplicationContext(),
                new LoadMessageContentCmd.Params(login, messageId)), command -> {
            final CommandStatus<?> status = (CommandStatus<?>) command.getResult();
            // A null status is replaced with ERROR, so callers can read getData without a null
            // check.
            callback.onCompleted(status != null ? status : new CommandStatus.ERROR<>());
        });
    }

    @Nullable
    private static MailMessageContent contentOf(CommandStatus<?> status) {
        // Only an OK status yields content; every other status gives null.
        return status instanceof CommandStatus.OK ? (MailMessageContent) status.getData() : null;
    }

    /**
     * Receives loadContent's status, which is never null.
     */
    private interface ContentCallback {
        void onCompleted(CommandStatus<?> status);
    }
    /**
     * Hands a reply on to its callback until the starter cancels the work.
     */
    private static final class CancelableReply implements Cancelable {
        /**
         * Volatile so that a cancel on one thread is seen by the callback on another.
         */
        private volatile boolean cancelled;

        @Override
        public void cancel() {
            // Stops only the reply; the work itself still runs.
            cancelled = true;
        }

        <T> void handle(Callback<T> callback, Call<T> call) {
            if (!cancelled) {
                callback.handle(call);
            }
        }
    }

    /**
     * Runs a server command and gives the data of its OK status; any other outcome fails it.
     */
    private static final class StatusData<T> extends Command<Command<?, CommandStatus<?>>, T> {

        StatusData(Command<?, CommandStatus<?>> command) {
            super(command);
        }

        @Override
        @SuppressWarnings("unchecked")
        protected T onExecute(ExecutorSelector selector) {
            try {
                // Blocks until the inner command finishes.
                final CommandStatus<?> status = getParams().execute(selector).getOrThrow();
                if (status instanceof CommandStatus.OK) {
                    return (T) status.getData();
                }
                // A non-OK status fails the command with its data in the message.
                throw new IllegalStateException("Refused: " + status.getData());
            } catch (InterruptedException | ExecutionException e) {
                // A wait that is interrupted or fails is rethrown, wrapped in
                // IllegalStateException.
                throw new IllegalStateException(e);
            }
        }

        /**
         * It waits for the command, so it runs beside it.
         */
        @NonNull
        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
            // Runs on the group executor.
            return selector.getExecutor(ExecutorSelector.GROUP);
        }
    }

    /**
     * Writes the text to the file; the result tells whether it was written.
     */
    private static final class WriteFileCmd extends Command<File, Boolean> {
        /**
         * The text is held beside the file, which serves as the command's params.
         */
        private final String text;

        WriteFileCmd(File file, String text) {
            super(file);
            this.text = text;
        }

        @Override
        protected Boolean onExecute(ExecutorSelector selector) {
            try {
                // Written as UTF-8, replacing any earlier content of the file.
                Files.write(getParams().toPath(), text.getBytes(StandardCharsets.UTF_8));
                return true;
            } catch (IOException e) {
                LOG.e("Unable to write " + getParams(), e);
                return false;
            }
        }
    }
}
