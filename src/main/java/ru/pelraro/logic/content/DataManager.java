/*
 * Declares the single facade through which the app reaches its mail data layer: running commands,
 * syncing folders, loading and sending messages, handling attachments, filters, profiles,
 * accounts, phone and PIN flows, ads, payments and pushes, on top of what MailboxContextProvider
 * and ActiveProfileManager already provide. Results come back in one of three ways: as plain
 * return values, as futures and cancel handles (CommandFutureResult, ObservableFuture,
 * Cancelable), or through the listener interfaces nested at the end. Most listener results pass
 * through Callback<T>, whose handle method receives a Call<T>. The Callback chooses whether and
 * when to run that Call against its own non-null listener. Many account-bound methods take an
 * AccessCallBackHolder and declare checked exceptions for a data manager that is not ready, a
 * failed auth, or a folder or permission problem, so callers must catch these around each call.
 */
package ru.pelraro.logic.content;

import android.accounts.Account;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.ads.model.source.remote.AdConfigProvider;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.auth.ActiveProfileManager;
import ru.pelraro.calleridentification.CallerIdentification;
import ru.pelraro.config.Configuration;
import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.data.cmd.database.AdvertisingContentInfo;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.server.AdsConfiguration;
import ru.pelraro.data.cmd.server.AttachesDownloadCmd;
import ru.pelraro.data.cmd.server.ChangeAvatarCommand;
import ru.pelraro.data.cmd.server.GetUserDataResult;
import ru.pelraro.data.cmd.server.MailCategoryFeedbackCommand;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.TranslateLetterCommand;
import ru.pelraro.data.dao.ContentObserver;
import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.Alias;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.data.entities.SmartReplyInfo;
import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.AdvertisingParameters;
import ru.pelraro.data.entities.ad.AdvertisingUrl;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.error_resolver.interceptor.CommandFutureResult;
import ru.pelraro.filemanager.thumbsource.ThumbnailSource;
import ru.pelraro.logic.child.ParentalMode;
import ru.pelraro.logic.cmd.CalcImageAttachSizes;
import ru.pelraro.logic.cmd.UndoController;
import ru.pelraro.logic.content.ad.AdsManager;
import ru.pelraro.logic.content.impl.FoldersRepository;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.helpers.HelpersRepository;
import ru.pelraro.logic.personaldata.PersonalDataProcessingManager;
import ru.pelraro.logic.plates.taxi.Result;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.repository.MailEntityRepositoryFactory;
import ru.pelraro.logic.sync.PushFolderSyncWorker;
import ru.pelraro.logic.usecase.CalculateCounterUseCase;
import ru.pelraro.logic.usecase.LoadItemsUseCase;
import ru.pelraro.logic.usecase.LoadRepresentationUseCase;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.mailbox.cmd.ProgressListener;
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
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.util.push.OrderPush;
import ru.pelraro.util.push.UpdatePaymentMetaPushMessage;

public interface DataManager extends MailboxContextProvider, ActiveProfileManager {
    <T> CommandFutureResult<T> executeCommand(@NonNull Command<?, T> command);

    boolean isMailboxSynced(String login);

    /**
     * The folders to sync and those not yet synced are passed as two separate name lists, along
     * with an activity flag. Nothing is returned, so the caller cannot observe completion through
     * this call.
     */
    void syncFolders(List<String> folders, List<String> unsyncedFolders, boolean isActive);

    void stopBackgroundWork();

    /**
     * Returns nothing, so the caller can neither wait for the Runnable nor see whether it failed.
     */
    void postToDataThread(Runnable runnable);

    /**
     * May return null, so callers must check the result. loadCloudInfo delivers the same type
     * through CloudInfoListener.onSuccess, or calls onError.
     */
    @Nullable
    UserMailCloudInfo getCloudInfo(MailboxContext cloudAccountAccessor);

    /**
     * Reports through a Callback wrapping CreateFilterListener, which has four separate outcomes:
     * onCreated with the new ids, onFailed, onRejected and onError, each with a message. The three
     * declared exceptions are thrown to the caller rather than routed to the listener.
     */
    void createFilter(String login, AccessCallBackHolder accessCallBackHolder, FilterParameters parameters,
            Callback<CreateFilterListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException,
            FolderAccess.FolderAccessException;

    /**
     * Returns a future typed with a wildcard, so callers can track completion but cannot read a
     * typed result.
     */
    ObservableFuture<?> prefetchSmartReplies(String login);

    /**
     * contentTypes is a varargs array, so a call that passes no types hands the implementation an
     * empty array, not null.
     */
    void loadMailMessageContent(AccessCallBackHolder accessCallBackHolder, String messageId,
            Callback<GetMailMessageContentListener> callback, RequestInitiator requestInitiator,
            SelectMailContent.ContentType... contentTypes) throws AuthAccess.AuthAccessException,
            FolderAccess.FolderAccessException, DataManagerAccess.DataManagerNotReadyException;

    /**
     * LinkedHashMap keeps the addresses in insertion order, each mapped to a Boolean. The result
     * goes straight to TaxiAddressesListener, not through a Callback.
     */
    void loadTaxiAddresses(LinkedHashMap<String, Boolean> addresses, String messageId, MetaTaxi metaTaxi,
            TaxiAddressesListener listener);

    /**
     * Emails and aliases arrive as two separate lists. SenderNamesLoadListener returns the names
     * as a String array, or calls onNamesLoadFailed.
     */
    void loadSenderNames(AccessCallBackHolder accessCallBackHolder, List<String> emails, List<String> aliases,
            Callback<SenderNamesLoadListener> callback);

    /**
     * Shares its input and return type with handleIntentAsync. Both return a future of
     * CommandStatus, so the caller learns the outcome only by observing the future.
     */
    ObservableFuture<CommandStatus<?>> handleIntentCommand(Intent intent);

    /**
     * The listener is passed directly, and the AccessCallBackHolder comes last here, unlike most
     * other loaders.
     */
    void loadCloudInfo(MailboxContext accessor, CloudInfoListener listener, AccessCallBackHolder accessCallBackHolder);

    void loadAdsConfiguration(LoadAdsConfigurationListener listener);

    void moveAttach(File source, File destination, Callback<MoveAttachListener> callback);

    void refreshUserData(UserDataListener listener);

    ObservableFuture<CommandStatus<?>> checkPushToken();

    /**
     * Dirs and folders are separate name lists, and isRead is a filter flag. The listener receives
     * two counts, total and unread, or onCountLoadFailed.
     */
    void loadMessagesCount(AccessCallBackHolder accessCallBackHolder, List<String> dirs, List<String> folders,
            boolean isRead, Callback<MessagesCountLoadListener> callback);

    void loadSystemProperties(Callback<GetSystemPropertiesListener> callback);

    /**
     * Both the login argument and the result may be null, so callers must handle a missing parent
     * account.
     */
    @Nullable
    String getParentAccount(@Nullable String login);

    MailManager getMailManager();

    /**
     * Returns a Cancelable so the request can be abandoned. The listener may be null.
     * FeeRequestListener reports either a bare fee or a fee with a non-null title and description.
     */
    Cancelable requestFee(@NonNull String from, @NonNull String to, @NonNull String requestIntent, long fee,
            @Nullable FeeRequestListener callback);

    int getUnreadCount(String login);

    /**
     * Pairs with registerObserver. Observers added there are removed here, just as register and
     * unregister pair for ContentObserver and for the profile observers.
     */
    void unregisterObserver(ResourceObserver observer);

    /**
     * Pairs with removeAccountsChangeListener and takes the listener that reports per-profile
     * changes. AccountsListChangeListener, added separately, reports profiles added or removed.
     */
    void addAccountsChangeListener(AccountsChangeListener listener);

    /**
     * Returns a Cancelable. On success the listener receives a File.
     */
    Cancelable makeDebugData(Callback<MakeDebugDataListener> callback);

    /**
     * Pairs with removeFolderNotExistsListener. The listener has a single no-argument callback.
     */
    void setFolderNotExistsListener(OnFolderNotExistsListener listener);

    /**
     * The action type applies to every URL in the collection. Completion arrives through a
     * Callback of OnCompleteListener, which has no error branch.
     */
    void sendAdsStatistic(AdsStatistic.ActionType type, Collection<AdvertisingUrl> statUrls,
            Callback<OnCompleteListener> callback);

    boolean hasMailbox(String login);

    void removeFromCache(String login);

    /**
     * Keyed by a name string. isSyncEnabled reads the flag back by email.
     */
    void setSyncEnabled(String name, boolean newValue);

    /**
     * Delivers one login's filters through GetFiltersListener. getFilters returns a list
     * synchronously, and loadAllFilters yields a FilterAccessor instead.
     */
    void loadFilters(String login, Callback<GetFiltersListener> callback);

    /**
     * Banner place ids are Long values. The result goes to the ad provider's own
     * OnAdLoadedCallback, not to a nested listener.
     */
    void loadBanners(AdConfigProvider.OnAdLoadedCallback callback, AdConfigProvider.BannersParams bannersParams,
            List<Long> bannersPlacesIds);

    void cleanUpDrafts();

    /**
     * The message is located by its HeaderInfo, and loadSequence lists the content types as
     * varargs. OnGetMessageCompleteListener receives the content together with top and bottom
     * banner content, or onFailed with a flag telling cancellation apart from other failures.
     */
    void loadMailMessage(AccessCallBackHolder accessCallBackHolder, HeaderInfo headerInfo,
            RequestInitiator getMessageInitiator, Callback<OnGetMessageCompleteListener> callback,
            SelectMailContent.ContentType... loadSequence) throws AuthAccess.AuthAccessException,
            FolderAccess.FolderAccessException, DataManagerAccess.DataManagerNotReadyException;

    void resetPushState();

    void registerContentObserver(ContentObserver observer);

    /**
     * The returned future is declared without a type argument, so the compiler does not check its
     * result type, unlike loadLastSeenInfo or translateLetter.
     */
    CommandFutureResult executeFilterCommand(FilterParameters parameters)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    /**
     * Typed future carrying UsersLastSeenInfo for the given emails, in the context of the given
     * mailbox.
     */
    CommandFutureResult<UsersLastSeenInfo> loadLastSeenInfo(MailboxContext mailboxContext, List<String> emails)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    boolean isFolderHidden(String login);

    boolean isSyncAllowed();

    List<MailboxProfile> getMailboxProfiles();

    /**
     * Both arguments are annotated non-null. The listener receives the assets as a list of
     * strings.
     */
    void loadAssets(@NonNull List<String> descriptions, @NonNull Callback<LoadAssetsListener> callback);

    /**
     * The attach is named by URL, numeric id and file name together. The returned future is typed
     * with a wildcard.
     */
    CommandFutureResult<?> fetchAttachPreview(String url, long attachId, String attachName)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    /**
     * Addresses the folder by name, while unlockFolder addresses one by numeric id. Both report
     * through OnCompleteStatusListener with onSuccess or onError.
     */
    void clearFolder(String folderName, OnCompleteStatusListener callback);

    /**
     * Opens the current account's protected folder with its password.
     */
    void unlockFolder(long folderId, String password, OnCompleteStatusListener callback);

    /**
     * Picks out one filter by login and token. GetFilterListener returns a single Filter or
     * onError.
     */
    void loadFilter(String login, String token, Callback<GetFilterListener> callback);

    /**
     * Takes a list of MetaThreadEnableState values in one call. The returned future is declared
     * without a type argument.
     */
    CommandFutureResult setMetaThreadStates(List<MetaThreadEnableState> states)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    boolean isPushEnabled(String login);

    boolean isDataLoaded();

    boolean hasPendingSync();

    boolean isFolderSynced(String name);

    void registerObserver(ResourceObserver observer);

    /**
     * The account name uses the JetBrains NotNull annotation and the lists use the AndroidX
     * NonNull one; both are only annotations. Keys and values are passed as two separate lists
     * rather than a map.
     */
    CommandFutureResult<?> changeMessageFlags(@NotNull String accountName, @NonNull List<Long> lastMessageIds,
            @NonNull List<String> keys, @NonNull List<String> values);

    /**
     * Completion comes through OnCompleteListener, which has no error branch.
     */
    void handleBannerClick(AdvertisingBanner banner, Callback<OnCompleteListener> callback);

    void loadAllFilters(Callback<LoadFiltersListener> callback);

    boolean isSyncEnabled(String email);

    /**
     * One of three folder-related accessors, each with a different return type; the others are
     * getFolderManager and getFoldersManager.
     */
    FoldersRepository getFoldersRepository();

    /**
     * Has exactly the same parameters and listener as performAccountAction. AccountActionListener
     * reports onError with a RequestError, or onSuccess with a message, a code and a status.
     */
    void requestAccountAction(AccessCallBackHolder accessCallBackHolder, String login, String phone, String url,
            Callback<AccountActionListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    void reloadProfiles();

    /**
     * The thread is identified by id and folder name, and isExpanded is stored as given. Nothing
     * is returned.
     */
    void updateThreadState(long id, String folderName, boolean isExpanded);

    /**
     * Reports through HelpersRepository.UpdateOperationListener. The similar updateFolderSync and
     * updateAccountSettings also return a boolean at once.
     */
    void setFolderState(String folderName, boolean newValue, HelpersRepository.UpdateOperationListener listener);

    void performAccountAction(AccessCallBackHolder accessCallBackHolder, String login, String phone, String url,
            Callback<AccountActionListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    CommandFutureResult<MailCategoryFeedbackCommand.Result> sendCategoryFeedback(
            MailCategoryFeedbackCommand.Params params)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    /**
     * No callback or return value, so the caller cannot learn whether deletion succeeded.
     */
    void deleteFile(File file);

    ObservableFuture<CommandStatus<?>> syncCancelledTransactions();

    void unregisterContentObserver(ContentObserver contentObserver);

    /**
     * Takes Long positions and reports through the ad provider's callback, as loadBanners does.
     */
    void loadAdsByIds(AdConfigProvider.OnAdLoadedCallback adLoadedCallback, List<Long> positions);

    /**
     * thumbnailSize is an int. LoadThumbnailsListener receives an ArrayList, not just a List, of
     * thumbnail models.
     */
    void loadThumbnails(int thumbnailSize, ThumbnailSource thumbnailSource, Callback<LoadThumbnailsListener> callback);

    /**
     * Accepts a null login yet promises a non-null ParentalMode, so callers never need to check
     * the result for null.
     */
    @NonNull
    ParentalMode getParentalMode(@Nullable String login);

    CommandFutureResult<?> getRefreshCommand();

    void setAccountToken(String token, String login);

    /**
     * Same checked exceptions as createFilter. The token picks out which filter to change.
     * UpdateFilterListener receives the affected ids with a message in both the success and the
     * failure callback.
     */
    void updateFilter(String login, AccessCallBackHolder accessCallBackHolder, FilterParameters parameters,
            String token, Callback<UpdateFilterListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException,
            FolderAccess.FolderAccessException;

    /**
     * Builds a CalculateCounterUseCase bound to the given AccessCallBackHolder and returns it
     * directly, with no declared exceptions.
     */
    CalculateCounterUseCase createCounterUseCase(AccessCallBackHolder accessCallBackHolder);

    /**
     * The only method here that also declares PermissionException. Progress arrives through the
     * ProgressListener, and the Cancelable can stop the download. LoadAttachListener receives a
     * map from String keys to AttachRequest.Result, or onCancelled or onError.
     */
    Cancelable downloadAttaches(Collection<AttachInformation> attaches, String folder, String login, Uri uri,
            ProgressListener<AttachesDownloadCmd.ProgressHolder> progressListener,
            Callback<LoadAttachListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException,
            PermissionAccess.PermissionException;

    void loadSendParams(long messageId, Callback<GetSendMessagePersistParamListener> callback);

    MailEntityRepositoryFactory getEntityRepositoryFactory();

    void addContextListener(ContextChangedListener listener);

    void loadAliases(Callback<LoadAliasesListener> callback);

    /**
     * Returns a future of the persisted send parameters instead of a listener.
     */
    ObservableFuture<List<SendMessagePersistParamsImpl>> getPendingMessagesFuture();

    /**
     * Takes a nullable callback, so callers that do not need completion may pass null.
     * reloadProfiles takes no callback at all.
     */
    void refreshProfiles(@Nullable Callback<OnCompleteListener> onCompleteListener);

    /**
     * One of the phone flows alongside sendPhoneConfirmation, checkPhoneConfirm and
     * updateAccountPhone. Here success carries a String result and errors carry a RequestError.
     */
    void confirmNewPhone(AccessCallBackHolder accessCallBackHolder, String login, String oldPhone, String newPhone,
            Callback<ConfirmNewPhoneListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    /**
     * Returns the PIN storage object. savePin and checkPin run the PIN operations with their own
     * listeners.
     */
    AccountManagerPinStorage getPinStorage();

    /**
     * Unlike most methods, the callback comes before the attach collection.
     * SaveAttachToCloudListener receives the saved names with the folder, or onCancelled or
     * onError.
     */
    void saveAttachesToCloud(AccessCallBackHolder accessCallBackHolder, Callback<SaveAttachToCloudListener> callback,
            Collection<Attach> listAttaches, String where)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    boolean isProfileAuthorized(MailboxProfile currentProfile);

    /**
     * The image is fetched by URL and written under savePath with fileName. The listener receives
     * the resulting Uri or onError.
     */
    void saveWebViewImage(String login, String url, Uri savePath, String fileName,
            Callback<SaveWebViewImageListener> callback);

    void checkPhoneConfirm(AccessCallBackHolder accessCallBackHolder, String login, String phone,
            String securityCode, Callback<CheckPhoneConfirmListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    /**
     * folder may be null, while the serialized item and the callback must not be.
     */
    void cancelDownload(@NonNull String serializedItem, long attachId, @Nullable String folder,
            @NonNull OnCompleteStatusListener callback);

    UndoController getUndoController();

    /**
     * Declares only AuthAccessException, not DataManagerNotReadyException.
     */
    void resetSession() throws AuthAccess.AuthAccessException;

    boolean isCloudEnabled(MailboxContext context);

    /**
     * Entries arrive as a Set, so duplicates, as defined by SyncEntry's equality, are collapsed
     * before the implementation sees them.
     */
    ObservableFuture<?> scheduleSync(Set<PushFolderSyncWorker.SyncEntry> entries);

    void loadPaymentInfo(Callback<OnCompleteListener> callback);

    ObservableFuture<CommandStatus<?>> handlePaymentPush(UpdatePaymentMetaPushMessage pushMessage);

    boolean hasUnreadInOtherAccounts(String login);

    /**
     * Takes the same Account, authority and extras as requestPeriodicSync.
     */
    void requestAccountSync(Account account, String authority, Bundle extras);

    /**
     * The item key type differs by use case: String here for a thread id, Long folder ids in
     * createThreadUseCase, and MailboxSearch in createSearchUseCase.
     */
    LoadItemsUseCase<String> createItemsUseCase(UseCaseAccessor accessor, String threadId, boolean forceLoadFromServer);

    void registerProfileObserver(MailboxProfileResourceObserver observer);

    /**
     * Like loadMailMessage but reports through GetMailMessageListener, which adds an onNotFound
     * branch separate from onError.
     */
    void loadMailMessageHeader(AccessCallBackHolder accessCallBackHolder, HeaderInfo headerInfo,
            Callback<GetMailMessageListener> callback, RequestInitiator requestInitiator,
            SelectMailContent.ContentType... contentType) throws AuthAccess.AuthAccessException,
            FolderAccess.FolderAccessException, DataManagerAccess.DataManagerNotReadyException;

    boolean isSyncRunning();

    /**
     * Takes a raw Command, so its parameter and result types are not checked by the compiler.
     * Returns a Cancelable and reports through ShareAppListener.
     */
    Cancelable executeShareCommand(AccessCallBackHolder accessCallBackHolder, Command command,
            Callback<ShareAppListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    String getCurrentLogin();

    void removeProfile(MailboxProfile profile);

    List<MailboxProfile> getAllProfiles();

    void loadAccountData(AccessCallBackHolder accessCallBackHolder, String email, Callback<OnCompleteListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    NetworkManager getNetworkManager();

    /**
     * Every string argument is non-null and fee is a long. The listener may be null.
     * GooglePayListener echoes the fee in both its completed and failed callbacks.
     */
    Cancelable requestPayment(@NonNull String from, @NonNull String to, @NonNull String requestIntent,
            @NonNull String orderId, @NonNull String paymentCreditCardId, @NonNull String paymentCreditCardTitle,
            @NonNull String paymentCreditCard, @NonNull String name, long fee, @Nullable GooglePayListener callback);

    /**
     * Reads from a Uri into a directory. uploadAttach takes a File instead; both use
     * OnCompleteStatusListener.
     */
    void saveAttachFromUri(Uri uri, File directory, AttachInformation attachInfo,
            Callback<OnCompleteStatusListener> callback);

    void savePin(PinCode pinCode, SavePinListener listener);

    MetaThreadManager getMetaThreadManager();

    /**
     * The ContentResolver is passed in by the caller. AdaptAttachmentsCallback receives the
     * resulting MailAttacheEntry list.
     */
    void adaptAttachments(ContentResolver contentResolver, List<String> selectedAttachments,
            AdaptAttachmentsCallback callback);

    /**
     * The email is JetBrains NotNull. No nullability is declared on the returned profile, here or
     * in getProfileByEmail.
     */
    MailboxProfile findProfile(@NotNull String email);

    /**
     * Returns a future declared without a type argument. getLogoutFuture returns one typed as
     * CommandStatus.
     */
    CommandFutureResult getLogoutCommand()
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    void checkPin(PinCode pinCode, CheckPinListener listener);

    /**
     * Applies one read flag to every message in the list.
     */
    CommandFutureResult<?> changeMessagesStatus(List<MailMessage> messageList, boolean isRead);

    void setContactNotificationsEnabled(String address, boolean enabled, Callback<OnCompleteListener> callback);

    void uploadAttach(File file, AttachInformation attachInfo, Callback<OnCompleteStatusListener> callback);

    /**
     * The required id comes before the varargs ids, so at least one id is always passed:
     * deleteFilters(holder, cb, "a") gives ids an empty array, and ("a", "b", "c") gives ids {"b",
     * "c"}.
     */
    void deleteFilters(AccessCallBackHolder accessCallBackHolder, Callback<DeleteFilterListener> callback, String id,
            String... ids) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    void setAgreeReceiveNewsletters(AccessCallBackHolder accessCallBackHolder, String login, boolean agree,
            Callback<AgreeReceiveNewslettersListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    /**
     * keepFalseIdsAndLoadFromNetwork and allowAccessError are extra flags beyond
     * forceLoadFromServer, all passed straight through.
     */
    LoadItemsUseCase<Long> createThreadUseCase(UseCaseAccessor accessor, Long folderId, boolean forceLoadFromServer,
            boolean allowAccessError, boolean keepFalseIdsAndLoadFromNetwork);

    /**
     * May return null, so callers must check. setLastSyncDate takes a Date, while updateLastSync
     * takes an email and a long.
     */
    @Nullable
    Date getLastSyncDate();

    void loadAdsParameters(GetAdsParametersListener listener);

    void saveRecentSearch(RecentMailboxSearch recentSearch);

    /**
     * Returns a Set of domain strings, so it holds no duplicates.
     */
    Set<String> getDomains();

    void removeAccount(String login);

    ObservableFuture<CommandStatus<?>> handleOrderPush(OrderPush message);

    /**
     * LogoutLastAccountListener receives each profile with an isLast flag. logoutAllAccounts and
     * logoutAccounts add a LogoutAccountAsyncListener for a single final completion.
     */
    void logoutLastAccount(@NotNull MailboxProfile profile, LogoutLastAccountListener callback);

    void addSuccessObserver(SuccessObserver<Object> listener);

    /**
     * Returns the thread directly rather than through a listener or future.
     */
    MailThread getThread(AccessCallBackHolder accessCallBackHolder, String threadId);

    <P> boolean isFeatureAvailable(MailFeature<P> feature, P... settings);

    boolean hasActiveProfile();

    void removeFolderNotExistsListener(OnFolderNotExistsListener onFolderNotExistsListener);

    void logoutAllAccounts(LogoutLastAccountListener logoutListener, LogoutAccountAsyncListener finalListener);

    ObservableFuture<CommandStatus<?>> getLogoutFuture();

    @Nullable
    String getDefaultLogin();

    ObservableFuture<CommandStatus<?>> shrink();

    /**
     * One of several enable switches keyed differently: by account name here, by login in
     * setMailboxEnabled, and by profile in setProfileEnabled.
     */
    void setAccountEnabled(String name, boolean enabled);

    void savePongUrl(String pongUrl, SavePongUrlListener listener);

    /**
     * AccountAuthTypeChangeListener echoes the login and the requested isOAuth value in both
     * onChanged and onChangeFailed.
     */
    void setAuthType(String accountName, boolean isOAuth, AccountAuthTypeChangeListener listener);

    Application getApplicationContext();

    /**
     * UpdateThumbnailsListener receives only the positions that changed, as Integer values, not
     * the thumbnails themselves.
     */
    void loadThumbnailsRange(ThumbnailsRange range, Callback<UpdateThumbnailsListener> callback);

    ObservableFuture<CommandStatus<?>> checkPackages(List<Configuration.PackageCheckerItem> packageList);

    /**
     * isItemsCountIgnore and allowAccessError are boolean options passed with the search.
     */
    LoadItemsUseCase<MailboxSearch> createSearchUseCase(UseCaseAccessor accessor, MailboxSearch search,
            boolean isItemsCountIgnore, boolean allowAccessError);

    ObservableFuture<CommandStatus<?>> pollLocalPushes();

    /**
     * Fetches a header by message id. GetMailMessageHeaderListener returns a MailMessage or
     * onError.
     */
    void loadMessageHeader(AccessCallBackHolder accessCallBackHolder, String messageId,
            Callback<GetMailMessageHeaderListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    /**
     * Marked deprecated, so new call sites get a compiler warning. It uses
     * MetaThreadsOptionChangeListener directly, which reports the new enabled value or onError.
     */
    @Deprecated
    void setMetaThreadsOption(boolean isMetaThreadsEnabled, String login, MetaThreadsOptionChangeListener callback);

    /**
     * Returns a Cancelable. The listener receives a CalcImageAttachSizes.AttachScalesData or
     * onError.
     */
    Cancelable calcImageAttachSizes(List<MailAttacheEntry> listAttaches, Callback<ImageAttachSizesListener> callback);

    /**
     * attachMoneyCount is an int. SelectAttachMoneyListener receives a list of AttachMoney or
     * onError.
     */
    void selectAttachMoney(int attachMoneyCount, Callback<SelectAttachMoneyListener> callback);

    MailboxProfile getProfileByEmail(@NotNull String email);

    void loadUserData(UserDataListener listener);

    boolean isInitialized();

    ContactDataManager getContactDataManager();

    /**
     * Both this method and requestSmartReply pass a ReplyContainer. SmartReplyListener hands a
     * ReplyContainer back with the non-null info, so the listener knows which container the reply
     * belongs to.
     */
    void loadSmartReplies(ReplyContainer replyContainer, String conversationId, SmartReplyListener listener);

    /**
     * Varargs, so a call with no permissions passes an empty array. A missing permission is
     * reported by throwing PermissionException.
     */
    void requirePermissions(Permission... permissions) throws PermissionAccess.PermissionException;

    /**
     * Folders are numeric ids given as varargs, and an empty call passes an empty array.
     * Inaccessibility is reported by throwing AccessibilityException.
     */
    void checkAccessibility(AccessCallBackHolder accessCallBackHolder, long... folders) throws AccessibilityException;

    /**
     * Returns the count as an int synchronously, and may throw instead of answering.
     */
    int getFolderCount(AccessCallBackHolder accessCallBackHolder, long folder)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    ObservableFuture<CommandStatus<?>> uploadRadarEvents();

    void activateMailbox(MailboxContext context, boolean active);

    ObservableFuture<CommandStatus<?>> sendStorageAnalytics();

    /**
     * Returns a boolean at once and also reports through the listener.
     */
    boolean updateAccountSettings(String name, boolean enableTracing, HelpersRepository.UpdateOperationListener listener);

    void logoutProfile(MailboxProfile profile) throws AuthAccess.AuthAccessException;

    /**
     * LoadAddressesListener can report twice: onUpdated with an interim list and onCompleted with
     * a list at the end.
     */
    void loadAddresses(String filter, Callback<LoadAddressesListener> callback);

    void stopSending();

    LoadRepresentationUseCase createRepresentationUseCase(UseCaseAccessor accessor, long threadId, String login);

    ObservableFuture<CommandStatus<?>> handleIntentAsync(Intent intent);

    /**
     * Typed future carrying TranslateLetterCommand.Result, with the usual not-ready and auth
     * exceptions.
     */
    CommandFutureResult<TranslateLetterCommand.Result> translateLetter(TranslateLetterCommand.Params params)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    /**
     * SendMessageListener receives the parameters back on success. sendDraft does the same for a
     * stored draft id.
     */
    void sendMessage(SendMessagePersistParamsImpl params, Callback<SendMessageListener> callback);

    void clearCaches();

    void addAccountsListChangeListener(AccountsListChangeListener listener);

    <P> boolean isFeatureEnabledFor(String login, MailFeature<P> feature, P... settings);

    boolean isProfileActive(MailboxProfile profile);

    /**
     * RefreshAttachLinksListener receives a new list of AttachLink or onError.
     */
    void refreshAttachLinks(AccessCallBackHolder accessCallBackHolder, MailMessageContent content,
            Callback<RefreshAttachLinksListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    void requestSmartReply(ReplyContainer replyContainer, SmartReplyListener listener);

    /**
     * Typed future carrying the attach URL string for a numeric id.
     */
    CommandFutureResult<String> getAttachUrl(long attachId)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    void clearAccountCache(String email);

    void unregisterProfileObserver(MailboxProfileResourceObserver observer);

    /**
     * Has the same parameters as setPushFilterEnabled; both take a PushFilter and a flag.
     */
    void updatePushFilter(PushFilter pushFilter, boolean enabled);

    void removeContextListener(ContextChangedListener listener);

    void setPushFilterEnabled(PushFilter pushFilter, boolean enabled);

    void updateLastSync(String email, long date);

    ObservableFuture<CommandStatus<?>> sendPong(String pongUrl);

    /**
     * All arguments are non-null. The listener receives the resulting body string.
     */
    void appendScriptsToMailBody(@NonNull MailPalette palette, @NonNull String body,
            @NonNull Callback<AppendScriptsToMailBodyListener> callback);

    /**
     * Unlike most methods, completion uses the command-level OnCommandCompleted, and progress uses
     * ChangeAvatarCommand.ProgressData. Returns a Cancelable.
     */
    Cancelable changeAvatar(MailboxContext account, String path,
            ProgressListener<ChangeAvatarCommand.ProgressData> listener, OnCommandCompleted callback);

    List<Filter> getFilters(String login);

    void applyTransactionCategory(MailItemTransactionCategory category, String messageId, boolean isSelected);

    /**
     * Returns the alias query as a future of AsyncDbHandler.CommonResponse. loadAliases delivers
     * aliases through a listener, and fetchAliases returns nothing.
     */
    CommandFutureResult<AsyncDbHandler.CommonResponse<Alias, ?>> loadAliasesCommand();

    void updateAccountPhone(AccessCallBackHolder accessCallBackHolder, String login, String oldPhone, String newPhone,
            Callback<OnCompleteListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    /**
     * The accounts list is JetBrains NotNull. Three listeners report per-account logout, the final
     * async completion and overall completion.
     */
    void logoutAccounts(@NotNull List<MailboxContext> accounts, LogoutLastAccountListener logoutListener,
            LogoutAccountAsyncListener finalListener, OnCompleteListener onCompleteListener);

    /**
     * Addresses the message by folder name and numeric id. SelectMailContentListener has no error
     * branch.
     */
    void selectMailContent(AccessCallBackHolder accessCallBackHolder, String folder, long id,
            Callback<SelectMailContentListener> callback) throws AuthAccess.AuthAccessException,
            FolderAccess.FolderAccessException, DataManagerAccess.DataManagerNotReadyException;

    DeleteAccountRepository getDeleteAccountRepository();

    void resetFilters(String login);

    void removeAccountsChangeListener(AccountsChangeListener listener);

    /**
     * fee is a boxed Long and may be null, as may login. Status and type are required. count is a
     * plain int.
     */
    void updatePaymentStatus(@NonNull String orderId, @Nullable String login, @Nullable Long fee,
            @NonNull MailPaymentsMeta.Status status, @NonNull MailPaymentsMeta.Type type, int count);

    MailBoxFolderManager getFolderManager();

    void setMailboxEnabled(String login, boolean enabled);

    void removeAlias(String alias);

    void sendDraft(long id, SendMessagePersistParamsImpl paramsFromIntent, Callback<SendMessageListener> callback);

    void fetchAliases();

    void setLastSyncDate(Date date);

    void setProfileEnabled(MailboxProfile profile, boolean enabled);

    FoldersManager getFoldersManager();

    MailboxContext getMailboxContext();

    void requestPeriodicSync(Account account, String authority, Bundle extras);

    void changeAccountSettings(AccessCallBackHolder accessCallBackHolder, String login,
            Callback<AccountActionListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    PersonalDataProcessingManager getPersonalDataProcessingManager();

    /**
     * The Bundle extras alone decide which command runs. The outcome is visible only through the
     * returned future.
     */
    ObservableFuture<CommandStatus<?>> executeBundleCommand(Bundle extras);

    /**
     * LoadServerAdsListener tells onEmpty apart from onError, so no ads is not reported as a
     * failure.
     */
    void loadServerAds(AdvertisingContentInfo advertisingContentInfo, LoadServerAdsListener listener);

    CommandFutureResult<?> getEmailCommand(@NotNull String login);

    boolean updateFolderSync(String folderName, boolean newValue, HelpersRepository.UpdateOperationListener listener);

    ThreadManager getThreadManager();

    void sendPhoneConfirmation(AccessCallBackHolder accessCallBackHolder, String login, String phone,
            Callback<AccountActionListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    /**
     * The command to cancel is named by login and by its OnCommandCompleted object, not by an id.
     */
    void cancelCommand(String login, OnCommandCompleted command);

    AdsManager getAdsManager();

    void setSyncPaused(boolean syncPaused);

    @Deprecated
    void setAccountPushEnabled(String login, boolean value, HelpersRepository.UpdateOperationListener listener);

    /**
     * TerminateSessionListener has three outcomes; onWarning and onError both carry a message.
     */
    void terminateSession(String token, Callback<TerminateSessionListener> callback);

    boolean isThreadsEnabled(@NonNull String login);

    ObservableFuture<CommandStatus<?>> sendPongRequests();

    /**
     * All arguments are non-null. No callback or return value reports the outcome.
     */
    void saveBitmap(@NonNull Bitmap bitmap, @NonNull Uri path, @NonNull String imageId);

    <T> void lockSync(LockSyncUntil<T> lockSync);

    /**
     * LoadThreadRepresentationsListener receives a MailThreadRepresentation list or onError.
     */
    void loadThreadRepresentations(String login, String threadId, Callback<LoadThreadRepresentationsListener> callback);

    MailMessage getMessage(String login, String id);

    void addAttachMoney(AttachMoney attachMoney, String login);

    void setCallerIdentification(@NonNull CallerIdentification callerIdentification);

    CommandFutureResult<VkCountersInfo> getVkCounters();

    /**
     * Completion comes through OnCompleteListener, which has no error branch.
     */
    void updateCounters(MailboxContext mailboxContext, Callback<OnCompleteListener> callback);

    String getFullName(String login);

    /**
     * Receives the adapted attachment entries produced by adaptAttachments.
     */
    interface AdaptAttachmentsCallback {
        void onAdapted(List<MailAttacheEntry> attaches);
    }

    /**
     * Called once, with no arguments, after the logout methods that accept it have finished.
     */
    interface LogoutAccountAsyncListener {
        void onLogoutCompleted();
    }

    /**
     * Only onStateChanged is annotated as running on the UI thread; onExecutorSelected carries no
     * thread annotation.
     */
    interface RequestArbiterStateListener {
        @UiThread
        void onStateChanged();

        void onExecutorSelected(ExecutorSelector selector);
    }

    /**
     * Declares no methods, so it serves only as a type. getVkCounters returns a future instead.
     */
    interface GetVkCountersInfoListener {}

    interface LoadAliasesListener {
        void onCompleted(@NonNull List<Alias> aliases);
    }

    interface CloudInfoListener {
        void onSuccess(UserMailCloudInfo info);

        void onError();
    }

    interface LoadThreadRepresentationsListener {
        void onLoaded(List<MailThreadRepresentation> representations);

        void onError();
    }

    interface SavePongUrlListener {
        void onSuccess();
    }

    /**
     * onError carries an isFatal flag, so a listener can tell a fatal failure from a recoverable
     * one.
     */
    interface HeaderEventListener {
        void onSuccess(long id);

        void onError(HeaderEventError error, boolean isFatal);
    }

    interface MoveAttachListener {
        void onMoved(File file);

        void onError();
    }

    interface TaxiAddressesListener {
        void onResult(@NonNull Result result);
    }

    interface GooglePayListener {
        void onPaymentCompleted(long fee);

        void onPaymentFailed(long fee);
    }

    /**
     * onFee gives only the amount. onFeeWithDetails adds a non-null title and description.
     */
    interface FeeRequestListener {
        void onFee(long fee);

        void onFeeWithDetails(@NonNull String title, @NonNull String description, long fee);
    }

    interface SmartReplyListener {
        void onSmartReplyLoaded(ReplyContainer replyContainer, @NonNull SmartReplyInfo smartReplyInfo);
    }

    interface SaveWebViewImageListener {
        void onSaved(Uri uri);

        void onError();
    }

    /**
     * Three separate outcomes. Only onLoaded carries data: results keyed by String.
     */
    interface LoadAttachListener {
        void onCancelled();

        void onError();

        void onLoaded(Map<String, AttachRequest.Result> results);
    }

    interface SendMessageListener {
        void onSuccess(SendMessagePersistParamsImpl params);

        void onError();
    }

    /**
     * Declares no methods. ChangeAvatarListener, SetPersonalDataProcessingListener,
     * GetSearchSuggestionsListener, TokenFromAimSidStatus and LoadLocalAdsListener are likewise
     * empty.
     */
    interface DeleteAccountListener {}

    interface AccountActionListener {
        void onError(RequestError error);

        void onSuccess(String message, int code, int status);
    }

    /**
     * onFailed's flag separates cancellation from other failures. onMessageLoaded brings banner
     * content for above and below the message.
     */
    interface OnGetMessageCompleteListener {
        void onFailed(boolean isCancelled);

        void onMessageLoaded(MailMessageContent content, BannersContent topBanners, BannersContent bottomBanners);
    }

    interface ShareAppListener {
        void onError();

        void onSuccess();
    }

    interface GetSendMessagePersistParamListener {
        void onLoaded(@NotNull SendMessagePersistParamsImpl params);

        void onError();
    }

    interface ConfirmNewPhoneListener {
        void onError(RequestError error);

        void onSuccess(String result);
    }

    interface CheckPhoneConfirmListener {
        void onError(RequestError error);

        void onSuccess(String result);
    }

    interface UpdateFilterListener {
        void onUpdated(List<String> ids, String message);

        void onUpdateFailed(List<String> ids, String message);
    }

    /**
     * Failure is split three ways, into onFailed, onRejected and onError, each with a message.
     * Only onCreated returns ids.
     */
    interface CreateFilterListener {
        void onCreated(List<String> ids);

        void onFailed(String message);

        void onRejected(String message);

        void onError(String message);
    }

    interface ChangeAvatarListener {}

    interface ChangeNameListener {
        void onError(String message);

        void onSuccess();
    }

    interface AgreeReceiveNewslettersListener {
        void onError();

        void onSuccess();
    }

    interface SetPersonalDataProcessingListener {}

    interface TerminateSessionListener {
        void onWarning(String message);

        void onError(String message);

        void onSuccess();
    }

    interface DeleteFilterListener {
        void onError(String message);

        void onSuccess();
    }

    /**
     * Same three-way shape as TerminateSessionListener: a warning and an error, each with a
     * message, and a plain success.
     */
    interface ChangeFolderListener {
        void onWarning(String message);

        void onError(String message);

        void onSuccess();
    }

    interface SaveAttachToCloudListener {
        void onSaved(List<String> names, String folder);

        void onCancelled();

        void onError();
    }

    interface RefreshAttachLinksListener {
        void onRefreshed(List<AttachLink> links);

        void onError();
    }

    interface GetSearchSuggestionsListener {}

    interface GetMailMessageListener {
        void onNotFound();

        void onMessageLoaded(MailMessageContent content);

        void onError();
    }

    interface GetMailMessageContentListener {
        void onMessageLoaded(MailMessageContent content);

        void onError();
    }

    interface GetMailMessageHeaderListener {
        void onError();

        void onSuccess(MailMessage message);
    }

    interface OnCompleteStatusListener {
        void onError();

        void onSuccess();
    }

    interface OnCompleteListener {
        void onCompleted();
    }

    /**
     * The target is the listener a Callback supplies. It must be non-null, so a Callback with no
     * listener should skip calling call.
     */
    interface Call<T> {
        void call(@NonNull T target);
    }

    /**
     * The data layer hands the Callback a Call instead of the listener itself, so the Callback
     * alone decides whether, when and against which listener the result is delivered.
     */
    interface Callback<T> {
        void handle(Call<T> call);
    }

    /**
     * Reports two counts at once; the first is total and the second is unread.
     */
    interface MessagesCountLoadListener {
        void onCountLoaded(int total, int unread);

        void onCountLoadFailed();
    }

    interface SenderNamesLoadListener {
        void onNamesLoadFailed();

        void onNamesLoaded(String[] names);
    }

    interface OnFolderNotExistsListener {
        void onFolderNotExists();
    }

    /**
     * Reports profiles added to or removed from the list. AccountsChangeListener reports changes
     * to an existing profile.
     */
    interface AccountsListChangeListener {
        void onAccountAdded(@NonNull MailboxProfile profile);

        void onAccountRemoved(@NonNull MailboxProfile profile);
    }

    interface UserDataListener {
        void onUserDataLoaded(@NonNull MailboxProfile profile, @NonNull GetUserDataResult result);
    }

    interface AccountsChangeListener {
        void onAccountChanged(@NonNull MailboxProfile profile);

        void onAccountStateChanged(@NonNull MailboxProfile profile);
    }

    interface MetaThreadsOptionChangeListener {
        void onOptionChanged(boolean enabled);

        void onError();
    }

    interface ContextChangedListener {
        void onContextChanged(MailboxContext context);
    }

    interface AccountAuthTypeChangeListener {
        void onChanged(String login, boolean isOAuth);

        void onChangeFailed(String login, boolean isOAuth);
    }

    interface LoadAddressesListener {
        void onUpdated(List<AddressViewModel> addresses);

        void onCompleted(List<AddressViewModel> addresses);
    }

    /**
     * Supplies its future through a factory method rather than as a ready future, so the future
     * exists only once createFuture is invoked.
     */
    interface LockSyncUntil<T> {
        ObservableFuture<T> createFuture();
    }

    interface LogoutLastAccountListener {
        void onLogout(MailboxProfile profile, boolean isLast);
    }

    interface LoadAssetsListener {
        void onCompleted(List<String> assets);
    }

    interface AppendScriptsToMailBodyListener {
        void onScriptsAppended(String body);
    }

    interface GetAdsParametersListener {
        void onParametersLoaded(AdvertisingParameters parameters);
    }

    interface SelectAttachMoneyListener {
        void onLoaded(List<AttachMoney> attachMoneyList);

        void onError();
    }

    interface MakeDebugDataListener {
        void onSuccess(File file);

        void onError();
    }

    interface GetFilterListener {
        void onSuccess(Filter filter);

        void onError();
    }

    interface GetFiltersListener {
        void onSuccess(List<Filter> filters);

        void onError();
    }

    interface GetSystemPropertiesListener {
        void onSuccess(String properties);
    }

    interface UpdateThumbnailsListener {
        void onUpdated(List<Integer> positions);
    }

    interface LoadThumbnailsListener {
        void onLoaded(ArrayList<ThumbnailViewModel> thumbnails);
    }

    interface SelectMailContentListener {
        void onMessageLoaded(MailMessageContent content);
    }

    interface TokenFromAimSidStatus {}

    interface LoadFiltersListener {
        void onError();

        void onSuccess(FilterAccessor filterAccessor);
    }

    /**
     * Same onLoaded type as LoadServerAdsListener, but with no separate empty outcome.
     */
    interface LoadAdsConfigurationListener {
        void onLoaded(AdsConfiguration configuration);

        void onError();
    }

    interface LoadLocalAdsListener {}

    interface LoadServerAdsListener {
        void onLoaded(AdsConfiguration configuration);

        void onEmpty();

        void onError();
    }

    /**
     * Reports the calculated scale data for image attachments or onError; used by
     * calcImageAttachSizes.
     */
    interface ImageAttachSizesListener {
        void onSizesCalculated(CalcImageAttachSizes.AttachScalesData data);

        void onError();
    }
}
