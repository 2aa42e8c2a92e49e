package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import com.nobu_games.android.view.web.MailWebView;
import dagger.hilt.android.AndroidEntryPoint;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;
import ru.pelraro.ads.ui.message.MessageBannerHolder;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.consent.ConsentManager;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.ad.AdsManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.header.HeaderInfoBuilder;
import ru.pelraro.logic.plates.NotificationPromoPlate;
import ru.pelraro.portal.features.SnackbarHost;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.attachmentsgallery.browser.FileBrowserIntentProcessorCompat;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.dialogs.FolderSelectDialog;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.dialogs.WaitForActionDialogComplereFactory;
import ru.pelraro.ui.fragments.adapter.AttachableEntity;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.mailbox.category.CategoryViewModel;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewAccessibilityDelegate;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;
import ru.pelraro.ui.fragments.mailbox.mutations.AbandonedCartViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.CategoryViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.FinesViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.MailCategoryFeedbackMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.MailViewMutationHost;
import ru.pelraro.ui.fragments.mailbox.mutations.MobilesPaymentViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.MonetaMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.Mutation;
import ru.pelraro.ui.fragments.mailbox.mutations.NotificationFilterPromoMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.ParentModeratePlateViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.PhishingViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.PlateInviteViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.PushPromoViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.ReceiptViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.TaxiMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.TrustedMailsMutation;
import ru.pelraro.ui.fragments.mailbox.newmail.FragmentPermissionListener;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.FragmentPaymentPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.MailCategoryFeedbackViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.officialmail.TrustedMailViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.parentModerate.ParentModeratePlateViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.PushPromoViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate;
import ru.pelraro.ui.fragments.mailbox.promodialog.DialogPromoManager;
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.ToolbarPromoManager;
import ru.pelraro.ui.fragments.mailbox.translate.OnTranslateListener;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.Locator;
import ru.pelraro.view.letterview.LetterView;

/**
 * Shows one mail message with its header, web body, attachments, banners and plates. The factory
 * methods put the header info and the primary flag into the arguments.
 */
@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
@SuppressLint("ValidFragment")
@AndroidEntryPoint
public class MailViewFragment extends Hilt_MailViewFragment implements AttachmentsAdapter.OnAttachClickListener,
        MailWebView.ActionModeListener, BubblePopupWindow.BubbleActionsListener, LoaderManager.LoaderCallbacks<String>,
        GetMessageEventCallback, MailFooterState.FooterBroker, ContentImagesView, MessageRenderStatusListener,
        Replyable, MailFooterConfiguration.MailFooterContainer, FastReplyPresenter.SmartReplyLoadedListener,
        SubmitHandlerListener, MailViewMutationHost, DateTimePickerDialog.DateTimePickerObserver,
        WebEventsInterface.AmpListener, AmpBridge.AmpLoadingListener, ToolbarPromoManager.MailView,
        DialogPromoManager.MailView, MailMessageContentProvider, AbstractPlateDelegate.PlateOwner,
        AbstractPlateDelegate.PlateViewOwner, ReceiptViewDelegate.AttachOwner, PhishingViewDelegate.PhishingOwner,
        ParentModeratePlateViewDelegate.ParentModeratePlateOwner, MonetaViewDelegate.MessageCategoryProvider, FileSaver,
        FragmentPaymentPlatesDelegate.Listener, OnTranslateListener, MailViewViewModel.View,
        TrustedMailViewDelegate.TrustedMailOwner, MailCategoryFeedbackViewDelegate.CategoryFeedbackOwner,
        PushPromoViewDelegate.PushPromoDelegateOwner, SnackbarHost {
    private static final Log log = Log.getLog(MailViewFragment.class);
    private HeaderInfo headerInfo;
    private LinearLayout categoryPlateContainer;
    private TextView fromView;
    private TextView dateView;
    private View loadImagesPanel;
    private MailWebView webView;
    private ConstraintLayout headerLayout;
    @Nullable
    private MailMessageContent messageContent;
    private ViewGroup topAdContainer;
    @Nullable
    private BannersContent topBannersContent;
    private boolean darkTheme;
    @Nullable
    private BannersContent bottomBannersContent;
    private CommonDataManager dataManager;
    private int attachCount;
    private MailViewViewModel viewModel;
    private Collection<AttachLink> attachLinks;
    private boolean attachmentsLoaded;
    @Inject
    ConsentManager consentManager;
    private CategoryViewModel lastCategoryViewModel;
    private RelativeLayout notificationPromoContainer;
    private AttachmentsAdapter attachmentsAdapter;
    private MessageBannerHolder messageBannerHolder;
    private boolean hasAmpContent;
    private MailFooterConfiguration<FooterSections> footerConfiguration;
    private LetterView letterView;
    private LetterView secondaryLetterView;
    private View headerView;
    private NotificationPromoPlate notificationPromoPlate;
    private final FragmentLifecycleLogger lifecycleLogger = new FragmentLifecycleLogger(this);
    /**
     * Starts empty so the attachment checks work before any money attaches arrive.
     */
    private Collection<AttachMoney> moneyAttaches = new ArrayList<>();
    private FragmentPermissionListener permissionListener = new FragmentPermissionListener(this);
    private final ReadEmailAdBannerStorage adBannerStorage = new ReadEmailAdBannerStorage();
    private boolean isAmpLoadRequested = false;
    private MailViewAccessibilityDelegate accessibilityDelegate = new MailViewAccessibilityDelegate();

    private static final class FragmentsFactory {
        private static MailViewFragment create(HeaderInfo mailHeaderInfo) {
            // A null header, or any folder id other than 500000, yields the base fragment. Only
            // that exact id yields MailViewSentFragment.
            return mailHeaderInfo != null && mailHeaderInfo.getFolderId() == 500000L ? new MailViewSentFragment() : new MailViewFragment();
        }

        /**
         * The header and the primary flag travel in the arguments bundle, so they survive
         * re-creation of the fragment by the system.
         */
        private static MailViewFragment createPrimary(@NotNull HeaderInfo headerInfo, boolean isPrimaryFragment) {
            Bundle arguments = new Bundle();
            arguments.putParcelable("extra_mail_header_info", headerInfo);
            arguments.putBoolean("extra_is_primary_fragment", isPrimaryFragment);
            MailViewFragment fragment = FragmentsFactory.create(headerInfo);
            fragment.setArguments(arguments);
            return fragment;
        }

        /**
         * A secondary instance is one built by createPrimary with the flag set to false.
         */
        private static MailViewFragment createSecondary(@NotNull HeaderInfo headerInfo) {
            return createPrimary(headerInfo, false);
        }
    }

    public void addContact() {
        Permission permission = Permission.READ_CONTACTS;
        if (permission.isGranted(getActivity())) {
            addToContacts();
        } else {
            permissionListener.requestPermission(permission);
        }

        // The analytics event is sent whether access was already granted or only requested. In the
        // request case addToContacts is not called here.
        MailAppDependencies.analytics(getContext()).addContactDialogueAction("AddClick");
    }

    @Override
    public void onMessageContentLoaded(MailMessageContent content, @Nullable BannersContent banners, @Nullable BannersContent bottomBanners) {
        messageContent = content;
        ConfigurationRepository repository = Locator.from(getContext()).locate(ConfigurationRepository.class);
        boolean adsEnabled = BaseSettingsActivity.isAdsEnabled(getContext());
        boolean adsAllowed = adsEnabled && consentManager.hasAdsConsent();
        // Top banners need a data manager, the read-email ad switch in configuration, the ads
        // setting and consent. Bottom banners need only the setting and consent. When a condition
        // fails, the field becomes null.
        topBannersContent = dataManager == null || !repository.getConfiguration().isReadEmailAdEnabled() || !adsAllowed ? null : banners;
        bottomBannersContent = !adsAllowed ? null : bottomBanners;
        // AMP content counts only if the AMP config is on and the message has a non-empty AMP
        // body.
        hasAmpContent = getConfiguration2().getAmpConfig().isEnabled() && messageContent != null
                && !TextUtils.isEmpty(messageContent.getAmpBody());
        // The field is read once into a local, so the null check and the call use the same
        // instance.
        MailWebView view = webView;
        if (view != null) {
            view.initBackground(getContext(), getDarkThemeEnabled());
        }
        checkResolution();
        setState(State.LOADED_CONTENT_OK);
    }

    void loadSenderInfo() {
        MailMessageContent content = getMessageContent();
        String from = content != null ? content.getFrom() : "";
        // The sender is looked up only with ads enabled, and an empty sender string is passed when
        // no content is loaded.
        if (BaseSettingsActivity.isAdsEnabled(getAppContext())) {
            viewModel.loadSenderInfo(from);
        }
    }

    @Override
    public void openAttachByPartId(@NotNull String partId) {
        // An unknown part id is logged and ignored; a found attach opens at position 0.
        Attach attach = findAttach(partId);
        if (attach == null) {
            log.w("Attach is null!! Part ID = " + partId);
            return;
        }
        showAttach(attach, 0);
    }

    @Override
    public void showNotificationFilterPromo() {
        // Inflating with attach set to true returns the container, which is why the promo view is
        // looked up by id inside it.
        View promoView = getActivity().getLayoutInflater()
                .inflate(com.my.mail.R.layout.notification_filter_promo, notificationPromoContainer, true)
                .findViewById(com.my.mail.R.id.notification_promo_view);
        promoView.findViewById(com.my.mail.R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing reports analytics, hides the promo and tells the plate, in that order.
                MailViewFragment.this.onContactNotificationClose();
                promoView.setVisibility(8);
                MailViewFragment.this.notificationPromoPlate.onClose();
            }
        });
        notificationPromoPlate.onShow();
        trackContactNotificationView();
    }

    @Override
    public void shareFile(@NonNull Uri uri, @Nullable String mimeType) {
        Intent intent = new Intent();
        // The MIME type may be null, in which case the intent carries no type.
        intent.setAction("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.STREAM", uri);
        intent.setType(mimeType);
        startActivitySafely(intent);
    }

    public void scrollToView(@NonNull View view) {
        if (isViewInside(view, getMessageContainer())) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int top = location[1];
            // keep the view within the middle third of the screen
            int upperBound = getAppContext().getResources().getDisplayMetrics().heightPixels / 3;
            int lowerBound = upperBound * 2;
            // With heightPixels 1920 the band is 640..1280. A view at top 200 scrolls by -440 to
            // land at 640, and one at 1500 scrolls by 220 to land at 1280. Anything in between
            // stays put. Integer division drops the remainder, so a 1000 px screen gives 333..666.
            if (top < upperBound) {
                getMessageContainer().scrollBy(0, top - upperBound);
            } else if (top > lowerBound) {
                getMessageContainer().scrollBy(0, top - lowerBound);
            }
        }
    }

    public void showDisableActionNotification() {
        AppReporter.from(getAppContext()).getNotificationBuilder()
                .setMessage(com.my.mail.R.string.disable_action_notification).build().show();
    }

    @Override
    public void saveFile(@NonNull String fileName, @NonNull String mimeType) {
        // The chosen location comes back under SAVE_ATTACHMENT. The transition override applies to
        // the activity just started.
        startActivityForResultSafely(new FileBrowserIntentProcessorCompat().createSaveIntent(getContext(), mimeType, fileName),
                RequestCode.SAVE_ATTACHMENT);
        getActivity()
                .overridePendingTransition(com.my.mail.R.anim.open_up_activity, com.my.mail.R.anim.close_up_activity);
    }

    @Override
    public void onAttachLinksLoaded(@Nullable Collection<AttachLink> collection) {
        // The collection is stored as given, null included, before the attachment list is
        // refreshed.
        setAttachLinks(collection);
        updateAttachments();
    }

    @Override
    public void showMoveCompleteDialog() {
        UndoPreparedListener forFolder = getUndoListenerFabric().getForFolder(500017L);
        EditorFactory factory = createEditorFactory();
        MailsUndoStringProvider provider = new MailsUndoStringProvider(1);
        ResultReceiverDialog dialog = new WaitForActionDialogComplereFactory()
                .createMoveCompleteDialog(0L, factory, provider, forFolder);
        dialog.setRequestCode(RequestCode.MOVE_MAIL);
        // commitAllowingStateLoss lets the dialog be added even after the activity state was
        // saved, but then the dialog is not part of that saved state.
        getFragmentManager().beginTransaction().add(dialog, "MoveCompleteDialog").commitAllowingStateLoss();
    }

    @Override
    public void updateCategoryPlate() {
        Configuration.CategoryChangeBehavior behavior = ConfigurationRepository.from(getAppContext()).getConfiguration()
                .getCategoryChangeBehavior();
        // When categories are disabled nothing changes, including lastCategoryViewModel.
        if (isCategoryEnabled()) {
            CategoryViewModel model = createCategoryViewModel();
            boolean plateShown = false;
            switch (model.getType()) {
                case TRANSACTION:
                case METATHREAD:
                    if (behavior.getCategorizedViewTypes().contains(Configuration.CategoryChangeBehavior.ViewType.PLATE)) {
                        bindCategoryPlate(getCategoryPlateView(), model.getIcon(), model.getIconTintColor(), model.getName(), false, false,
                                ContextCompat.getColor(requireContext(), com.my.mail.R.color.text),
                                com.my.mail.R.drawable.ic_arrow_down,
                                getResources().getColor(com.my.mail.R.color.icon_secondary));
                        plateShown = true;
                        break;
                    }
                    // No plate view type is configured for this category, so any plate left from
                    // an earlier bind is removed.
                    categoryPlateContainer.removeAllViews();
                    break;
                case NO_CATEGORY:
                    if (behavior.getUncategorizedViewTypes().contains(Configuration.CategoryChangeBehavior.ViewType.PLATE)) {
                        bindCategoryPlate(getCategoryPlateView(), com.my.mail.R.drawable.ic_all_apps,
                                getResources().getColor(com.my.mail.R.color.icon_secondary),
                                com.my.mail.R.string.add_mail_category, true, true,
                                getResources().getColor(com.my.mail.R.color.contrast_primary), -1, -1);
                        plateShown = true;
                        break;
                    }
                    categoryPlateContainer.removeAllViews();
                    break;
                default:
                    // Only TRANSACTION, METATHREAD and NO_CATEGORY are handled; any other type
                    // throws.
                    throw new IllegalArgumentException("wrong cat");
            }
            // Tracking fires only when a plate is shown and its model differs from the previous
            // one, so rebinding the same category is not counted twice. The model is remembered
            // even when no plate is shown.
            if (plateShown && !model.equals(lastCategoryViewModel)) {
                trackCategoryPlateShown();
            }
            lastCategoryViewModel = model;
        }
    }

    @Override
    public void loadImages() {
        if (loadImagesPanel != null) {
            ConstraintSet set = new ConstraintSet();
            // The progress bar is re-anchored to the divider before the panel is hidden. The set
            // starts as a copy of the current constraints, so all other constraints stay as they
            // are.
            set.clone(headerLayout);
            set.connect(com.my.mail.R.id.progress_bar, 3, com.my.mail.R.id.gray_line_divider3, 4);
            set.applyTo(headerLayout);
            loadImagesPanel.setVisibility(8);
        }
        WebView view = webView;
        if (view != null) {
            // Both settings are needed: one turns on automatic image loading, the other lifts the
            // block on network images.
            view.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setBlockNetworkImage(false);
        }
    }

    @Override
    public void onAppendScriptsFinished(@NonNull String html) {
        // A null content is only reported; the HTML is rendered either way.
        if (messageContent == null) {
            MailAppDependencies.analytics(getAppContext()).onMailViewAppendScriptsFinishedWithContentNull();
        }
        renderHtml(html);
    }

    @Override
    public void openSecurityLettersLink() {
        startActivity(new Intent("android.intent.action.VIEW",
                Uri.parse(getResources().getString(com.my.mail.R.string.security_letters_link))));
    }

    @Override
    public void openFile(@NonNull Uri uri, @Nullable String mimeType) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addFlags(65);
        // The uri goes through toContentUri before it is handed to another app.
        intent.setDataAndType(toContentUri(uri), mimeType);
        startActivitySafely(intent);
    }

    @Override
    public void refreshContent() {
        try {
            // messageContent may still be null here. A RuntimeException while initialising is
            // logged and handed to onContentInitFailed instead of propagating.
            initContent(messageContent);
        } catch (RuntimeException e) {
            log.e("Web view init error on refresh content", e);
            onContentInitFailed();
        }
    }

    @Override
    public boolean shouldShowNotificationPromo() {
        if (getActivity() != null && letterView != null) {
            MailMessageContent content = messageContent;
            // Both the activity and letterView must exist, and with no content loaded the promo is
            // never shown.
            if (content != null && notificationPromoPlate.shouldShow(content.getId(), messageContent.isNewsletter())) {
                return true;
            }
        }
        return false;
    }

    @Nullable
    public Attach findAttach(String partId) {
        // This is a linear scan over the adapter items. The first Attach with an equal part id
        // wins and other entries are skipped. Null items or no match give null.
        List<?> items = attachmentsAdapter.getItems();
        if (items != null) {
            log.d("Receipt view attachments size: " + items.size());
            for (int i = 0; i < items.size(); i++) {
                AttachableEntity entity = (AttachableEntity) items.get(i);
                if (entity instanceof Attach) {
                    Attach attach = (Attach) entity;
                    if (attach.getPartId().equals(partId)) {
                        return attach;
                    }
                }
            }
        }
        return null;
    }

    public void showMoveDialog() {
        // The current folder id is passed twice, once for its grants and once as the source
        // folder.
        ResultReceiverDialog dialog = FolderSelectDialog.newInstance(com.my.mail.R.string.action_move_to_folder, createEditorFactory(),
                getUndoListenerFabric(), new MailsUndoStringProvider(1), new WaitForActionDialogComplereFactory(),
                FolderGrantsManager.getFolderGrants(getHeaderInfo2().getFolderId()), getHeaderInfo2().getFolderId(), 500014L);
        dialog.setRequestCode(RequestCode.MOVE_DIALOG);
        // Added with commitAllowingStateLoss for the same reason as the move-complete dialog.
        getFragmentManager().beginTransaction().add(dialog, "FOLDER_SELECTION_DIALOG").commitAllowingStateLoss();
        MailAppDependencies.analytics(getContext()).messageAction("Move", isThreadEnabled(), getMailMessageId2(), getAccount());
    }

    public void showUnsubscribeDialog() {
        ResultReceiverDialog dialog = createUnsubscribeDialog(createEditorFactory());
        dialog.setRequestCode(EntityAction.UNSUBSCRIBE.getCode(EntityAction.Entity.MAIL));
        getFragmentManager().beginTransaction().add(dialog, "UnsubscribeCompleteDialog").commitAllowingStateLoss();
        MailAppDependencies.analytics(getContext()).messageAction("Unsubscribe", isThreadEnabled(), getMailMessageId2(), getAccount());
    }

    private boolean isSmartReplyAvailable() {
        // Needs smart-reply support and a loaded message in the smart-reply stage; with no content
        // the result is false.
        if (isSmartReplySupported()) {
            MailMessageContent content = messageContent;
            if (content != null && content.isSmartReplyStage()) {
                return true;
            }
        }
        return false;
    }

    private boolean hasPendingAttachments() {
        // True if at least one attach is counted or any money attach exists.
        return attachCount > 0 || !moneyAttaches.isEmpty();
    }

    private boolean isAttachmentsReady() {
        // True only while money attaches exist and attachments are not yet loaded.
        return !moneyAttaches.isEmpty() && !attachmentsLoaded;
    }

    public static MailViewFragment newInstance(@NotNull HeaderInfo headerInfo) {
        return FragmentsFactory.createSecondary(headerInfo);
    }

    public static MailViewFragment newPrimaryInstance(@NotNull HeaderInfo headerInfo, boolean isPrimaryFragment) {
        return FragmentsFactory.createPrimary(headerInfo, isPrimaryFragment);
    }

    private int getLayoutMode() {
        // Returns 1 when layout mode is disabled in configuration and 0 when it is enabled.
        return !getConfiguration2().isLayoutModeEnabled() ? 1 : 0;
    }

    private void onContactNotificationClose() {
        MailAppDependencies.analytics(getContext()).contactNotificationAction("close");
    }

    private void trackContactNotificationView() {
        MailAppDependencies.analytics(getContext()).contactNotificationView();
    }

    private void initContactLoader() {
        // Both loader methods use the same id. initLoader reuses an existing loader with that id,
        // and restartContactLoader replaces it rather than adding a second one.
        getLoaderManager().initLoader(7, null, this);
    }

    private void restartContactLoader() {
        getLoaderManager().restartLoader(7, null, this);
    }

    private void trackContactTap() {
        MailAppDependencies.analytics(getContext()).messageAction("contactTap");
    }

    private boolean isBannerAllowed(BannersContent content) {
        return dataManager.getAdsManager().isBannerAllowed(AdsManager.Screen.READ_EMAIL, content);
    }

    private void trackContactLongTap() {
        MailAppDependencies.analytics(getContext()).messageAction("contactLongTap");
    }

    private void trackReply(boolean replyAll, boolean isQuickReply) {
        MailAppDependencies.analytics(getContext()).replyWithoutSmartReply(isSmartReplyAvailable(), replyAll, isQuickReply);
    }

    private HeaderInfo buildHeaderInfo(MailMessageContent messageContent) {
        return HeaderInfoBuilder.build(messageContent, headerInfo);
    }

    private void announceAccessibility(String message, long delay) {
        accessibilityDelegate.announce(requireContext(), message, delay, fromView, dateView);
    }

    private Boolean isBottomContainerVisible() {
        // False for any fragment that is not the current mail fragment, whatever topAdContainer
        // shows.
        return isCurrentFragment() && topAdContainer.getVisibility() == 0;
    }

    private List<Mutation> createMutations() {
        // Entries are listed with their first argument falling from 5 to 1; keep that order when
        // adding one.
        return Arrays.asList(
                new PhishingViewMutation(5, this),
                new PlateInviteViewMutation(5, this),
                new PushPromoViewMutation(5, this),
                new ParentModeratePlateViewMutation(5, this),
                new TrustedMailsMutation(5, this),
                new MailCategoryFeedbackMutation(4, this),
                new ReceiptViewMutation(4, this),
                new AbandonedCartViewMutation(4, this),
                new FinesViewMutation(4, this),
                new MobilesPaymentViewMutation(4, this),
                new MonetaMutation(4, this),
                new TaxiMutation(3, this),
                new NotificationFilterPromoMutation(2, this),
                new CategoryViewMutation(1, this)
        );
    }

    private void setAttachLinks(Collection<AttachLink> attachLinks) {
        this.attachLinks = attachLinks;
    }

    private boolean isCurrentFragment() {
        return getCurrentMailFragment() == this;
    }

    private void setAttachMoneys(Collection<AttachMoney> attachMoneys) {
        // moneyAttaches must stay non-null, because both attachment checks call isEmpty on it.
        this.moneyAttaches = attachMoneys;
    }

    private boolean isSmartReplyPending() {
        // Pending only while smart replies are supported and an AMP load was requested.
        return isSmartReplySupported() && isAmpLoadRequested;
    }

    private void trackOptionMenuView() {
        MailAppDependencies.analytics(getAppContext()).messageOptionMenuView();
    }

    private void initBannerHolder() {
        messageBannerHolder = new MessageBannerHolder(requireActivity());
    }

    private boolean hasFolderGrant(GrantsEnum grantsEnum) {
        return FolderGrantsManager.hasGrant(getHeaderInfo2().getFolderId(), grantsEnum);
    }

    private static boolean isSpecialFolderType(int folderType) {
        return folderType == 5 || folderType == 8;
    }

    private boolean matchesUrl(@NonNull String url) {
        return MailWebViewClient.URL_PATTERN.matcher(url).matches();
    }

    private MailViewImagePresenter createImagePresenter(ImageLoaderModeManager imageLoaderModeManager, ContentImagesView contentImagesView) {
        return new MailViewImagePresenterImpl(imageLoaderModeManager, contentImagesView);
    }

    private static boolean isPartPresent(String url, int flags) {
        // True whenever extraction yields a non-null path.
        return extractLinkPath(url, flags) != null;
    }

    /**
     * Inclusive: equal numbers count as at least.
     */
    private boolean isAtLeast(int number1, int number2) {
        return number1 >= number2;
    }

    @Keep
    private boolean getDarkThemeEnabled() {
        return darkTheme;
    }

    private boolean isMailFeatureEnabled() {
        return dataManager.isFeatureEnabled(MailFeature.MAIL_VIEW, new Context[]{getContext()});
    }

    /**
     * Kept from shrinking for the same reason as getDarkThemeEnabled.
     */
    @Keep
    private boolean isThreadEnabled() {
        return BaseSettingsActivity.isThreadsEnabled(getActivity());
    }

    /**
     * The view argument is ignored; only the flag passed on matters.
     */
    private void hideViewModel(View view) {
        updateViewModel(false);
    }

    private void showViewModel(View view) {
        updateViewModel(true);
    }
}
