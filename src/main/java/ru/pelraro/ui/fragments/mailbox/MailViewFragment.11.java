package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.util.Pair;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import com.nobu_games.android.view.web.MailMessageContainer;
import com.nobu_games.android.view.web.MailWebView;
import dagger.hilt.android.AndroidEntryPoint;

import java.io.File;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethod;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.ad.AdParamsKeysResolver;
import ru.pelraro.logic.content.impl.ActionBuilderImpl;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.converter.CategoryViewModelConverter;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.share.MailFileProvider;
import ru.pelraro.portal.features.SnackbarHost;
import ru.pelraro.portal.ui.HeaderInfoState;
import ru.pelraro.ui.attachmentsgallery.AttachHolder;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.datepicker.FragmentVisibilityHelper;
import ru.pelraro.ui.dialogs.UndoListenerFabric;
import ru.pelraro.ui.dialogs.UndoListenerMailViewFabric;
import ru.pelraro.ui.dkim.DkimDelegate;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.CancelMoneyTransactionProcessor;
import ru.pelraro.ui.fragments.adapter.ad.ReadEmailAdAdapter;
import ru.pelraro.ui.fragments.mailbox.category.CategoryViewModel;
import ru.pelraro.ui.fragments.mailbox.fastreply.DeepFastReply;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;
import ru.pelraro.ui.fragments.mailbox.mutations.MailViewMutationHost;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.FragmentPaymentPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.calendarInvite.MailCalendarInviteDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.MailCategoryFeedbackViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.officialmail.TrustedMailViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.parentModerate.ParentModeratePlateViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.PushPromoViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiDelegate;
import ru.pelraro.ui.fragments.mailbox.promodialog.DialogPromoManager;
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.PromoteMenuHelper;
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.ToolbarPromoManager;
import ru.pelraro.ui.fragments.mailbox.translate.OnTranslateListener;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.reminder.LetterReminderDelegate;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.dialog.ProgressDialog;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.view.letterview.LetterView;

/**
 * Fragment that shows one mail message. It hosts the header, the plates container, the web view
 * with the body and the footer, and it implements the callbacks of those parts itself. Most
 * getters read headerInfo, which stays null until a header is bound, so each one picks its own
 * fallback.
 */
@SuppressLint("ValidFragment")
@LogConfig(logTag = "MailViewFragment", logLevel = Level.D)
@AndroidEntryPoint
public class MailViewFragment extends Hilt_MailViewFragment implements AttachmentsAdapter.OnAttachClickListener,
        MailWebView.ActionModeListener, BubblePopupWindow.BubbleActionsListener,
        LoaderManager.LoaderCallbacks<String>, GetMessageEventCallback, MailFooterState.FooterBroker,
        ContentImagesView, MessageRenderStatusListener, Replyable, MailFooterConfiguration.MailFooterContainer,
        FastReplyPresenter.SmartReplyLoadedListener, SubmitHandlerListener, MailViewMutationHost,
        DateTimePickerDialog.DateTimePickerObserver, WebEventsInterface.AmpListener, AmpBridge.AmpLoadingListener,
        ToolbarPromoManager.MailView, DialogPromoManager.MailView, MailMessageContentProvider, AbstractPlateDelegate.PlateOwner, AbstractPlateDelegate.PlateViewOwner, ReceiptViewDelegate.AttachOwner, PhishingViewDelegate.PhishingOwner, ParentModeratePlateViewDelegate.ParentModeratePlateOwner, MonetaViewDelegate.MessageCategoryProvider, FileSaver, FragmentPaymentPlatesDelegate.Listener, OnTranslateListener, MailViewViewModel.View, TrustedMailViewDelegate.TrustedMailOwner, MailCategoryFeedbackViewDelegate.CategoryFeedbackOwner, PushPromoViewDelegate.PushPromoDelegateOwner, SnackbarHost {

    private static final Log log = Log.getLog(MailViewFragment.class);

    private View headerExtraView;
    private HeaderInfo headerInfo;
    private LinearLayout platesContainer;
    @Nullable
    private HeaderInfoState headerInfoState;
    @Nullable
    private DeepFastReply deepFastReply;
    private MailMessageContainer messageContainer;
    private MailWebView webView;
    private View bottomView;
    private ProgressDialog progressDialog;
    @Nullable
    private MailMessageContent mailMessageContent;
    private ViewGroup contentContainer;
    private CommonDataManager dataManager;
    private MailApplication application;
    private FragmentPaymentPlatesDelegate<MailViewFragment> paymentPlatesDelegate;
    private ToolBarAnimator toolBarAnimator;
    private MailViewViewModel viewModel;
    private Collection<Attach> attaches;
    private Collection<AttachLink> attachLinks;
    private boolean imagesShown;
    private OnMenuListener menuListener;
    private LetterReminderDelegate reminderDelegate;
    private ViewGroup headerLayout;
    private DkimDelegate dkimDelegate;
    private boolean renderCompleted;
    private MailFooterConfiguration<FooterSections> footerConfiguration;
    private AbstractPlateDelegate orderPlateDelegate;
    private AbstractPlateDelegate billPlateDelegate;
    private boolean messageVisible;
    private AbstractPlateDelegate finesPlateDelegate;
    private AbstractPlateDelegate transactionPlateDelegate;
    private AbstractPlateDelegate subscriptionPlateDelegate;
    private MailCalendarInviteDelegate calendarInviteDelegate;
    private TaxiDelegate taxiDelegate;
    private PhishingViewDelegate phishingDelegate;
    private LetterView fromAddrBlock;
    private ParentModeratePlateViewDelegate parentModerateDelegate;
    private LetterView toAddrBlock;
    private TrustedMailViewDelegate trustedMailDelegate;
    private LetterView ccAddrBlock;
    private MailCategoryFeedbackViewDelegate categoryFeedbackDelegate;
    private View ccDivider;
    private PushPromoViewDelegate pushPromoDelegate;
    private View toDivider;
    private View footerView;
    private final FragmentLifecycleLogger lifecycleLogger = new FragmentLifecycleLogger(this);
    /**
     * A new fragment starts in INITIALIZATION_STARTED. isContentLoaded only treats
     * INITIALIZATION_ERROR as a failure, so a loaded message in any other state counts as loaded.
     */
    private State state = State.INITIALIZATION_STARTED;
    /**
     * Bound to the main looper. The render callbacks post through it, so their handling always
     * runs on the main thread and after the caller has returned, never inside the caller's stack.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ReadDurabilityDelegate readDurabilityDelegate = new ReadDurabilityDelegate();
    private final CancelMoneyTransactionProcessor cancelMoneyTransactionProcessor = new CancelMoneyTransactionProcessor();
    private AnalyticsProviderImpl analyticsProvider;
    private final ResourceObserver resourceObserver;
    private SaveAsActionConfiguration saveAsConfiguration;

    private UndoListenerFabric createUndoListenerFabric() {
        return new UndoListenerMailViewFabric();
    }

    private void registerScriptAppender(final DataManager.Call call) {
        // Every script the data manager supplies is passed to loadBody, so each one triggers its
        // own body load.
        call.call((DataManager.AppendScriptsToMailBodyListener) this::addScriptToBody);
    }

    private void addScriptToBody(final String javaScript) {
        loadBody(javaScript);
    }

    private void invalidateWebView() {
        getWebView().invalidate();
    }

    private List resolveAdParamsKeys() {
        return new AdParamsKeysResolver(requireContext()).resolve();
    }

    private void showToolbar() {
        toolBarAnimator.show(true, true);
    }

    /**
     * Wrap content in both dimensions.
     */
    private static LinearLayout.LayoutParams createWrapContentParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    private Context getAppContext() {
        return application;
    }

    private void sendFinesViewAnalytics() {
        MailAppDependencies.analytics(getAppContext()).finesURLIdSigView();
    }

    private boolean isLoaderStarted() {
        // Only sees the loader registered under id 7 in this fragment's LoaderManager. The id must
        // match the one used when that loader is started, or this always returns false.
        return getLoaderManager().getLoader(7) != null;
    }

    private AttachHolder createAttachHolder(final int position, final AttachInformation information) {
        return new AttachHolder(information, createPreviewInfo(information, position), true);
    }

    private boolean isSmartReplyShown() {
        return footerConfiguration.hasSection(FooterSections.SMART_REPLY);
    }

    @Override
    public void onPaymentSucceeded(@Nullable final Bundle bundle) {
        paymentPlatesDelegate.handlePaymentSucceeded(bundle);
    }

    protected LetterView getCcAddrBlock() {
        return ccAddrBlock;
    }

    @Override
    public void onRenderStarted() {
        // Deferred to the main thread like the other render callbacks.
        handler.post(() -> updateResolution());
    }

    protected View getCcDivider() {
        return ccDivider;
    }

    @Override
    public void onAmpLoadFailed(final String message) {
    }

    @Override
    public void addPlateView(@NotNull final View view) {
        platesContainer.addView(view);
    }

    protected void findCcDivider() {
        ccDivider = headerLayout.findViewById(com.my.mail.R.id.cc_addr_block_top_divider);
    }

    @Override
    public boolean isMessageReady() {
        return isMessageShown();
    }

    @Override
    public void onSubmitHandled(@NonNull final String data) {
        handleSubmit(data);
    }

    public void addHeaderView(final View view) {
        // Every call inserts at the same index, so the most recently added view comes first. When
        // the DKIM view is present, it stays on top.
        final ViewGroup headerLayout = this.headerLayout;
        // placed after the DKIM view when it is shown
        headerLayout.addView(view, dkimDelegate.isShownIn(headerLayout) ? 1 : 0);
    }

    public DeepFastReply getDeepFastReply() {
        return deepFastReply;
    }

    protected void findCcAddrBlock() {
        ccAddrBlock = (LetterView) headerLayout.findViewById(com.my.mail.R.id.cc_addr_block);
    }

    protected void findFromAddrBlock() {
        fromAddrBlock = (LetterView) headerLayout.findViewById(com.my.mail.R.id.from_addr_block);
    }

    @Override
    @NonNull
    public PushPromoViewDelegate getPushPromoDelegate() {
        return pushPromoDelegate;
    }

    protected View getHeaderExtraView() {
        return headerExtraView;
    }

    @Override
    @NonNull
    public MailCategoryFeedbackViewDelegate getCategoryFeedbackDelegate() {
        return categoryFeedbackDelegate;
    }

    @Override
    public void onMessageLoadError(final boolean canResend) {
        onGetMessageError(canResend);
    }

    /**
     * Empty array when no header is bound, otherwise an array holding exactly the header's folder
     * id.
     */
    public long[] getFolderIds() {
        final HeaderInfo info = headerInfo;
        return info == null ? new long[0] : new long[]{info.getFolderId()};
    }

    @Override
    @NonNull
    public MailCalendarInviteDelegate getCalendarInviteDelegate() {
        return calendarInviteDelegate;
    }

    @Override
    @Nullable
    public PromoteMenuHelper.ToolbarActivity getToolbarActivity() {
        // Throws ClassCastException if the hosting activity does not implement ToolbarActivity.
        // Returns null when the fragment is not attached.
        return (PromoteMenuHelper.ToolbarActivity) getActivity();
    }

    protected void loadFolderActions() {
        // Requires headerInfo to be set. Unlike getFolderId, there is no fallback here, and a null
        // header throws.
        viewModel.loadActions(headerInfo.getFolderId(), new ActionBuilderImpl<>(getAppContext(), dataManager));
    }

    @Override
    @Nullable
    public MailItemTransactionCategory getMailCategory() {
        final HeaderInfo info = headerInfo;
        return info != null ? info.getMailCategory() : null;
    }

    protected void findToDivider() {
        toDivider = headerLayout.findViewById(com.my.mail.R.id.to_addr_block_top_divider);
    }

    @Override
    public void showSnackbar(final int messageRes) {
        // Plain message. showErrorMessage uses the error variant instead. Both call requireContext
        // and throw when the fragment is detached.
        AppReporter.with(requireContext()).builder().message(messageRes).show();
    }

    @Override
    public void saveToUri(@NotNull final Uri uri) {
        saveAsConfiguration.saveTo(uri);
    }

    @Override
    public void onTranslateClicked() {
        translateMessage();
    }

    @Override
    @NonNull
    public TransitionDetachableFactory createTransitionFactory() {
        return new TransitionDetachableFactory.MailViewFactory<>(getContext());
    }

    protected LetterView getFromAddrBlock() {
        return fromAddrBlock;
    }

    protected void findToAddrBlock() {
        toAddrBlock = (LetterView) headerLayout.findViewById(com.my.mail.R.id.to_addr_block);
    }

    public void resetReadDurability() {
        readDurabilityDelegate.reset();
    }

    protected int getHeaderLayoutRes() {
        return com.my.mail.R.layout.mailview_header_from_to;
    }

    @Override
    @Nullable
    public MailMessageContent getMailMessageContent() {
        return mailMessageContent;
    }

    @Override
    public void onAmpLoaded(final String message) {
    }

    public HeaderInfo getHeaderInfo() {
        return headerInfo;
    }

    public boolean isRenderCompleted() {
        return renderCompleted;
    }

    @Override
    @Nullable
    public String getAmpParams() {
        // Always the fixed string "[]", whatever message is shown.
        return "[]";
    }

    @Override
    public void onReplyClicked() {
        replyToMessage();
    }

    protected int getHiddenBlockLayoutRes() {
        return com.my.mail.R.layout.hidden_block_from_to;
    }

    @Override
    @NonNull
    public HeaderInfoState getHeaderInfoState() {
        final HeaderInfoState state = headerInfoState;
        // With no state set, a new HeaderInfoState for the current message id with false is built
        // on each call. It is not stored, so callers get a fresh object every time until
        // setHeaderInfoState is called.
        return state == null ? new HeaderInfoState(getMessageId(), false) : state;
    }

    ImageLoaderModeManagerImpl.LoadingPolicyFactory getLoadingPolicyFactory() {
        // The policy is rebuilt from the default shared preferences on every call, so preference
        // changes apply without re-creating the fragment.
        return ImageLoaderModeManagerImpl.LoadingPolicyFactory.from(PreferenceManager.getDefaultSharedPreferences(getAppContext()));
    }

    @Override
    @NotNull
    public AbstractPlateDelegate getOrderPlateDelegate() {
        return orderPlateDelegate;
    }

    protected void updateLetterView(final LetterViewType type, @Nullable final String text) {
        viewModel.updateLetterView(type, text);
    }

    @Override
    public void onRenderCompleted() {
        // Posted rather than run directly, so completion is handled on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                MailViewFragment.this.handleRenderCompleted();
            }
        });
    }

    protected int getMessageContainerLayoutRes() {
        return com.my.mail.R.layout.mailview_message_container;
    }

    protected void updateFromView(final HeaderInfo info) {
        updateLetterView(LetterViewType.FROM, info.getFrom());
    }

    @Override
    public void openFile(@NonNull final File file, final String mimeType) {
        openUri(MailFileProvider.getUri(getAppContext(), file), mimeType);
    }

    Pair<Boolean, String> getImagesState() {
        // Pairs the imagesShown flag with the text form of the current loading policy.
        return new Pair<>(imagesShown, getLoadingPolicyFactory().toString());
    }

    @Override
    public void onPaymentFailed(@Nullable final Bundle bundle) {
        paymentPlatesDelegate.handlePaymentFailed(bundle);
    }

    public MailMessageContainer getMessageContainer() {
        return messageContainer;
    }

    public boolean isContentLoaded() {
        // Both conditions are needed: content can be present while the state reports an
        // initialization error.
        return mailMessageContent != null && state != State.INITIALIZATION_ERROR;
    }

    @NonNull
    public String getMailMessageId() {
        final HeaderInfo info = headerInfo;
        // Returns "" rather than null when no header is bound, to keep the @NonNull contract.
        // getMessageId depends on this.
        return info == null ? "" : info.getMailMessageId();
    }

    @Override
    public void saveToPath(@NotNull final String path) {
        // The raw path is wrapped in a file URI so that both save paths go through
        // saveAsConfiguration.saveTo(Uri).
        saveAsConfiguration.saveTo(Uri.fromFile(new File(path)));
    }

    @Override
    public void onPaymentMethodSelected(@NotNull final PaymentMethod method, @Nullable final Bundle bundle) {
        paymentPlatesDelegate.handlePaymentMethodSelected(method, bundle);
    }

    @Override
    @NotNull
    public AbstractPlateDelegate getBillPlateDelegate() {
        return billPlateDelegate;
    }

    @Nullable
    protected View getExtraLetterView(@NonNull final LetterViewType type) {
        return null;
    }

    public ViewGroup getPlatesContainer() {
        return platesContainer;
    }

    public void setHeaderInfoState(@NonNull final HeaderInfoState state) {
        headerInfoState = state;
    }

    @Override
    @NotNull
    public String getMessageId() {
        return getMailMessageId();
    }

    @Override
    @Nullable
    public Long getFolderIdObject() {
        return headerInfo.getFolderId();
    }

    @Override
    @NotNull
    public String getCurrentAccount() {
        return getAccount();
    }

    @Override
    public void onReplyRequested() {
        replyToMessage();
    }

    @Override
    public void onAccessDenied() {
        // showAccessDenied leads to the same state, so both entry points behave the same.
        setState(State.ACCESS_DENIED);
    }

    public ViewGroup getHeaderLayout() {
        return headerLayout;
    }

    @Override
    @Nullable
    public MailMessageContent getMessageContent() {
        return mailMessageContent;
    }

    public long getHeaderFolderId() {
        // Same precondition: getHeaderInfo() must be non-null.
        return getHeaderInfo().getFolderId();
    }

    @Override
    public void onReplyAllClicked() {
        replyAllToMessage();
    }

    @Override
    @NonNull
    public TrustedMailViewDelegate getTrustedMailDelegate() {
        return trustedMailDelegate;
    }

    @Override
    public void onPaymentCancelled() {
        paymentPlatesDelegate.handlePaymentCancelled();
    }

    @Override
    public void onPaymentDialogClosed() {
        paymentPlatesDelegate.handlePaymentDialogClosed();
    }

    public boolean isNewsletter() {
        final HeaderInfo info = headerInfo;
        return info != null && info.isNewsletter();
    }

    @Keep
    @NonNull
    public String getAccount() {
        final HeaderInfo info = headerInfo;
        // Same fallback rule as getMailMessageId. getCurrentAccount and getMailAccount both go
        // through here.
        return info == null ? "" : info.getAccountName();
    }

    @Override
    public long getFolderId() {
        final HeaderInfo info = headerInfo;
        // -1 means no header is bound. Check for it before using the value as a folder id.
        return info == null ? -1L : info.getFolderId();
    }

    public State getState() {
        return state;
    }

    @Override
    public void onForwardClicked() {
        forwardMessage();
    }

    @Override
    public void removePlateView(@NotNull final View view) {
        platesContainer.removeView(view);
    }

    protected LetterView getToAddrBlock() {
        return toAddrBlock;
    }

    @Override
    public void onDeleteClicked() {
        deleteMessage();
    }

    protected View getToDivider() {
        return toDivider;
    }

    @Override
    @NonNull
    public ParentModeratePlateViewDelegate getParentModerateDelegate() {
        return parentModerateDelegate;
    }

    @Override
    @Nullable
    public HeaderInfo getCurrentHeaderInfo() {
        return headerInfo;
    }

    @Override
    public void onRenderFailed() {
        // Failure is posted the same way as completion, so the two keep their relative order on
        // the main looper.
        handler.post(new Runnable() {
            @Override
            public void run() {
                MailViewFragment.this.handleRenderFailed();
            }
        });
    }

    @Override
    @NotNull
    public AbstractPlateDelegate getTransactionPlateDelegate() {
        return transactionPlateDelegate;
    }

    @Override
    public void onPickerVisibilityChanged(final boolean visible) {
        // Forwards the date picker's visibility so that this fragment's visibility tracking
        // matches it.
        FragmentVisibilityHelper.notifyVisibilityChanged(this, visible);
    }

    protected WebView getWebView() {
        return webView;
    }

    @Override
    @NonNull
    public PhishingViewDelegate getPhishingDelegate() {
        return phishingDelegate;
    }

    @Override
    public void onGetMessageStarted() {
        setState(State.LOADING_CONTENT);
    }

    @Override
    public void onActionModeStarted() {
        // The content padding changes while the web view's action mode is active and is restored
        // when it finishes.
        updateContentPadding(true);
    }

    @Override
    public void onActionModeFinished() {
        updateContentPadding(false);
    }

    @Override
    public void onLoaderReset(final Loader<String> loader) {
    }

    @Override
    public void showAccessDenied() {
        setState(State.ACCESS_DENIED);
    }

    @Override
    @NotNull
    public String getMailAccount() {
        return getAccount();
    }

    @Override
    @NotNull
    public AbstractPlateDelegate getFinesPlateDelegate() {
        return finesPlateDelegate;
    }

    public CategoryViewModel createCategoryViewModel() {
        return CategoryViewModelConverter.convert(getHeaderInfo(), getAppContext());
    }

    @Override
    public void onLoadingStarted() {
        // Routed through onGetMessageStarted, so both load paths end in LOADING_CONTENT.
        onGetMessageStarted();
    }

    @Override
    public boolean canShowPromo() {
        return checkCanShowPromo();
    }

    @Override
    public void onCloseRequested() {
        finishView();
    }

    @Override
    @NotNull
    public TaxiDelegate getTaxiDelegate() {
        return taxiDelegate;
    }

    public AnalyticsProvider getAnalyticsProvider() {
        return analyticsProvider;
    }

    protected void updateHeader(final boolean expanded) {
        viewModel.updateHeader(headerInfo, expanded);
    }

    public void showErrorMessage(final int messageRes) {
        AbstractErrorReporter.with(requireContext()).builder().message(messageRes).asError().show();
    }

    @Override
    public void shareFile(@NonNull final File file, final String mimeType) {
        // Same content URI conversion as openFile, for the same reason.
        shareUri(MailFileProvider.getUri(getAppContext(), file), mimeType);
    }

    @Override
    public void onDateTimeSelected(final Date startDate, final Date selectedDate, final String tag) {
        // Only selectedDate is used, as epoch milliseconds. startDate and tag are ignored.
        reminderDelegate.setReminder(selectedDate.getTime());
    }

    @Override
    @NotNull
    public String getThreadId() {
        final HeaderInfo info = headerInfo;
        // Same fallback rule as the other header getters: "" when no header is bound.
        return info == null ? "" : info.getThreadId();
    }

    @Override
    public void onMessageLoaded(@NonNull final MailMessageContent content, @Nullable final BannersContent contentBanner,
            @Nullable final BannersContent buttonsBanner) {
        onGetMessageSuccess(content, contentBanner, buttonsBanner);
    }

    public boolean hasMultipleRecipients() {
        // False when no content is loaded yet. A single recipient also gives false, because the
        // count must exceed 1.
        return getMailMessageContent() != null && getMailMessageContent().getRecipientsCount() > 1;
    }

    @Override
    @NotNull
    public AbstractPlateDelegate getSubscriptionPlateDelegate() {
        return subscriptionPlateDelegate;
    }

    /**
     * Header address rows. Each constant finds its LetterView in headerLayout the first time
     * initView is called, and keeps it in the matching fragment field after that. getView returns
     * null until then, and also when the layout has no view with that id.
     */
    public enum LetterViewType {
        TO(com.my.mail.R.string.mailbox_to) {
            @Override
            public void initView(final MailViewFragment fragment) {
                // The lookup is skipped once a view is cached, so later calls keep the first view
                // found even if headerLayout is replaced. headerLayout must already be inflated,
                // or findViewById throws on null.
                if (getView(fragment) == null) {
                    fragment.findToAddrBlock();
                }
            }

            @Override
            public LetterView getView(final MailViewFragment fragment) {
                return fragment.getToAddrBlock();
            }
        }, FROM(com.my.mail.R.string.mailbox_from) {
            @Override
            public void initView(final MailViewFragment fragment) {
                if (getView(fragment) == null) {
                    fragment.findFromAddrBlock();
                }
            }

            @Override
            public LetterView getView(final MailViewFragment fragment) {
                return fragment.getFromAddrBlock();
            }
        }, CC(com.my.mail.R.string.mailbox_cc) {
            @Override
            public void initView(final MailViewFragment fragment) {
                if (getView(fragment) == null) {
                    fragment.findCcAddrBlock();
                }
            }

            @Override
            public LetterView getView(final MailViewFragment fragment) {
                return fragment.getCcAddrBlock();
            }
        };

        @StringRes
        private final int mLabelRes;

        LetterViewType(@StringRes final int labelRes) {
            mLabelRes = labelRes;
        }

        @StringRes
        int getLabelRes() {
            return mLabelRes;
        }

        public abstract void initView(MailViewFragment fragment);

        @Nullable
        public abstract LetterView getView(final MailViewFragment fragment);
    }

    private class ChangeCategoryClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            showChangeCategoryDialog(Configuration.CategoryChangeBehavior.ViewType.PLATE);
        }
    }

    /**
     * No-op callback. Every message load event passed to it is dropped.
     */
    private static class GetMessageEventCallbackStub implements GetMessageEventCallback {

        @Override
        public void onGetMessageStarted() {
        }

        @Override
        public void onGetMessageError(final boolean canResend) {
        }

        @Override
        public void onGetMessageSuccess(final MailMessageContent messageContent, @Nullable final BannersContent contentBanner, @Nullable final BannersContent buttonsBanner) {
        }

        @Override
        public void onAccessDenied() {
        }
    }

    /**
     * Footer sections. Every section uses the Default delegate except BLANK_FRAME, which uses
     * BlankFrame. Whether a section is shown is decided by its presence in footerConfiguration, as
     * isSmartReplyShown does for SMART_REPLY.
     */
    enum FooterSections implements AddFooterComponentDelegate.DelegateProvider {
        SMART_REPLY, CARD, DFP_AD_BAR, BOTTOM_AD_BAR,
        BLANK_FRAME(new AddFooterComponentDelegate.BlankFrame());

        @NonNull
        private final AddFooterComponentDelegate mDelegate;

        FooterSections() {
            this(new AddFooterComponentDelegate.Default());
        }

        FooterSections(@NonNull final AddFooterComponentDelegate delegate) {
            mDelegate = delegate;
        }

        @NonNull
        @Override
        public AddFooterComponentDelegate getDelegate() {
            return mDelegate;
        }
    }

    private class BottomAdBlockProvider implements ReadEmailAdAdapter.AdHostProvider {
        /**
         * Read when the provider is constructed. Fragment.getResources requires an attached
         * context, so creating this provider while the fragment is detached throws
         * IllegalStateException.
         */
        private final int verticalPadding = MailViewFragment.this.getResources()
                .getDimensionPixelSize(com.my.mail.R.dimen.bottom_banner_vertical_padding);

        BottomAdBlockProvider() {
        }
    }
}
