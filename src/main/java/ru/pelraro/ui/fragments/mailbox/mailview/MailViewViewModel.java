package ru.pelraro.ui.fragments.mailbox.mailview;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.my.mail.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.json.JSONObject;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.cmd.database.AdvertisingContentInfo;
import ru.pelraro.data.cmd.server.AdsConfiguration;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.AdvertisingParameters;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.consent.ConsentManager;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.AuthAccess;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.FolderAccess;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.PermissionAccess;
import ru.pelraro.logic.content.impl.ActionBuilderImpl;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.MailboxAccessChecker;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.header.HeaderInfoBuilder;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.ui.fragments.mailbox.MailPalette;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment.LetterViewType;
import ru.pelraro.ui.fragments.mailbox.TransitionDetachableFactory;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.UriUtils;

/**
 * The logic of the mail view: loads the letter of a header through the data manager and hands the
 * view its content, its header and its address rows (from, to, cc), and marks the letter. Replies
 * reach the view on the main thread, and none once its lifecycle has ended.
 */
@LogConfig(logTag = "MailViewViewModel")
public class MailViewViewModel implements DefaultLifecycleObserver {

    private static final Log LOG = Log.getLog(MailViewViewModel.class);
    private static final String IMAGE_TYPE = "image/png";
    private static final long FOOTER_AD_PLACE = 4;
    private static final String AMP_PAGE = "<iframe id=\"amp\" style=\"border:0;width:100%;height:100vh\"></iframe>"
            + "<script>fetch(AmpBridge.getAmpUrl()).then(function(r){return r.text();}).then(function(body){"
            + "var frame=document.getElementById('amp');frame.onload=function(){AmpBridge.onAmpLoaded('');};"
            + "frame.srcdoc=body;}).catch(function(e){AmpBridge.onAmpLoadFailed(String(e));});</script>";

    private final View view;
    private final CommonDataManager dataManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean destroyed;
    private HeaderInfo header;
    private MailMessageContent content;
    private boolean expanded;
    private final DirectoryRepository directories;
    private final Context context;

    public MailViewViewModel(Context context, View view) {
        this.view = view;
        this.dataManager = CommonDataManager.from(context);
        this.directories = DirectoryRepository.from(context);
        this.context = context.getApplicationContext();
    }

    /**
     * Loads the header's letter: the view gets its content and the header built from it, or the
     * load error (with whether authorization is required), or the access denial of a protected
     * folder.
     */
    public void observeHeader(HeaderInfo header) {
        this.header = header;
        try {
            dataManager.loadMailMessage(new AccessCallBackHolder(), header, RequestInitiator.MANUAL,
                    call -> deliver(() -> call.call(new DataManager.OnGetMessageCompleteListener() {
                        @Override
                        public void onFailed(boolean isCancelled) {
                            if (!isCancelled) {
                                view.setLoadError(false);
                            }
                        }

                        @Override
                        public void onMessageLoaded(MailMessageContent loaded, BannersContent topBanners,
                                BannersContent bottomBanners) {
                            onContentLoaded(header, loaded, topBanners, bottomBanners);
                        }
                    })),
                    SelectMailContent.ContentType.FORMATTED_HTML, SelectMailContent.ContentType.AMP);
        } catch (FolderAccess.FolderAccessException e) {
            view.showAccessDenied();
        } catch (AuthAccess.AuthAccessException e) {
            view.setLoadError(true);
        } catch (AccessibilityException e) {
            LOG.w("Letter not loaded", e.getMessage());
            view.setLoadError(false);
        }
    }

    /**
     * Opens the protected folder of the header's letter with the password, then loads the letter;
     * a wrong password leaves the access denied.
     */
    public void unlockFolder(String password) {
        final HeaderInfo unlocked = header;
        dataManager.unlockFolder(unlocked.getFolderId(), password, new DataManager.OnCompleteStatusListener() {
            @Override
            public void onError() {
                deliver(view::showAccessDenied);
            }

            @Override
            public void onSuccess() {
                deliver(() -> observeHeader(unlocked));
            }
        });
    }

    /**
     * Shows the address rows of the header's letter; the to and cc rows in full only while the
     * header is expanded.
     */
    public void updateHeader(HeaderInfo header, boolean expanded) {
        this.header = header;
        this.expanded = expanded;
        view.setToggleButtonChecked(expanded);
        for (LetterViewType type : LetterViewType.values()) {
            updateLetterView(type, getAddresses(type));
        }
    }

    public void onHeaderToggled(boolean shown) {
        expanded = shown;
        view.onSquashButtonClicked(!shown);
        updateLetterView(LetterViewType.TO, getAddresses(LetterViewType.TO));
        updateLetterView(LetterViewType.CC, getAddresses(LetterViewType.CC));
    }

    public void updateSender(String from) {
        updateLetterView(LetterViewType.FROM, from);
    }

    /**
     * Shows a row with the addresses of a header field (RFC 822 addresses, comma separated); a
     * field with none shows no row. The sender's row also tells the view that the addresses are
     * loaded. The row is shown again with the muted addresses marked once they are known, if the view is still added.
     */
    public void updateLetterView(LetterViewType type, @Nullable String text) {
        final boolean loaded = content != null;
        final List<AddressViewModel> addresses = parseAddresses(text, loaded);
        if (addresses.isEmpty()) {
            return;
        }
        view.showAddressesView(type, !expanded);
        showAddresses(type, addresses);
        dataManager.loadAddressesMutedStatus(call -> deliver(() -> call.call(new DataManager.LoadAddressesListener() {
            @Override
            public void onUpdated(List<AddressViewModel> updated) {
            }

            @Override
            public void onCompleted(List<AddressViewModel> muted) {
                if (view.isAdded() && loaded == (content != null)) {
                    showAddresses(type, muted);
                }
            }
        })), addresses);
    }

    private void showAddresses(LetterViewType type, List<AddressViewModel> addresses) {
        view.addAddressViews(type, addresses);
        if (type == LetterViewType.FROM) {
            view.onAddressesLoaded(addresses);
        }
    }

    /**
     * Sets or unsets a flag of the letter, as the list does, on the letter the list holds; the view's
     * header then shows the letter's flags.
     */
    public void markMessage(EditorFactory editorFactory, MarkOperation operation) {
        final String login = dataManager.getCurrentLogin();
        final MailMessage message = header == null ? null : dataManager.getMessage(login, header.getMailMessageId());
        if (message == null) {
            LOG.w("Letter to mark is not in the list", operation.name());
            return;
        }
        final List<String> flags = Collections.singletonList(operation.getFlag());
        final List<String> none = Collections.emptyList();
        dataManager.changeMessageFlags(login, Collections.singletonList(message.getGeneratedId()),
                operation.isSet() ? flags : none, operation.isSet() ? none : flags).getFuture()
                .observe(Schedulers.defaultScheduler(), new SuccessObserver<Object>() {
                    @Override
                    public void onDone(Object result) {
                        deliver(() -> view.updateHeaderInfo(HeaderInfoBuilder.build(content,
                                dataManager.getMessage(login, header.getMailMessageId()))));
                    }
                });
    }

    /**
     * The view's header holds the letter's category as it was changed, or none once taken off.
     */
    public void onCategoryChanged(@Nullable MailItemTransactionCategory category) {
        final MailMessage changed = (MailMessage) HeaderInfoBuilder.build(content, header);
        changed.setMailCategory(category);
        view.updateHeaderInfo(changed);
    }

    /**
     * Adds the scripts that show the body in the palette; the view gets the resulting page.
     */
    public void renderBody(MailPalette palette, String body) {
        dataManager.appendScriptsToMailBody(palette, body,
                call -> deliver(() -> call.call(view::onAppendScriptsFinished)));
    }

    /**
     * Shows the AMP body in a page of its own: the page frames the body, which AmpBridge hands it as a
     * data address, and tells the bridge whether it loaded; the view sets up the bridge and loads the page.
     */
    public void loadAmpBody(String ampBody) {
        view.setupWebInterfaces("data:text/html;charset=utf-8;base64,"
                + Base64.encodeToString(ampBody.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), AMP_PAGE);
    }

    /**
     * The actions on a folder's letters follow the folder's grants, which FolderGrantsManager answers on
     * the spot for the menu: there is nothing to fetch for them.
     */
    public void loadActions(long folderId, ActionBuilderImpl<?> actionBuilder) {
        LOG.d("Actions of folder " + folderId + " follow its grants");
    }

    /**
     * Asks the server for the sender's card of the loaded letter; with none loaded there is nothing to ask.
     */
    public void loadSenderInfo(String from) {
        if (content != null) {
            dataManager.requestSenderContent(content.getId(), from);
        }
    }

    /**
     * Mutes the sender (add) or unmutes it.
     */
    public void setContactNotifications(String email, boolean add) {
        setContactNotificationsEnabled(email, !add);
    }

    /**
     * The server turns the notifications of the sender's letters on or off, the app keeps it as the
     * address's notification filter; the view tells which and shows the sender anew.
     */
    public void setContactNotificationsEnabled(String email, boolean enabled) {
        dataManager.request("api/v1/contacts/notifications", new JSONObject(Map.of("email", email, "enabled", enabled)),
                () -> dataManager.setContactNotificationsEnabled(email, enabled, call -> deliver(() -> {
                    view.showSnackbarFormatted(enabled ? R.string.contact_notifications_on
                            : R.string.contact_notifications_off, email);
                    updateSender(getAddresses(LetterViewType.FROM));
                })));
    }

    /**
     * The contact editor was left without saving the sender.
     */
    public void onAddContactCanceled(String email) {
        MailAppDependencies.analytics(context).addContactDialogueAction("AddCancel");
    }

    /**
     * Analytics are told that the letter was viewed, with the number of its files.
     */
    public void onMessageViewed(Collection<AttachInformation> attachments, String messageId, String account) {
        MailAppDependencies.analytics(context).messageViewEvent("Viewed", String.valueOf(attachments.size()), messageId);
    }

    /**
     * Saves the files into the destination folder, with their progress shown; cancelling it stops the saving.
     */
    public void saveAttachments(Collection<AttachInformation> attachments, String messageId, String from, Uri destination) {
        final List<AttachInformation> files = new ArrayList<>(attachments);
        if (UriUtils.isContentUri(destination)) {
            load(files, Uri.fromFile(directories.getAttachDir(dataManager.getCurrentLogin())),
                    loaded -> copy(loaded.get(0), destination, files.get(0).getContentType()));
            return;
        }
        final Cancelable saving = load(files, destination, loaded -> onSaved(files, loaded));
        if (saving != null) {
            view.showSaveAllAttachesDialog(R.string.downloading, saving, files.size());
        }
    }

    /**
     * Loads the files into the destination folder; the view tells where each is saved.
     */
    public void downloadAttach(List<AttachInformation> attachments, String messageId, String from, Uri destination) {
        load(attachments, destination, files -> onSaved(attachments, files));
    }

    /**
     * Writes the loaded file to the place the reader chose.
     */
    private void copy(File file, Uri destination, String mimeType) {
        try (OutputStream out = context.getContentResolver().openOutputStream(destination)) {
            Files.copy(file.toPath(), out);
            view.onFileSaved(destination, mimeType);
        } catch (IOException e) {
            LOG.w("File not saved", e.getMessage());
            view.showSnackbarFormatted(R.string.attach_download_error);
        }
    }

    private void onSaved(List<AttachInformation> attachments, List<File> files) {
        for (int i = 0; i < files.size(); i++) {
            view.onFileSaved(Uri.fromFile(files.get(i)), attachments.get(i).getContentType());
        }
    }

    public void openAttach(List<AttachInformation> attachments, String messageId, String from, String mimeType) {
        load(attachments, Uri.fromFile(directories.getAttachDir(dataManager.getCurrentLogin())), files -> view.openFile(files.get(0), mimeType));
    }

    /**
     * Loads the files into the account's folder of attachments and shares them: one with its type,
     * several together.
     */
    public void shareAttach(List<AttachInformation> attachments, String messageId, String from) {
        load(attachments, Uri.fromFile(directories.getAttachDir(dataManager.getCurrentLogin())), files -> {
            if (files.size() == 1) {
                view.shareFile(files.get(0), attachments.get(0).getContentType());
            } else {
                view.shareFiles(files);
            }
        });
    }

    /**
     * Offers the file's actions, in the order the view runs them; only a file the letter carries
     * goes to the cloud.
     */
    public void showAttachPreview(AttachInformation attachment) {
        final List<AttachAction> actions = new ArrayList<>(Arrays.asList(AttachAction.values()));
        if (!(attachment instanceof Attach)) {
            actions.remove(AttachAction.SAVE_TO_CLOUD);
        }
        view.showAttachDialog(actions, attachment);
    }

    /**
     * The view gets the files the letter links to, with their current addresses.
     */
    public void loadAttachLinks(MailMessageContent content) {
        try {
            dataManager.refreshAttachLinks(new AccessCallBackHolder(), content,
                    call -> deliver(() -> call.call(new DataManager.RefreshAttachLinksListener() {
                        @Override
                        public void onRefreshed(List<AttachLink> links) {
                            view.onAttachLinksLoaded(links);
                        }

                        @Override
                        public void onError() {
                            LOG.w("Links not loaded", content.getId());
                        }
                    })));
        } catch (AccessibilityException e) {
            LOG.w("Links not loaded", e.getMessage());
        }
    }

    /**
     * The stored money transfers changed: the view gets the transfers its letter has now.
     */
    public void onMoneyAttachesChanged(long contentId) {
        try {
            dataManager.selectMailContent(new AccessCallBackHolder(), null, Long.parseLong(content.getId()),
                    call -> deliver(() -> call.call(loaded -> view.onAttachMoneyChanged(loaded.getAttachMoney()))));
        } catch (AccessibilityException e) {
            LOG.w("Money transfers not loaded", e.getMessage());
        }
    }

    /**
     * Asks where to save the file, once the mailbox is open to the account.
     */
    public void downloadFile(String name, String mimeType, MailboxAccessChecker accessChecker) {
        try {
            accessChecker.check();
            view.saveFile(name, mimeType);
        } catch (AccessibilityException e) {
            LOG.w("File not saved", e.getMessage());
        }
    }

    /**
     * Loads the body's picture and opens it.
     */
    public void downloadAttachment(String account, String url, Uri destination, String name) {
        saveImage(url, destination, name, saved -> view.openFile(new File(saved.getPath()), IMAGE_TYPE));
    }

    /**
     * Loads the body's picture and shares it.
     */
    public void downloadAttachmentFile(String account, String url, Uri destination, String name) {
        saveImage(url, destination, name, saved -> view.shareFile(new File(saved.getPath()), IMAGE_TYPE));
    }

    public void saveBodyImage(String account, String url, Uri destination, String name) {
        saveImage(account, url, destination, name);
    }

    public void saveImage(String account, String url, Uri destination, String name) {
        saveImage(url, destination, name, saved -> view.onFileSaved(saved, IMAGE_TYPE));
    }

    /**
     * Loads the picture at the address away from the main thread into the file the reader chose, or
     * under the name into the folder; the view gets where it is saved, or the error.
     */
    private void saveImage(String url, Uri destination, String name, Consumer<Uri> onSaved) {
        final Uri target = UriUtils.isContentUri(destination) ? destination
                : Uri.fromFile(new File(destination.getPath(), name));
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream();
                    OutputStream out = context.getContentResolver().openOutputStream(target)) {
                final byte[] buffer = new byte[8192];
                for (int read = in.read(buffer); read > 0; read = in.read(buffer)) {
                    out.write(buffer, 0, read);
                }
                deliver(() -> onSaved.accept(target));
            } catch (IOException e) {
                LOG.w("Image not saved", e.getMessage());
                deliver(() -> view.showSnackbarFormatted(R.string.attach_download_error));
            }
        }).start();
    }

    /**
     * The loaded letter goes to the printing.
     */
    public void print(String messageId, long folderId) {
        if (content != null) {
            view.printMessage(content);
        } else {
            LOG.w("Letter to print is not loaded", messageId);
        }
    }

    /**
     * The loaded letter goes to a PDF file in the app's folder of saved letters, once the mailbox is
     * open to the account and the folder is there.
     */
    public void saveMessageAsPdf(String messageId, long folderId, DirectoryRepository directoryRepository,
            MailboxAccessChecker accessChecker) {
        try {
            accessChecker.check();
            if (content == null || directoryRepository.getPdfDir() == null) {
                LOG.w("Letter not saved as PDF", messageId);
            } else {
                view.printPdf(content);
            }
        } catch (AccessibilityException e) {
            LOG.w("Letter not saved as PDF", e.getMessage());
        }
    }

    /**
     * Loads the files into the folder and hands them on in their order; a file not loaded shows the
     * error. Null when the loading could not start.
     */
    @Nullable
    private Cancelable load(List<AttachInformation> attachments, Uri destination, Consumer<List<File>> onLoaded) {
        try {
            return dataManager.downloadAttaches(attachments, null, dataManager.getCurrentLogin(), destination,
                    progress -> deliver(() -> view.showDownloadProgress(
                            attachments.get(progress.getDone() - 1).getFullName(), progress.getDone())),
                    call -> deliver(() -> call.call(new DataManager.LoadAttachListener() {
                        @Override
                        public void onCancelled() {
                            view.dismissSaveAllDialog();
                        }

                        @Override
                        public void onError() {
                            view.dismissSaveAllDialog();
                            view.showSnackbarFormatted(R.string.attach_download_error);
                        }

                        @Override
                        public void onLoaded(Map<String, AttachRequest.Result> results) {
                            view.dismissSaveAllDialog();
                            final List<File> files = new ArrayList<>();
                            for (AttachInformation attach : attachments) {
                                files.add(results.get(((Attach) attach).getPartId()).getFile());
                            }
                            onLoaded.accept(files);
                        }
                    })));
        } catch (PermissionAccess.PermissionException e) {
            view.checkStoragePermission();
        } catch (AccessibilityException e) {
            LOG.w("Files not loaded", e.getMessage());
        }
        return null;
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        destroyed = true;
        owner.getLifecycle().removeObserver(this);
    }

    private void onContentLoaded(HeaderInfo loadedHeader, MailMessageContent loaded, BannersContent topBanners,
            BannersContent bottomBanners) {
        if (loadedHeader != header) {
            return;
        }
        content = loaded;
        view.updateHeaderInfo(HeaderInfoBuilder.build(loaded, loadedHeader));
        view.onMessageContentLoaded(loaded, topBanners, bottomBanners);
        if (BaseSettingsActivity.isAdsEnabled(context) && Locator.locate(context, ConsentManager.class).hasAdsConsent()) {
            loadFooterBanner();
        }
    }

    /**
     * The banner in the letter's footer is the first of its place (4), filled by its provider.
     */
    private void loadFooterBanner() {
        dataManager.loadServerAds(new AdvertisingContentInfo(Collections.singletonList(FOOTER_AD_PLACE)),
                new DataManager.LoadServerAdsListener() {
                    @Override
                    public void onLoaded(AdsConfiguration ads) {
                        final BannersContent banners = new BannersContent(FOOTER_AD_PLACE,
                                new AdLocation(AdLocation.Type.MESSAGE), ads.getBanners());
                        deliver(() -> view.showDfpAdBanner(ads.getParameters(), banners.getBanners().get(0)));
                    }

                    @Override
                    public void onEmpty() {
                        LOG.d("No banner for the letter's footer");
                    }

                    @Override
                    public void onError() {
                        LOG.w("The banner of the letter's footer did not load");
                    }
                });
    }

    /**
     * The field of the loaded letter, else of the letter the list holds.
     */
    @Nullable
    private String getAddresses(LetterViewType type) {
        if (content != null) {
            return type == LetterViewType.FROM ? content.getFrom()
                    : type == LetterViewType.TO ? content.getTo() : content.getCC();
        }
        final MailMessage message = header == null ? null
                : dataManager.getMessage(dataManager.getCurrentLogin(), header.getMailMessageId());
        if (message == null) {
            return null;
        }
        return type == LetterViewType.FROM ? message.getFrom()
                : type == LetterViewType.TO ? message.getTo() : message.getCC();
    }

    private void deliver(Runnable reply) {
        mainHandler.post(() -> {
            if (!destroyed) {
                reply.run();
            }
        });
    }

    public static List<AddressViewModel> parseAddresses(@Nullable String text, boolean loaded) {
        final List<AddressViewModel> addresses = new ArrayList<>();
        if (!TextUtils.isEmpty(text)) {
            for (Rfc822Token token : Rfc822Tokenizer.tokenize(text)) {
                if (!TextUtils.isEmpty(token.getAddress())) {
                    addresses.add(new Address(token.getName(), token.getAddress(), loaded));
                }
            }
        }
        return addresses;
    }

    /**
     * One address of a header field: a contact is full when it has a name beside its address.
     */
    private static class Address implements AddressViewModel {

        private final String name;
        private final String email;

        private final boolean loaded;

        Address(String name, String email, boolean loaded) {
            this.name = name;
            this.email = email;
            this.loaded = loaded;
        }

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }

        public String getDisplayName() {
            return TextUtils.isEmpty(name) ? email : name;
        }

        public boolean isFull() {
            return !TextUtils.isEmpty(name);
        }

        public boolean isMuted() {
            return false;
        }

        /**
         * The addresses of the loaded letter are highlighted, those of the list's header not yet.
         */
        public boolean isHighlighted() {
            return loaded;
        }
    }

    /**
     * The mail view as its view model drives it.
     */
    public interface View {

        boolean isAdded();

        @NonNull
        TransitionDetachableFactory createTransitionFactory();

        void openFile(@NonNull File file, String mimeType);

        void openFile(@NonNull Uri uri, @Nullable String mimeType);

        void shareFile(@NonNull File file, String mimeType);

        void shareFile(@NonNull Uri uri, @Nullable String mimeType);

        void shareFiles(@NonNull List<? extends File> files);

        void saveFile(@NonNull String fileName, @NonNull String mimeType);

        void onFileSaved(@NonNull Uri uriToSavedFile, @NonNull String mimeType);

        void showDownloadProgress(@NonNull String name, int progress);

        void dismissSaveAllDialog();

        void showSaveAllAttachesDialog(int title, @NonNull Cancelable cancelable, int filesCount);

        void showSaveImageProgress();

        void showAttachDialog(@NonNull List<? extends AttachDialogItem> items, AttachInformation information);

        void onAttachMoneyChanged(@NonNull Collection<AttachMoney> attachMoney);

        void onAttachLinksLoaded(@Nullable Collection<AttachLink> collection);

        void showMoveCompleteDialog();

        void onAppendScriptsFinished(@NonNull String html);

        void refreshContent();

        void showSnackbar(@NonNull String message, boolean isLongDuration);

        void showSnackbarFormatted(int errorIdentifier, String... arguments);

        void showFormattedMessage(int key, @NonNull String... params);

        void checkStoragePermission();

        void updateHeaderInfo(HeaderInfo info);

        void onMessageContentLoaded(MailMessageContent content, @Nullable BannersContent banners,
                @Nullable BannersContent bottomBanners);

        void setLoadError(boolean hasLoadError);

        void refreshMailView();

        void showDfpAdBanner(@NonNull AdvertisingParameters parameters, @NonNull AdvertisingBanner banner);

        void onSquashButtonClicked(boolean isSquashed);

        void onAddressesLoaded(@NonNull List<AddressViewModel> addresses);

        void addAddressViews(@NonNull LetterViewType addressViewType, @NonNull List<AddressViewModel> addresses);

        void showAddressesView(@NonNull LetterViewType type, boolean showCollapsed);

        void refreshLetterView(@NonNull LetterViewType type);

        void setupWebInterfaces(@NonNull String ampUrl, @NonNull String messageUrl);

        void printMessage(@NonNull MailMessageContent messageContent);

        void printPdf(@Nullable MailMessageContent messageContent);

        void setToggleButtonChecked(boolean isChecked);

        boolean canDisplayMail();

        void onMessageRendered(int renderStatus);

        void showAccessDenied();

        boolean isSmartReplyEnabled();
    }

    /**
     * The actions of the attachment dialog, in the order the view runs them.
     */
    private enum AttachAction implements AttachDialogItem {
        DOWNLOAD(R.string.attach_download), SAVE_AS(R.string.attach_save_as), OPEN(R.string.attach_open),
        SHARE(R.string.attach_share), SAVE_TO_CLOUD(R.string.attach_save_to_cloud);

        private final int title;

        AttachAction(int title) {
            this.title = title;
        }

        @Override
        public String getItemTitle(Context context) {
            return context.getString(title);
        }
    }
}
