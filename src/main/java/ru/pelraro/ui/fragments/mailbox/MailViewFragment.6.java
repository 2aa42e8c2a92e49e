package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.print.PrintDocumentAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import com.my.mail.R;
import com.nobu_games.android.view.web.MailMessageContainer;
import com.nobu_games.android.view.web.MailWebView;
import com.nobu_games.android.view.web.ScrollRegistry;
import dagger.hilt.android.AndroidEntryPoint;
import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.portal.Features;
import ru.pelraro.portal.features.CloudFolderChooserFeature;
import ru.pelraro.portal.features.SnackbarHost;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.snackbar.SnackbarWrapper;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.ToolbarAnimatorFactory;
import ru.pelraro.ui.attachmentsgallery.browser.FileBrowserIntentProcessorCompat;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.dialogs.ProgressDialogFragment;
import ru.pelraro.ui.dialogs.WebViewMenu;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.CancelMoneyTransactionProcessor;
import ru.pelraro.ui.fragments.mailbox.coloredtags.ColoredLabelsSections;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;
import ru.pelraro.ui.fragments.mailbox.menu.Resolution;
import ru.pelraro.ui.fragments.mailbox.mutations.MailViewMutationHost;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.FragmentPaymentPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.MailCategoryFeedbackViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.officialmail.MoveToAnalyticsManager;
import ru.pelraro.ui.fragments.mailbox.plates.officialmail.TrustedMailViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.parentModerate.ParentModeratePlateViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.PushPromoViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate;
import ru.pelraro.ui.fragments.mailbox.promodialog.DialogPromoManager;
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.ToolbarPromoManager;
import ru.pelraro.ui.fragments.mailbox.translate.OnTranslateListener;
import ru.pelraro.ui.fragments.mailbox.translate.TranslateSection;
import ru.pelraro.ui.fragments.utils.ViewHidingHelper;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.reminder.LetterReminderDelegate;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.view.CheckableImageView;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.printing.PdfPrintAdapter;
import ru.pelraro.util.push.ClearNotificationParams;
import ru.pelraro.util.push.NotificationHandler;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.view.letterview.LetterView;

/**
 * The fragment shows a single message with its header, attachments, plates, web content and
 * toolbar. Each listener interface routes its callbacks into this class.
 */
@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
@SuppressLint("ValidFragment")
@AndroidEntryPoint
public class MailViewFragment extends Hilt_MailViewFragment implements AttachmentsAdapter.OnAttachClickListener,
        MailWebView.ActionModeListener, BubblePopupWindow.BubbleActionsListener,
        LoaderManager.LoaderCallbacks<String>, GetMessageEventCallback, MailFooterState.FooterBroker, ContentImagesView,
        MessageRenderStatusListener, Replyable, MailFooterConfiguration.MailFooterContainer,
        FastReplyPresenter.SmartReplyLoadedListener, SubmitHandlerListener, MailViewMutationHost,
        DateTimePickerDialog.DateTimePickerObserver, WebEventsInterface.AmpListener, AmpBridge.AmpLoadingListener,
        ToolbarPromoManager.MailView, DialogPromoManager.MailView, MailMessageContentProvider,
        AbstractPlateDelegate.PlateOwner, AbstractPlateDelegate.PlateViewOwner, ReceiptViewDelegate.AttachOwner,
        PhishingViewDelegate.PhishingOwner, ParentModeratePlateViewDelegate.ParentModeratePlateOwner,
        MonetaViewDelegate.MessageCategoryProvider, FileSaver,
        FragmentPaymentPlatesDelegate.Listener, OnTranslateListener, MailViewViewModel.View,
        TrustedMailViewDelegate.TrustedMailOwner, MailCategoryFeedbackViewDelegate.CategoryFeedbackOwner,
        PushPromoViewDelegate.PushPromoDelegateOwner, SnackbarHost {

    private static final Log log = Log.getLog(MailViewFragment.class);

    private final FragmentLifecycleLogger lifecycleLogger = new FragmentLifecycleLogger(this);


    private ViewGroup attachmentsContainer;
    private TextView dateView;
    private HeaderInfo headerInfo;

    /**
     * Every fragment starts in INITIALIZATION_STARTED until applyState2 replaces it.
     */
    private State state = State.INITIALIZATION_STARTED;
    private int attachCount;

    private MailMessageContainer messageContainer;
    private MailWebView webView;
    private View loadingView;
    private View attachContainer;
    private View hiddenBlock;
    private CheckableImageView flagButton;
    private View contentView;

    private final ScrollRegistry scrollRegistry = new ScrollRegistry();

    private ToolBarAnimator toolBarAnimator;
    private ViewHidingHelper viewHidingHelper;


    private AttachmentsAdapter attachmentsAdapter;
    private PdfPrintAdapter pdfPrintAdapter;
    private LetterReminderDelegate letterReminderDelegate;

    private final ReadDurabilityDelegate readDurabilityDelegate = new ReadDurabilityDelegate();
    private boolean hasLoadError;
    private ToolbarPromoManager toolbarPromoManager;
    private DialogPromoManager dialogPromoManager;

    @Nullable
    private MailMessageContent messageContent;
    @Nullable
    private BannersContent bottomBanners;

    private final CancelMoneyTransactionProcessor cancelMoneyProcessor = new CancelMoneyTransactionProcessor();
    private FragmentPaymentPlatesDelegate<MailViewFragment> paymentPlatesDelegate;
    private MailViewViewModel viewModel;

    private final MailContentDivider contentDivider = new MailContentDivider();
    private TranslateSection translateSection;

    private ConstraintLayout rootLayout;
    private TrustedMailViewDelegate trustedMailDelegate;
    private CommonDataManager dataManager;
    private View receiptContainer;

    @NonNull
    private Resolution resolution;

    private boolean ampEnabled;
    private boolean isContentReady;

    private View ampContainer;


    private boolean contactAdded;
    /**
     * This stays null until the section is created, so callers check it before use.
     */
    private ColoredLabelsSections coloredLabelsSections = null;

    /**
     * Supplies the image loading policy text for analytics and aborts logging when the flag is set.
     */
    static class LoadingPolicyEvaluator implements LogEvaluator<String> {

        public LoadingPolicyEvaluator(Pair<Boolean, String> flagAndText) {
            this.flagAndText = flagAndText;
        }

        private Pair<Boolean, String> flagAndText;

        private boolean aborted = false;

        /**
         * The argument is ignored. The flag's text is always returned, and a true flag only
         * records that the caller should skip logging.
         */
        @Override
        public String evaluate(String m) {
            if (flagAndText.first) {
                aborted = true;
            }
            return flagAndText.second;
        }

        /**
         * This is meaningful only after evaluate has run. Before that it is always false.
         */
        @Override
        public boolean abort() {
            return aborted;
        }
    }

    private void markAsFlagged() {
        viewModel.markMessage(createEditorFactory(), MarkOperation.FLAG_SET);
        MailAppDependencies.analytics(getContext()).messageAction("MarkFlag", isThreadEnabled(), getMailMessageId2(), getAccount());
    }

    private void showSnackbar(SnackbarParams params) {
        // The hosting activity's snackbar takes precedence when it provides one. Otherwise the
        // snackbar is attached to this fragment.
        if (getActivity() instanceof SnackbarUpdater) {
            ((SnackbarUpdater) getActivity()).showSnackbar(params);
        } else {
            SnackbarWrapper.from(this).show(params);
        }
    }

    private void markAsRead2() {
        viewModel.markMessage(createEditorFactory(), MarkOperation.UNREAD_UNSET);
        MailAppDependencies.analytics(getContext()).messageAction("MarkRead", isThreadEnabled(), getMailMessageId2(), getAccount());
    }

    private void maybeAutoTranslate() {
        // Auto-translation is considered only for non-AMP messages that the content marks as
        // English.
        if(messageContent != null && TextUtils.isEmpty(messageContent.getAmpBody()) && messageContent.isEnglish()) {
            Configuration config = getConfiguration2();
            if(!config.isTranslateEnabled() || !config.isAutoTranslateEnabled()) {
                sendTranslateSectionStatus("disabled");
            } else {
                android.content.res.Configuration configuration =
                        getAppContext().getResources().getConfiguration();
                // From API 24 the first locale in the list is used; older versions fall back to
                // the single locale field. An English interface never triggers auto-translation.
                Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? configuration.getLocales().get(0)
                        : configuration.locale;
                if (locale.getLanguage().equalsIgnoreCase(Locale.ENGLISH.getLanguage())) {
                    sendTranslateSectionStatus("english_interface");
                } else if (!translateSection.isAutoTranslateAllowed()) {
                    sendTranslateSectionStatus("never");
                } else {
                    String body = messageContent.getFormattedBodyHtml();
                    // An empty body sends no status at all, unlike the other branches.
                    if (!TextUtils.isEmpty(body)) {
                        translateSection.translate(body, false);
                        sendTranslateSectionStatus("viewed");
                    }
                }

            }
        }
    }

    @Override
    public void handleRequestResult(final RequestCode requestCode, final int resultCode, final Intent data) {
        // A Google Pay result returns here, so it never reaches super.handleRequestResult or
        // processResultIntent. Every other request code gets both calls after the switches below.
        if (requestCode == RequestCode.GOOGLE_PAY) {
            paymentPlatesDelegate.onGooglePayResult(resultCode, data);
            return;
        }
        // Only RESULT_CANCELED and RESULT_OK are dispatched. Any other result code goes straight
        // to the calls that follow both switches.
        if (resultCode == Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case ATTACHMENTS_ACTIVITY:
                    final boolean mailDeleted = data != null && data.getBooleanExtra("mail_deleted", false);
                    if (mailDeleted) {
                        AppReporter.get(getContext()).messageBuilder().withMessageRes(R.string.unable_to_load_message).asError().show();
                        getActivity().onBackPressed();
                    }
                    break;
                case SAVE_TO_CLOUD:
                case SAVE_ATTACHMENTS_TO_CLOUD:
                    final boolean needRetry = data != null && data.getBooleanExtra("retry", false);
                    if (needRetry) {
                        showSaveToCloudError();
                    }
                    break;
                case CONTACT_INFO:
                    refreshMailView();
                    break;
                // The same request code is also handled on RESULT_OK with true. Cancelling still
                // marks the transaction category, with false as the flag.
                case CHANGE_CATEGORY_WITH_FILTER:
                    markTransactionCategory(data, false);
                    break;
                case ADD_CONTACT:
                    viewModel.onAddContactCanceled(getMessageContent().getFrom());
                    break;
            }
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CONTEXT_MENU:
                    onWebMenuItemSelected(WebViewMenu.getSelectedItem(data));
                    break;
                case CANCEL_TRANSACTION:
                    String transactionId = data.getStringExtra("extra_tr_id");
                    cancelMoneyProcessor.cancelTransaction(attachmentsAdapter, transactionId);
                    break;
                case UNSUBSCRIBE_MAIL:
                    updateFooter();
                    break;
                case LETTER_REMINDER:
                    letterReminderDelegate.onReminderResult(data);
                    break;
                case GET_CLOUD_PATH_FOR_ATTACHES:
                    CloudFolderChooserFeature chooser = Features.Companion.get(CloudFolderChooserFeature.class);
                    // When the cloud folder chooser feature is not registered, attachments go to
                    // the default folder named by R.string.cloud_folder_to_save.
                    String folder = chooser != null ? chooser.getFolderPath(data) : getString(R.string.cloud_folder_to_save);
                    saveAttachmentsToCloud(folder);
                    break;
                case GET_CLOUD_PATH_FOR_ONE_ATTACH:
                    CloudFolderChooserFeature chooserForOneAttach = Features.Companion.get(CloudFolderChooserFeature.class);
                    // `folder` is declared in the GET_CLOUD_PATH_FOR_ATTACHES case and only
                    // reassigned here, because the whole switch shares one scope. Moving or
                    // removing that earlier case stops this line from compiling.
                    folder = chooserForOneAttach != null ? chooserForOneAttach.getFolderPath(data) : getString(R.string.cloud_folder_to_save);
                    Serializable serializableExtra = data.getSerializableExtra("EXTRA.HIDDEN.ATTACH");
                    saveAttachToCloud(folder, (Attach) serializableExtra);
                    break;
                case SAVE_ATTACHMENT:
                    new FileBrowserIntentProcessorCompat().process(data, this);
                    break;
                case ADD_CONTACT:
                    onAddContactSuccess();
                    break;
                case MOVE_MAIL:
                    if (data != null) {
                        // The default of -1 marks a missing extra. Only a folder id of 0 or more
                        // is reported to analytics.
                        long resultFolderId = data.getLongExtra("extra_folder_to", -1);
                        if (resultFolderId > -1) {
                            MoveToAnalyticsManager.onMovedToFolder(requireContext(), resultFolderId);
                        }
                    }
                    break;
                case CHANGE_CATEGORY_WITH_FILTER:
                    markTransactionCategory(data, true);
                    break;
                case CHANGE_COLORED_LABELS:
                    coloredLabelsSections.onLabelsChanged(data);
                    break;
            }
        }
        super.handleRequestResult(requestCode, resultCode, data);
        processResultIntent(data);
    }

    @Override
    public void refreshLetterView(@NotNull LetterViewType type) {
        LetterView view = type.getView(this);
        if (view == null) {
            return;
        }
        // The letter view is reset before any child is added, so content from an earlier refresh
        // does not stay. When no content view exists, the letter view is hidden instead.
        view.reset();
        final View theView = findLetterView(type);
        if (theView == null) {
            view.setVisibility(View.GONE);
        } else {
            view.addView(theView, createWrapContentParams());
        }
    }

    @Override
    public void showPromoIfAllowed() {
        if(isCurrentFragment()) {
            dialogPromoManager.showPromo(this);
        }
    }

    void showContent() {
        // This does nothing until the web view exists. The attachment container is shown only
        // while attachments are pending.
        if (webView != null) {
            contentView.setVisibility(View.GONE);
            if (hasPendingAttachments()) {
                attachContainer.setVisibility(View.VISIBLE);
            } else {
                attachContainer.setVisibility(View.GONE);
            }
            webView.setVisibility(View.VISIBLE);
        }
    }

    protected boolean toggleHeaderVisibility(boolean isShown) {
        // The method acts only on a real change of visibility. Asking for the state already shown
        // returns false and leaves the header untouched.
        webView.invalidate();
        boolean currentlyShown = hiddenBlock.getVisibility() == View.VISIBLE;
        if (currentlyShown && !isShown) {
            return viewHidingHelper.hide();
        } else if (!currentlyShown && isShown) {
            return viewHidingHelper.show();
        }
        return false;
    }

    @Override
    @Nullable
    public String getPaymentsMetaId() {
        final MailPaymentsMeta metaDataManager = getMailPaymentsMeta();
        return metaDataManager != null ? metaDataManager.getId() : null;
    }

    @Override
    public void showDownloadProgress(@NonNull final String name, final int progress) {
        final ProgressDialogFragment downloadingDialog = findSaveAllDialog();
        if (downloadingDialog != null && downloadingDialog.isShowing()) {
            final TextView messageView = downloadingDialog.getMessageView();
            final int lineWidth = messageView.getWidth();
            // The file name is cut with an ellipsis at the end to fit the message view's current
            // width. The format's %n then puts it on its own line below the label, using the
            // platform line separator.
            final CharSequence nameEllipsized = TextUtils.ellipsize(name,
                    messageView.getPaint(),
                    lineWidth, TextUtils.TruncateAt.END);
            final String message = String.format("%s%n%s",
                    getResources().getString(R.string.downloading_attachment),
                    nameEllipsized);
            downloadingDialog.setMessage(message);
            downloadingDialog.setProgress(progress);
        }
    }

    public void toggleFlag() {
        // Without the MARK_AS_IMPORTANT grant on the folder, no flag change is made and only the
        // disabled notification is reported.
        if (!hasFolderGrant(GrantsEnum.MARK_AS_IMPORTANT)) {
            reportDisableNotification();
        } else if (headerInfo.isFlagged()) {
            markUnflagged();
        } else {
            markAsFlagged();
        }
    }

    @Override
    public void copyEmailToClipboard(String email) {
        CopyToClipboardListener copyToClipboardListener = new CopyToClipboardListener(
                R.string.clipboard_label_email,
                email,
                R.string.copied_to_clipboard_toast_email
        );
        copyToClipboardListener.copy(getActivity());
    }

    public void startPrint(PrintDocumentAdapter docAdapter) {
        pdfPrintAdapter = new PdfPrintAdapter(getActivity(), docAdapter);
        restartContactLoader();
    }

    public void toggleReadState() {
        // A new message is marked read and any other is marked unread. The trusted-mail analytics
        // event always matches the operation performed.
        if (headerInfo.isNew()) {
            markAsRead2();
            trustedMailDelegate.sendAnalytics(TrustedAnalyticsType.MarkAsRead.INSTANCE, getMessageContent());
        } else {
            markUnread();
            trustedMailDelegate.sendAnalytics(TrustedAnalyticsType.MarkAsUnread.INSTANCE, getMessageContent());
        }
    }

    @Override
    public void showFormattedMessage(int key, @NotNull String... params) {
        // The format placeholders of the resource string are filled from the params array in
        // order.
        String message = String.format(getResources().getString(key), params);
        AppReporter.get(requireContext()).messageBuilder().withMessage(message).show();
    }

    @Override
    public boolean isSmartReplyEnabled() {
        // Smart reply needs the message to support it. It also needs either the SMART_REPLY
        // feature to be enabled or smart reply mode to be active.
        if (messageContent != null && messageContent.isSmartReply()) {
            return dataManager.isFeatureEnabled(MailFeature.SMART_REPLY, getAppContext()) || isSmartReplyMode();
        }
        return false;
    }

    @Override
    public void previewAttachment(final int index) {
        // The adapter item is cast to AttachInformation. Empty attachments, or a fragment that is
        // no longer added, open no preview.
        final AttachInformation atc = (AttachInformation) attachmentsAdapter.getItem(index);
        if (isAdded() && !atc.isEmpty()) {
            viewModel.showAttachPreview(atc);
            MailAppDependencies.analytics(getContext()).onAttachPreviewFromMailLongClicked(getMailMessageId2(), getAccount());
        }
    }

    protected void applyState2(State state) {
        log.d("Apply state " + state + " this = " + this);
        // The state is stored before apply runs, so code inside apply already sees the new state.
        this.state = state;
        this.state.apply(this);
    }

    protected void updateAddressBlocks() {
        findToAddrBlock();
        findCcAddrBlock();

        if (messageContent != null) {
            setLetterViewValue(LetterViewType.TO, messageContent.getTo());
            setLetterViewValue(LetterViewType.CC, messageContent.getCC());
            findCcTopDivider();
            if (ampContainer == null) {
                MailAppDependencies.analytics(getAppContext()).viewIsNull("mCcAddrBlockDivider");
            }
            // ampContainer is shown only when the CC field is non-empty. receiptContainer below
            // likewise follows the To field.
            ampContainer.setVisibility(TextUtils.isEmpty(messageContent.getCC()) ? View.GONE : View.VISIBLE);
            findToTopDivider();
            if (receiptContainer == null) {
                MailAppDependencies.analytics(getAppContext()).viewIsNull("mToAddrBlockDivider");
            }
            receiptContainer.setVisibility(TextUtils.isEmpty(messageContent.getTo()) ? View.GONE : View.VISIBLE);
        }

    }

    public void storeMessageContent() {
        // Content is saved only by the current fragment, and only once it has loaded.
        if (isCurrentFragment() && (messageContent != null)) {
            dataManager.saveMessageContent(messageContent);
        }
    }

    void setFlagChecked(boolean checked) {
        // Setting the checked state also re-enables the flag button.
        flagButton.setChecked(checked);
        flagButton.setEnabled(true);
    }

    @Override
    public boolean isNoPromoShown() {
        if (isAdded()) {
            FragmentManager fragmentManager = getChildFragmentManager();
            // Pending transactions are flushed first, so promo fragments committed but not yet
            // attached are still found by tag. A fragment that is not added reports false, as if a
            // promo were shown.
            fragmentManager.executePendingTransactions();
            Fragment fullscreenPromo = fragmentManager.findFragmentByTag("FRAGMENT_FULLSCREEN_PROMO_TAG");
            Fragment openDialogPromo = fragmentManager.findFragmentByTag("dialog_promote_feature");
            return fullscreenPromo == null && openDialogPromo == null;
        }
        return false;
    }

    public void onMessageRead() {
        updateFooter();
        hideBanner();
        if (isBottomContainerVisible()) {
            MailAppDependencies.analytics(getContext()).adsReadMsgView();
        }
    }

    public boolean isReadyToRender() {
        return isSaveAsAllowed() && contactAdded && getMetaContact() != null && hasContactsActivity();
    }

    public void restoreReadDurability() {
        // Read time is reported only when some duration was actually recorded.
        if (readDurabilityDelegate.hasReadDuration()) {
            onMessageLeave(readDurabilityDelegate.getReadDuration());
        }
    }

    @Override
    public void setDividerEnabled(boolean showDivider) {
        contentDivider.setVisible(showDivider);
        // The colored labels section starts out as null and may still be unset here.
        if (coloredLabelsSections != null) {
            coloredLabelsSections.setDividerVisible(showDivider);
        }
    }

    @Override
    public void setLoadError(boolean hasLoadError) {
        this.hasLoadError = hasLoadError;
        applyState(State.LOAD_ERROR);
    }

    @Override
    public boolean isPlateShownForCategory() {
        Configuration.CategoryChangeBehavior categoryChangeBehavior = ConfigurationRepository.from(getAppContext()).getConfiguration().getCategoryChangeBehavior();
        if (canChangeCategory()) {
            // NO_CATEGORY reads its own list of view types, while TRANSACTION and METATHREAD share
            // the category list. Every other type shows no plate.
            switch (createCategoryViewModel().getType()) {
                case NO_CATEGORY:
                    return categoryChangeBehavior.getNoCategoryViewTypes().contains(Configuration.CategoryChangeBehavior.ViewType.PLATE);
                case TRANSACTION:
                case METATHREAD:
                    return categoryChangeBehavior.getCategoryViewTypes().contains(Configuration.CategoryChangeBehavior.ViewType.PLATE);
                default:
                    return false;
            }
        }
        return false;
    }

    @Override
    public void onAddressesLoaded(@NonNull List<AddressViewModel> addresses) {
        // The list must hold at least one address, because an empty list throws
        // IndexOutOfBoundsException here. Only the first entry's highlight is read.
        boolean amp = addresses.get(0).isHighlighted();
        // The options menu is rebuilt only when the highlight state flips. Otherwise the promo
        // manager gets the resolution already stored.
        if (isContentReady != amp) {
            isContentReady = amp;
            toolbarPromoManager.updateResolution(updateOptionsMenu());
        } else
            toolbarPromoManager.updateResolution(resolution);
    }

    @Override
    @Nullable
    public FragmentManager getChildManagerIfAdded() {
        if (isAdded()) {
            return getChildFragmentManager();
        }
        return null;
    }

    public void setupToolbar() {
        if (getActivity() != null && messageContainer != null) {
            // The hosting activity must implement ToolbarAnimatorFactory, or this cast throws.
            // Nothing is set up before the message container exists.
            toolBarAnimator = ((ToolbarAnimatorFactory) getActivity()).getToolbarAnimator();
            final ToolBarAnimator.InnerScrollListenerDelegate delegate = getInnerScrollListenerDelegate(getActivity());
            final MailMessageContainerOnScrollListener listener = new MailMessageContainerOnScrollListener(getActivity(), delegate);
            scrollRegistry.register(ScrollRegistry.Position.TOOLBAR, listener);

            messageContainer.setClickListener(this::showToolBar);
            messageContainer.setToolbarAnimator(toolBarAnimator);
        }
    }

    public static class MailMessageContainerOnScrollListener implements ScrollRegistry.OnScrollListener {

        private final ToolBarAnimator.InnerScrollListener innerScrollListener;

        public MailMessageContainerOnScrollListener(Context context, ToolBarAnimator.InnerScrollListenerDelegate delegate) {
            this.innerScrollListener = new ToolBarAnimator.InnerScrollListener(context, delegate);
        }

        @Override
        public ScrollRegistry.ListenerState onScrolled(MailMessageContainer container, int dx, int dy) {
            innerScrollListener.onScroll(dy);
            // Only vertical scroll is forwarded. Returning LISTENING every time keeps the listener
            // registered with the scroll registry.
            return ScrollRegistry.ListenerState.LISTENING;
        }
    }


    @Override
    @Nullable
    public String getMessageTimeSeconds() {
        if (headerInfo != null) {
            // The time is divided by 1000 with integer division, so it truncates. For example,
            // 1999 gives "1".
            return String.valueOf(headerInfo.getTime() / 1000);
        }
        return null;
    }

    @Override
    public void dismissProgressDialog2() {
        final ProgressDialogFragment progressDialogFragment = findSaveAllDialog();
        if (progressDialogFragment != null && progressDialogFragment.isShowing()) {
            // The dialog is dismissed allowing state loss, so this also works after the fragment's
            // state has been saved.
            progressDialogFragment.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onContentLoadStarted() {
        if (loadingView != null) {
            // Cloning the current layout and re-applying it keeps all other constraints. The only
            // change is that the progress bar's top is pinned below R.id.line.
            ConstraintSet set = new ConstraintSet();
            set.clone(rootLayout);
            set.connect(R.id.progress_bar, ConstraintSet.TOP, R.id.line, ConstraintSet.BOTTOM);
            set.applyTo(rootLayout);
            loadingView.setVisibility(View.VISIBLE);
        }
        // Images are blocked while content loads, both from automatic loading and from the
        // network.
        if (webView != null) {
            webView.getSettings().setLoadsImagesAutomatically(false);
            webView.getSettings().setBlockNetworkImage(true);
        }
        // evaluate must run before abort, since abort reads the state that evaluate sets. The null
        // argument is unused by this evaluator.
        LoadingPolicyEvaluator evaluator = new LoadingPolicyEvaluator(getImageLoadingState());
        String logData = evaluator.evaluate(null);
        if (!evaluator.abort()) {
            MailAppDependencies.analytics(getContext()).showImagesBtnVisible(logData);
        }
    }

    @Override
    public void onViewReady(@NotNull View view) {
        // The attachments container is made visible only when a payment plate was actually added.
        if (addPaymentPlate(view, attachmentsContainer)) {
            attachmentsContainer.setVisibility(View.VISIBLE);
        }
    }

    public void clearNotification2() {
        // The ternary lets the null check cover both a missing header and a missing message id
        // before the notification is cleared.
        if ((headerInfo == null ? null : headerInfo.getMailMessageId()) != null) {
            final ClearNotificationParams params = new ClearNotificationParams.Builder(headerInfo.getAccountName())
                    .setMessageIds(Collections.singletonList(headerInfo.getMailMessageId()))
                    .build();
            NotificationHandler.from(requireActivity()).clearNotification(params);
        }
    }
}
