package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.ads.model.source.remote.AdConfigProvider;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.cmd.database.AdvertisingContentInfo;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.GetMailsAndThreadRepresentaionsByIds;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.server.AttachesDownloadCmd;
import ru.pelraro.data.cmd.server.ChangeAvatarCommand;
import ru.pelraro.data.cmd.server.LoadMessageContentCmd;
import ru.pelraro.data.cmd.server.MailCategoryFeedbackCommand;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.TranslateLetterCommand;
import ru.pelraro.data.entities.Alias;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.AdvertisingUrl;
import ru.pelraro.error_resolver.interceptor.CommandFutureResult;
import ru.pelraro.filemanager.thumbsource.ThumbnailSource;
import ru.pelraro.logic.cmd.UndoController;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.AuthAccess;
import ru.pelraro.logic.content.ContactDataManager;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.DataManagerAccess;
import ru.pelraro.logic.content.FolderAccess;
import ru.pelraro.logic.content.FoldersManager;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailBoxFolderManager;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailManager;
import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MetaTaxi;
import ru.pelraro.logic.content.MetaThreadEnableState;
import ru.pelraro.logic.content.MetaThreadManager;
import ru.pelraro.logic.content.PermissionAccess;
import ru.pelraro.logic.content.ThreadManager;
import ru.pelraro.logic.content.ThumbnailsRange;
import ru.pelraro.logic.content.UserMailCloudInfo;
import ru.pelraro.logic.content.VkCountersInfo;
import ru.pelraro.logic.content.ad.AdsManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.helpers.HelpersRepository;
import ru.pelraro.logic.mytarget.AppwallAdWrapper;
import ru.pelraro.logic.mytarget.MyTargetAdsManager;
import ru.pelraro.logic.personaldata.PersonalDataProcessingManager;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.pin.AccountManagerPinStorage;
import ru.pelraro.pin.PinCode;
import ru.pelraro.pin.check.CheckPinListener;
import ru.pelraro.pin.check.SavePinListener;
import ru.pelraro.ui.addressbook.model.UsersLastSeenInfo;
import ru.pelraro.ui.fragments.adapter.MyTargetSection;
import ru.pelraro.ui.fragments.mailbox.DeleteAccountRepository;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;
import ru.pelraro.ui.fragments.mailbox.MailPalette;
import ru.pelraro.ui.fragments.mailbox.fastreply.ReplyContainer;

/**
 * The data manager the application runs on. What CommonDataManager leaves open is done here; the
 * operations whose commands are not written yet throw UnsupportedOperationException.
 */
public class DefaultDataManagerImpl extends CommonDataManager {

    public DefaultDataManagerImpl(Application application, String login) {
        super(application, login);
    }

    @Override
    @Nullable
    public ContextualMailBoxFolder getFolder(AccessCallBackHolder accessCallBackHolder, long folderId) {
        final MailBoxFolder folder = getMailCache().getFolderCache().getById(folderId);
        return folder == null ? null : new ContextualMailBoxFolder(folder);
    }

    @Override
    @NonNull
    public List<MailBoxFolder> getFolders(AccessCallBackHolder accessCallBackHolder)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        final String login = checkCurrentAccess();
        final List<MailBoxFolder> folders = new ArrayList<>();
        for (MailBoxFolder folder : getMailCache().getFolderCache().getAll()) {
            if (folder.getAccountName().equals(login)) {
                folders.add(folder);
            }
        }
        Collections.sort(folders);
        return folders;
    }

    @Override
    public void refreshThreadsState(String login) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isMailboxSynced(String login) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void syncFolders(List<String> folders, List<String> emptyList, boolean isActive) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void stopBackgroundWork() {
        throw new UnsupportedOperationException();
    }

    @Override
    @Nullable
    public UserMailCloudInfo getCloudInfo(MailboxContext cloudAccountAccessor) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void createFilter(String login, AccessCallBackHolder accessCallBackHolder, FilterParameters parameters,
            Callback<CreateFilterListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException,
            FolderAccess.FolderAccessException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void loadMailMessageContent(AccessCallBackHolder accessCallBackHolder, String messageId,
            Callback<GetMailMessageContentListener> callback, RequestInitiator requestInitiator,
            SelectMailContent.ContentType... contentTypes)
            throws AuthAccess.AuthAccessException, FolderAccess.FolderAccessException,
            DataManagerAccess.DataManagerNotReadyException {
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
        throw new UnsupportedOperationException();
    }

    @Override
    public void loadSenderNames(AccessCallBackHolder accessCallBackHolder, List<String> emails, List<String> aliases,
            Callback<SenderNamesLoadListener> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void loadCloudInfo(MailboxContext accessor, CloudInfoListener listener,
            AccessCallBackHolder accessCallBackHolder) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void loadAdsConfiguration(LoadAdsConfigurationListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void moveAttach(File source, File destination, Callback<MoveAttachListener> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void refreshUserData(UserDataListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void loadMessagesCount(AccessCallBackHolder accessCallBackHolder, List<String> dirs, List<String> folders,
            boolean isRead, Callback<MessagesCountLoadListener> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void loadSystemProperties(Callback<GetSystemPropertiesListener> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public MailManager getMailManager() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Cancelable requestFee(@NonNull String from, @NonNull String to, @NonNull String requestIntent, long fee,
            @Nullable FeeRequestListener callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addAccountsChangeListener(AccountsChangeListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Cancelable makeDebugData(Callback<MakeDebugDataListener> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setFolderNotExistsListener(OnFolderNotExistsListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void sendAdsStatistic(AdsStatistic.ActionType type, Collection<AdvertisingUrl> statUrls,
            Callback<OnCompleteListener> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeFromCache(String login) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setSyncEnabled(String name, boolean newValue) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void loadFilters(String login, Callback<GetFiltersListener> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void loadBanners(AdConfigProvider.OnAdLoadedCallback callback,
            AdConfigProvider.BannersParams bannersParams, List<Long> bannersPlacesIds) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void cleanUpDrafts() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void loadMailMessage(AccessCallBackHolder accessCallBackHolder, HeaderInfo headerInfo,
            RequestInitiator getMessageInitiator, Callback<OnGetMessageCompleteListener> callback,
            SelectMailContent.ContentType... loadSequence)
            throws AuthAccess.AuthAccessException, FolderAccess.FolderAccessException,
            DataManagerAccess.DataManagerNotReadyException {
        final String login = checkCurrentAccess();
        checkAccessibility(accessCallBackHolder, headerInfo.getFolderId());
        loadContent(login, headerInfo.getMailMessageId(), status -> {
            final MailMessageContent content = contentOf(status);
            callback.handle(listener -> {
                if (content != null) {
                    listener.onMessageLoaded(content, null, null);
                } else {
                    listener.onFailed(false);
                }
            });
        });
    }

    @Override
    public void resetPushState() {
        throw new UnsupportedOperationException();
    }

    @Override
    public CommandFutureResult executeFilterCommand(FilterParameters parameters)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        throw new UnsupportedOperationException();
    }

    @Override
    public CommandFutureResult<UsersLastSeenInfo> loadLastSeenInfo(MailboxContext mailboxContext, List<String> emails)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<MailboxProfile> getMailboxProfiles() {
        return getAllProfiles();
    }

    @Override
    public void loadAssets(@NonNull List<String> descriptions, @NonNull Callback<LoadAssetsListener> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public CommandFutureResult<List<MyTargetSection>> loadAppwallSections(List<AppwallAdWrapper> adWrappers) {
        throw new UnsupportedOperationException();
    }

    @Override
    public CommandFutureResult<?> fetchAttachPreview(String url, long attachId, String attachName)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clearFolder(String folderName, OnCompleteStatusListener callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void loadFilter(String login, String token, Callback<GetFilterListener> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public CommandFutureResult setMetaThreadStates(List<MetaThreadEnableState> states)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isPushEnabled(String login) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isDataLoaded() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isFolderSynced(String name) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void loadAppwallAds(List<AppwallAdWrapper> adWrappers,
            Callback<MyTargetAdsManager.LoadAdsListener> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void handleBannerClick(AdvertisingBanner banner, Callback<OnCompleteListener> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void loadAllFilters(Callback<LoadFiltersListener> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isSyncEnabled(String email) {
        throw new UnsupportedOperationException();
    }

    @Override
    public FoldersRepository getFoldersRepository() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void requestAccountAction(AccessCallBackHolder accessCallBackHolder, String login, String phone,
            String url, Callback<AccountActionListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void reloadProfiles() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateThreadState(long id, String folderName, boolean isExpanded) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setFolderState(String folderName, boolean newValue,
            HelpersRepository.UpdateOperationListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void performAccountAction(AccessCallBackHolder accessCallBackHolder, String login, String phone,
            String url, Callback<AccountActionListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        throw new UnsupportedOperationException();
    }

    @Override
    public CommandFutureResult<MailCategoryFeedbackCommand.Result> sendCategoryFeedback(
            MailCategoryFeedbackCommand.Params params)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void deleteFile(File file) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void loadAdsByIds(AdConfigProvider.OnAdLoadedCallback adLoadedCallback, List<Long> positions) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void loadThumbnails(int thumbnailSize, ThumbnailSource thumbnailSource,
            Callback<LoadThumbnailsListener> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public CommandFutureResult<?> getRefreshCommand() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setAccountToken(String token, String login) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateFilter(String login, AccessCallBackHolder accessCallBackHolder, FilterParameters parameters,
            String token, Callback<UpdateFilterListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException,
            FolderAccess.FolderAccessException {
        throw new UnsupportedOperationException();
    }

    @Override
    public Cancelable downloadAttaches(Collection<AttachInformation> attaches, String folder, String login, Uri uri,
            ProgressListener<AttachesDownloadCmd.ProgressHolder> progressListener,
            Callback<LoadAttachListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException,
            PermissionAccess.PermissionException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void loadSendParams(long messageId, Callback<GetSendMessagePersistParamListener> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void loadAliases(Callback<LoadAliasesListener> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ObservableFuture<List<SendMessagePersistParamsImpl>> getPendingMessagesFuture() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void confirmNewPhone(AccessCallBackHolder accessCallBackHolder, String login, String oldPhone,
            String newPhone, Callback<ConfirmNewPhoneListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        throw new UnsupportedOperationException();
    }

    @Override
    public AccountManagerPinStorage getPinStorage() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void saveAttachesToCloud(AccessCallBackHolder accessCallBackHolder,
            Callback<SaveAttachToCloudListener> callback, Collection<Attach> listAttaches, String where)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isProfileAuthorized(MailboxProfile currentProfile) {
        return BaseMailboxContext.isAccountAccessible(getApplicationContext(), currentProfile.getLogin());
    }

    @Override
    public void saveWebViewImage(String login, String url, Uri savePath, String fileName,
            Callback<SaveWebViewImageListener> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void checkPhoneConfirm(AccessCallBackHolder accessCallBackHolder, String login, String phone,
            String securityCode, Callback<CheckPhoneConfirmListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void cancelDownload(@NonNull String serializedItem, long attachId, @Nullable String folder,
            @NonNull OnCompleteStatusListener callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public UndoController getUndoController() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isCloudEnabled(MailboxContext context) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void loadPaymentInfo(Callback<OnCompleteListener> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void requestAccountSync(Account account, String authority, Bundle extras) {
        throw new UnsupportedOperationException();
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
        throw new UnsupportedOperationException();
    }

    @Override
    public Cancelable executeShareCommand(AccessCallBackHolder accessCallBackHolder, Command command,
            Callback<ShareAppListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void loadAccountData(AccessCallBackHolder accessCallBackHolder, String email,
            Callback<OnCompleteListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        throw new UnsupportedOperationException();
    }

    @Override
    public Cancelable requestPayment(@NonNull String from, @NonNull String to, @NonNull String requestIntent,
            @NonNull String orderId, @NonNull String paymentCreditCardId, @NonNull String paymentCreditCardTitle,
            @NonNull String paymentCreditCard, @NonNull String name, long fee, @Nullable GooglePayListener callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void saveAttachFromUri(Uri uri, File directory, AttachInformation attachInfo,
            Callback<OnCompleteStatusListener> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void savePin(PinCode pinCode, SavePinListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public MetaThreadManager getMetaThreadManager() {
        throw new UnsupportedOperationException();
    }

    @Override
    public CommandFutureResult getLogoutCommand()
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void checkPin(PinCode pinCode, CheckPinListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public CommandFutureResult<?> changeMessagesStatus(List<MailMessage> messageList, boolean isRead) {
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
        throw new UnsupportedOperationException();
    }

    @Override
    public void deleteFilters(AccessCallBackHolder accessCallBackHolder, Callback<DeleteFilterListener> callback,
            String id, String... ids)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setAgreeReceiveNewsletters(AccessCallBackHolder accessCallBackHolder, String login, boolean agree,
            Callback<AgreeReceiveNewslettersListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        throw new UnsupportedOperationException();
    }

    @Override
    @Nullable
    public Date getLastSyncDate() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void loadAdsParameters(GetAdsParametersListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void saveRecentSearch(RecentMailboxSearch recentSearch) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void logoutLastAccount(@NotNull MailboxProfile profile, LogoutLastAccountListener callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public MailThread getThread(AccessCallBackHolder accessCallBackHolder, String threadId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean hasActiveProfile() {
        final MailboxProfile profile = getCurrentContext().getProfile();
        return profile != null && isProfileActive(profile);
    }

    @Override
    public void removeFolderNotExistsListener(OnFolderNotExistsListener onFolderNotExistsListener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void logoutAllAccounts(LogoutLastAccountListener logoutListener, LogoutAccountAsyncListener finalListener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ObservableFuture<CommandStatus<?>> getLogoutFuture() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setAccountEnabled(String name, boolean enabled) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void savePongUrl(String pongUrl, SavePongUrlListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setAuthType(String accountName, boolean isOAuth, AccountAuthTypeChangeListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void loadThumbnailsRange(ThumbnailsRange range, Callback<UpdateThumbnailsListener> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void loadMessageHeader(AccessCallBackHolder accessCallBackHolder, String messageId,
            Callback<GetMailMessageHeaderListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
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
        throw new UnsupportedOperationException();
    }

    @Override
    public Cancelable calcImageAttachSizes(List<MailAttacheEntry> listAttaches,
            Callback<ImageAttachSizesListener> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void selectAttachMoney(int attachMoneyCount, Callback<SelectAttachMoneyListener> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public MailboxProfile getProfileByEmail(@NotNull String email) {
        return findProfile(email);
    }

    @Override
    public void loadUserData(UserDataListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ContactDataManager getContactDataManager() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void loadSmartReplies(ReplyContainer replyContainer, String conversationId, SmartReplyListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void activateMailbox(MailboxContext context, boolean active) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean updateAccountSettings(String name, boolean enableTracing,
            HelpersRepository.UpdateOperationListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void stopSending() {
        throw new UnsupportedOperationException();
    }

    @Override
    public CommandFutureResult<TranslateLetterCommand.Result> translateLetter(TranslateLetterCommand.Params params)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void sendMessage(SendMessagePersistParamsImpl params, Callback<SendMessageListener> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clearCaches() {
        clearAllCaches();
    }

    @Override
    public void addAccountsListChangeListener(AccountsListChangeListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isProfileActive(MailboxProfile profile) {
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
        throw new UnsupportedOperationException();
    }

    @Override
    public void requestSmartReply(ReplyContainer replyContainer, SmartReplyListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public CommandFutureResult<String> getAttachUrl(long attachId)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clearAccountCache(String email) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updatePushFilter(PushFilter pushFilter, boolean enabled) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setPushFilterEnabled(PushFilter pushFilter, boolean enabled) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateLastSync(String email, long date) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void appendScriptsToMailBody(@NonNull MailPalette palette, @NonNull String body,
            @NonNull Callback<AppendScriptsToMailBodyListener> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Cancelable changeAvatar(MailboxContext account, String curOrig,
            ProgressListener<ChangeAvatarCommand.ProgressData> listener, OnCommandCompleted callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Filter> getFilters(String login) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void applyTransactionCategory(MailItemTransactionCategory category, String messageId, boolean isSelected) {
        throw new UnsupportedOperationException();
    }

    @Override
    public CommandFutureResult<AsyncDbHandler.CommonResponse<Alias, ?>> loadAliasesCommand() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateAccountPhone(AccessCallBackHolder accessCallBackHolder, String login, String oldPhone,
            String newPhone, Callback<OnCompleteListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void logoutAccounts(@NotNull List<MailboxContext> accounts, LogoutLastAccountListener logoutListener,
            LogoutAccountAsyncListener finalListener, OnCompleteListener onCompleteListener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void selectMailContent(AccessCallBackHolder accessCallBackHolder, String folder, long id,
            Callback<SelectMailContentListener> callback)
            throws AuthAccess.AuthAccessException, FolderAccess.FolderAccessException,
            DataManagerAccess.DataManagerNotReadyException {
        throw new UnsupportedOperationException();
    }

    @Override
    public DeleteAccountRepository getDeleteAccountRepository() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void resetFilters(String key) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeAccountsChangeListener(AccountsChangeListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updatePaymentStatus(@NonNull String orderId, @Nullable String login, @Nullable Long fee,
            @NonNull MailPaymentsMeta.Status status, @NonNull MailPaymentsMeta.Type type, int count) {
        throw new UnsupportedOperationException();
    }

    @Override
    public MailBoxFolderManager getFolderManager() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setMailboxEnabled(String login, boolean enabled) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeAlias(String alias) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void sendDraft(long id, SendMessagePersistParamsImpl paramsFromIntent,
            Callback<SendMessageListener> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void fetchAliases() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setLastSyncDate(Date date) {
        throw new UnsupportedOperationException();
    }

    @Override
    public FoldersManager getFoldersManager() {
        return this;
    }

    @Override
    public void requestPeriodicSync(Account account, String authority, Bundle extras) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void changeAccountSettings(AccessCallBackHolder accessCallBackHolder, String login,
            Callback<AccountActionListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        throw new UnsupportedOperationException();
    }

    @Override
    public PersonalDataProcessingManager getPersonalDataProcessingManager() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void loadServerAds(AdvertisingContentInfo advertisingContentInfo, LoadServerAdsListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public CommandFutureResult<?> getEmailCommand(@NotNull String login) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean updateFolderSync(String folderName, boolean newValue,
            HelpersRepository.UpdateOperationListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ThreadManager getThreadManager() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void sendPhoneConfirmation(AccessCallBackHolder accessCallBackHolder, String login, String phone,
            Callback<AccountActionListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void cancelCommand(String login, OnCommandCompleted command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public AdsManager getAdsManager() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setSyncPaused(boolean syncPaused) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public void setAccountPushEnabled(String login, boolean value, HelpersRepository.UpdateOperationListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void terminateSession(String token, Callback<TerminateSessionListener> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public <T> void lockSync(LockSyncUntil<T> lockSync) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void loadThreadRepresentations(String login, String threadId,
            Callback<LoadThreadRepresentationsListener> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addAttachMoney(AttachMoney attachMoney, String login) {
        throw new UnsupportedOperationException();
    }

    @Override
    public CommandFutureResult<VkCountersInfo> getVkCounters() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateCounters(MailboxContext mailboxContext, Callback<OnCompleteListener> callback) {
        throw new UnsupportedOperationException();
    }

    /**
     * Checks that the data manager is initialized and the current account authorized, and gives
     * the current login.
     */
    private String checkCurrentAccess()
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        final MailboxContext context = getCurrentContext();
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
            callback.onCompleted(status != null ? status : new CommandStatus.ERROR<>());
        });
    }

    @Nullable
    private static MailMessageContent contentOf(CommandStatus<?> status) {
        return status instanceof CommandStatus.OK ? (MailMessageContent) status.getData() : null;
    }

    private interface ContentCallback {
        void onCompleted(CommandStatus<?> status);
    }
}
