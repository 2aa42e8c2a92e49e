package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;
import com.my.mail.R;
import com.nobu_games.android.view.web.MailMessageContainer;
import com.nobu_games.android.view.web.MailWebView;
import com.nobu_games.android.view.web.ScrollRegistry;

import dagger.Lazy;
import dagger.hilt.android.AndroidEntryPoint;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import javax.inject.Inject;

import ru.pelraro.MailApplication;
import ru.pelraro.ads.ui.message.GoogleMessageBannerBinder;
import ru.pelraro.ads.ui.message.MessageBannerHolder;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.appmetricstracker.api.AppMetricsTracker;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.consent.ConsentManager;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.MailAttacheMoney;
import ru.pelraro.logic.content.MetaContact;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.plates.NotificationPromoPlate;
import ru.pelraro.logic.profile.AuthOperationExecutor;
import ru.pelraro.march.viewmodel.ViewModelObtainer;
import ru.pelraro.network.PreferenceHostProvider;
import ru.pelraro.portal.Features;
import ru.pelraro.portal.features.CloudFolderChooserFeature;
import ru.pelraro.portal.features.SnackbarHost;
import ru.pelraro.portal.ui.HeaderInfoState;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.calendar.CalendarCreateEventDelegate;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.dialogs.WebViewMenu;
import ru.pelraro.ui.dkim.DkimDelegate;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.BaseAttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.CancelMoneyTransactionProcessor;
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate;
import ru.pelraro.ui.fragments.mailbox.category.CategoryViewModel;
import ru.pelraro.ui.fragments.mailbox.coloredtags.ColoredLabelsSections;
import ru.pelraro.ui.fragments.mailbox.fastreply.DeepFastReply;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewAccessibilityDelegate;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;
import ru.pelraro.ui.fragments.mailbox.menu.Resolution;
import ru.pelraro.ui.fragments.mailbox.mutations.MailViewMutationHost;
import ru.pelraro.ui.fragments.mailbox.newmail.FragmentPermissionListener;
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
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.ToolbarPromoManager;
import ru.pelraro.ui.fragments.mailbox.translate.OnTranslateListener;
import ru.pelraro.ui.fragments.mailbox.translate.TranslateSection;
import ru.pelraro.ui.fragments.utils.ViewHidingHelper;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.readmail.MailViewListener;
import ru.pelraro.ui.reminder.LetterReminderDelegate;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.dialog.ProgressDialog;
import ru.pelraro.uikit.view.CheckableImageView;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.printing.PdfPrintAdapter;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.utils.Locator;
import ru.pelraro.view.letterview.LetterView;

@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
@SuppressLint("ValidFragment")
@AndroidEntryPoint
public class MailViewFragment extends Hilt_MailViewFragment implements AttachmentsAdapter.OnAttachClickListener, MailWebView.ActionModeListener, BubblePopupWindow.BubbleActionsListener, LoaderManager.LoaderCallbacks<String>,
        GetMessageEventCallback,
        MailFooterState.FooterBroker,
        ContentImagesView,
        MessageRenderStatusListener,
        Replyable,
        MailFooterConfiguration.MailFooterContainer, FastReplyPresenter.SmartReplyLoadedListener, SubmitHandlerListener, MailViewMutationHost, DateTimePickerDialog.DateTimePickerObserver, WebEventsInterface.AmpListener, AmpBridge.AmpLoadingListener,
        ToolbarPromoManager.MailView, DialogPromoManager.MailView, MailMessageContentProvider, AbstractPlateDelegate.PlateOwner, AbstractPlateDelegate.PlateViewOwner, ReceiptViewDelegate.AttachOwner, PhishingViewDelegate.PhishingOwner, ParentModeratePlateViewDelegate.ParentModeratePlateOwner, MonetaViewDelegate.MessageCategoryProvider, FileSaver, FragmentPaymentPlatesDelegate.Listener, OnTranslateListener, MailViewViewModel.View, TrustedMailViewDelegate.TrustedMailOwner, MailCategoryFeedbackViewDelegate.CategoryFeedbackOwner, PushPromoViewDelegate.PushPromoDelegateOwner, SnackbarHost {

    /**
     * Footer sections, each bound to the delegate that adds its component. BLANK_FRAME uses
     * BlankFrame. Every other constant gets its own Default instance through the no-argument
     * constructor.
     */
    enum FooterSections implements AddFooterComponentDelegate.DelegateProvider {
        SMART_REPLY,
        CARD,
        DFP_AD_BAR,
        BOTTOM_AD_BAR,
        BLANK_FRAME(new AddFooterComponentDelegate.BlankFrame());

        @NonNull
        private final AddFooterComponentDelegate mDelegate;

        FooterSections(@NonNull AddFooterComponentDelegate delegate) {
            mDelegate = delegate;
        }

        FooterSections() {
            this(new AddFooterComponentDelegate.Default());
        }

        @NonNull
        @Override
        public AddFooterComponentDelegate getDelegate() {
            return mDelegate;
        }
    }

    /**
     * The menu view is tracked only when the menu opens. The promo manager is told about both
     * opening and closing.
     */
    private class OnMenuListener implements ActionBar.OnMenuVisibilityListener {
        @Override
        public void onMenuVisibilityChanged(boolean isVisible) {
            if (isVisible) {
                trackOptionMenuView();
            }
            toolbarPromoManager.onMenuVisibilityChanged(isVisible);
        }
    }

    /**
     * Holds what the save-to-cloud click should save. Each setter replaces the previous arguments,
     * so the last call wins. A click before any setter does nothing.
     */
    private class SaveToCloudConfiguration implements View.OnClickListener {

        @Nullable
        private SaveToCloudArguments mArguments;

        @Override
        public void onClick(View view) {
            if (mArguments != null) {
                String dataCloudPath = mArguments.getName();
                Attach currentAttach = mArguments.getAttach();
                // With an attach, only that one is saved to the path. Without one, all attachments
                // of the message are saved.
                if (currentAttach != null) {
                    saveAttachToCloud(dataCloudPath, currentAttach);
                } else {
                    saveAttachmentsToCloud(dataCloudPath);
                }
            }
        }

        void setArguments(@NonNull String name) {
            mArguments = SaveToCloudArguments.ofName(name);
        }

        void setArgumentsWithAttach(@NonNull String name, @NonNull Attach attach) {
            mArguments = SaveToCloudArguments.ofNameAndAttach(name, attach);
        }

        View.OnClickListener asClickListener() {
            return this;
        }
    }

    private static final Log log = Log.getLog(MailViewFragment.class);

    /**
     * Holds one pending "save as" target at a time. Setting an attach callback or a body image
     * callback replaces whichever was set before.
     */
    private class SaveAsActionConfiguration {

        private SaveAsCallback callback;

        void deliverUri(@Nullable Uri uri) {
            // A URI delivered with no callback set is dropped. A null URI is passed on unchanged.
            if (callback != null) {
                callback.onUriSelected(uri);
            }
        }

        void setAttachCallback(AttachInformation attachment) {
            callback = new AttachSaveAsCallback(attachment);
        }

        void setBodyImageCallback(String url) {
            callback = new BodyImageSaveAsCallback(url);
        }
    }

    /**
     * Opens the system insert-or-edit contact screen, prefilled from the message contact. Returns
     * silently when there is no contact or READ_CONTACTS isn't granted.
     */
    private void addToContacts() {
        MetaContact contact = getMetaContact();
        if (contact == null || !Permission.READ_CONTACTS.isGranted(getActivity())) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, contact.getEmail());
        // Email is always put. Name and phone are added only when non-empty, so the editor gets no
        // blank fields.
        if (!TextUtils.isEmpty(contact.getName())) {
            intent.putExtra(ContactsContract.Intents.Insert.NAME, contact.getName());
        }
        if (!TextUtils.isEmpty(contact.getPhone())) {
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, contact.getPhone());
        }
        // Extra read by the contacts editor so it closes after saving and returns to this fragment
        // under ADD_CONTACT.
        intent.putExtra("finishActivityOnSaveCompleted", true);

        launchForResult(intent, RequestCode.ADD_CONTACT);
    }

    /**
     * Inflated once and found again by its tag, so repeated calls reuse the same view. It is
     * inflated without attaching and then added at index 0, which puts it above any notices
     * already in the container.
     */
    private View getChangeCategoryNotice() {
        View result = noticeContainer.findViewWithTag("CHANGE_CATEGORY_DLG");
        if (result == null) {
            result = LayoutInflater.from(getActivity()).inflate(R.layout.change_category_notice, noticeContainer, false);
            result.setTag("CHANGE_CATEGORY_DLG");
            noticeContainer.addView(result, 0);
        }
        return result;
    }

    /**
     * Both mark helpers update the message through the view model first. They then report the
     * action with thread mode, message id and account.
     */
    private void markUnflagged() {
        viewModel.markMessage(createEditorFactory(), MarkOperation.FLAG_UNSET);

        MailAppDependencies.analytics(getContext()).messageAction("MarkUnflag", isThreadEnabled(),
                getMailMessageId2(), getAccount());
    }

    /**
     * Saves straight to the default cloud folder name without asking when the chooser feature
     * isn't registered or the common config turns it off. Otherwise the folder comes from the
     * chooser result.
     */
    private void chooseCloudFolderForAttach(@NonNull final Attach attach) {
        CloudFolderChooserFeature feature = Features.instance.get(CloudFolderChooserFeature.class);
        boolean isFeatureEnableInCommonConfig = getConfiguration().getCloudConfig().isSaveFolderChooserEnabled();

        if (feature == null || !isFeatureEnableInCommonConfig) {
            saveAttachToCloud(getString(R.string.cloud_folder_to_save), attach);
        } else {
            Intent intent = feature.createChooserIntent(requireContext());
            // The attach travels inside the chooser intent under the one-attach request code. The
            // cast throws ClassCastException if its runtime type isn't Serializable.
            intent.putExtra("EXTRA.HIDDEN.ATTACH", (Serializable) attach);
            launchForResult(intent, RequestCode.GET_CLOUD_PATH_FOR_ONE_ATTACH);
        }
    }

    /**
     * Drops an AMP page and re-renders the message as regular HTML. Loading is stopped and the
     * page replaced with about:blank before the new render starts. ampEnabled is cleared before
     * renderMailBody, so that render runs with AMP off. A RuntimeException from the web view is
     * logged and sent to onWebViewError instead of propagating. The AMP loading error reaches
     * analytics on every call, even when webView is null or the reset threw.
     */
    private void resetAmpWebView() {
        try {
            if (webView != null) {
                webView.stopLoading();
                webView.getSettings().setMixedContentMode(getLayoutMode());
                webView.loadUrl("about:blank");
                ampEnabled = false;
                renderMailBody();
            }
        } catch (RuntimeException e) {
            log.e("Web view init error on switch from amp", e);
            onWebViewError();
        }
        MailAppDependencies.analytics(getAppContext()).ampLoadingError();
    }

    /**
     * Link actions are added first, then the title, then the four image actions. All items carry
     * the same src and type.
     */
    private void fillImageMenu(@NonNull WebViewMenu.Creator creator, @NonNull String imageName,
                                 @NonNull String src, int type) {
        addLinkMenuItems(creator, src, type);
        creator.setTitle(imageName);
        creator.addItem(R.id.action_image_save, R.string.action_image_save,
                src, type);
        creator.addItem(R.id.action_image_save_as, R.string.action_image_save_as,
                src, type);
        creator.addItem(R.id.action_image_share, R.string.action_image_share,
                src, type);
        creator.addItem(R.id.action_image_open, R.string.action_image_open,
                src, type);
    }

    private void hideAccessDenied() {
        if(accessDeniedBlock == null) {
            MailAppDependencies.analytics(getAppContext()).viewIsNull("mAccessDeniedBlock");
        }

        accessDeniedBlock.setVisibility(View.GONE);
        updateOptionsMenu();
    }

    private void markUnread() {
        viewModel.markMessage(createEditorFactory(), MarkOperation.UNREAD_SET);
        MailAppDependencies.analytics(getContext()).messageAction("MarkUnread", isThreadEnabled(), getMailMessageId2(), getAccount());
    }

    /**
     * Same fallback as chooseCloudFolderForAttach. No attach extra is added because all
     * attachments are saved together.
     */
    private void chooseCloudFolderForAttaches() {
        CloudFolderChooserFeature feature = Features.instance.get(CloudFolderChooserFeature.class);
        boolean isFeatureEnableInCommonConfig = getConfiguration().getCloudConfig().isSaveFolderChooserEnabled();

        if (feature == null || !isFeatureEnableInCommonConfig) {
            saveAttachmentsToCloud(getString(R.string.cloud_folder_to_save));
        } else {
            launchForResult(feature.createChooserIntent(requireContext()), RequestCode.GET_CLOUD_PATH_FOR_ATTACHES);
        }
    }

    /**
     * Assumes the application context is a MailApplication. The cast throws otherwise.
     */
    private void requestMessageAds() {
        ((MailApplication) getAppContext()).getDataManager().getAdsManager().forLocation(AdLocation.Type.MESSAGE).request();
    }

    /**
     * For an image that is also a link. From the link actions only "open" is added, followed by
     * the full image set, all on linkAddress.
     */
    private void fillLinkAndImageMenu(@NonNull WebViewMenu.Creator creator, @NonNull String linkName,
                                        @NonNull String linkAddress, int type) {
        creator.setTitle(linkName);
        creator.addItem(R.id.action_link_open, R.string.action_link_open, linkAddress, type);
        creator.addItem(R.id.action_image_save, R.string.action_image_save, linkAddress, type);
        creator.addItem(R.id.action_image_save_as, R.string.action_image_save_as, linkAddress, type);
        creator.addItem(R.id.action_image_share, R.string.action_image_share, linkAddress, type);
        creator.addItem(R.id.action_image_open, R.string.action_image_open, linkAddress, type);
    }

    /**
     * Does nothing until message content is loaded, or when the fragment has no context. Files go
     * to the public downloads destination.
     */
    private void saveAttachesToDownloads() {
        if (messageContent != null) {
            Context context = getContext();
            if (context == null) {
                return;
            }
            Uri destinationOnPublicFolder = DestinationToDownloads.getDestination(context);
            viewModel.saveAttachments(collectAttachments(), getHeaderInfo2().getMailMessageId(), accountEmail, destinationOnPublicFolder);
        }
    }

    private void addLinkMenuItems(@NonNull WebViewMenu.Creator creator, @NonNull String linkAddress, int type) {
        creator.addItem(R.id.action_link_open, R.string.action_link_open, linkAddress, type);
        creator.addItem(R.id.action_link_copy, R.string.action_link_copy, linkAddress, type);
        creator.addItem(R.id.action_link_share, R.string.action_link_share, linkAddress, type);
    }

    private Configuration getConfiguration() {
        return Locator.from(getContext())
                .locate(ConfigurationRepository.class)
                .getConfiguration();
    }

    /**
     * Mixed content mode is set after configureWebView, so getLayoutMode decides it whatever that
     * call left. Requires an attached activity for the host provider that supplies the user agent.
     */
    private void setupWebView() {
        configureWebView(webView);
        webView.getSettings().setMixedContentMode(getLayoutMode());
        PreferenceHostProvider schemeProvider =
                new PreferenceHostProvider(getActivity().getApplicationContext(), "new_mail_api",
                        R.string.new_mail_api_default_scheme, R.string.new_mail_api_default_host);
        webView.getSettings().setUserAgentString(schemeProvider.getUserAgent());
        // Page console output goes to the debug log, and the default handling still runs.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage message) {
                log.d("Console message: " + message.message());
                return super.onConsoleMessage(message);
            }
        });
        registerForContextMenu(webView);
    }

    private final FragmentLifecycleLogger lifecycleLogger = new FragmentLifecycleLogger(this);

    private final SaveToCloudConfiguration saveToCloudConfiguration = new SaveToCloudConfiguration();

    private Collection<AttachMoney> moneyAttaches;
    private FragmentPermissionListener permissionListener;

    private AttachInformation pendingAttachInfo;

    private Collection<Attach> attachments;
    private Collection<AttachLink> attachLinks;
    private Collection<AttachCloud> attachClouds;
    private Collection<AttachCloudStock> attachCloudStocks;

    private State state;
    private State pendingState;
    /**
     * Bound to the main looper, so posted work runs on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final ScrollRegistry scrollRegistry = new ScrollRegistry();

    private final ReadDurabilityDelegate readDurabilityDelegate = new ReadDurabilityDelegate();
    private final ReadEmailAdBannerStorage adBannerStorage = new ReadEmailAdBannerStorage();

    private AttachmentsAdapter attachmentsAdapter;

    private final CancelMoneyTransactionProcessor cancelMoneyProcessor = new CancelMoneyTransactionProcessor();

    private boolean isAmpLoadRequested = false;

    private final MailContentDivider contentDivider = new MailContentDivider();

    private ColoredLabelsSections coloredLabelsSections = null;

    private View headerBlock;
    private View bodyBlock;
    private View progressBlock;
    private View errorBlock;
    private View accessDeniedBlock;
    private View passwordBlock;
    private View retryBlock;
    private View showImagesBlock;
    private ToggleButton flagToggle;
    private TextView subjectView;
    private HeaderInfo headerInfo;
    private LinearLayout noticeContainer;
    private ViewGroup headerContainer;
    private TextView fromView;
    private TextView dateView;
    private View dividerView;
    private MailViewListener mailViewListener;
    private MailMessageContainer messageContainer;
    private View topDivider;
    private View bottomDivider;
    private MailWebView webView;
    private ProgressDialog progressDialog;
    private ConstraintLayout rootLayout;
    private ViewGroup platesContainer;
    private MailViewImagePresenter imagePresenter;
    private CommonDataManager dataManager;
    private SmartReplyActionDelegate<MailViewFragment> smartReplyActionDelegate;
    private int mailPosition;
    private MailApplication application;
    private FragmentPaymentPlatesDelegate<MailViewFragment> paymentPlatesDelegate;
    private ViewHidingHelper viewHidingHelper;
    private ToolBarAnimator toolBarAnimator;
    private ToolBarAnimator.ShowRule toolbarShowRule;
    private MailViewViewModel viewModel;
    private PdfPrintAdapter pdfPrintAdapter;
    private MetaContact metaContact;
    private boolean isBodyRendered;
    private TranslateSection translateSection;
    private boolean isViewDestroyed;
    private LinearLayout bottomContainer;
    private View attachmentsBlock;
    private CategoryViewModel categoryViewModel;
    private RelativeLayout bodyLayout;
    private RecyclerView attachmentsList;
    private OnMenuListener menuListener;
    private LetterReminderDelegate letterReminderDelegate;
    private ViewGroup footerContainer;
    private CalendarCreateEventDelegate calendarCreateEventDelegate;
    private MailFooter mailFooter;
    private DkimDelegate dkimDelegate;
    private MessageBannerHolder bannerHolder;
    private boolean ampEnabled;
    private GoogleMessageBannerBinder googleBannerBinder;
    private ViewModelObtainer viewModelObtainer;
    private MailFooterConfiguration<FooterSections> footerConfiguration;
    private AbstractPlateDelegate topPlateDelegate;
    private String accountEmail;
    private AbstractPlateDelegate bottomPlateDelegate;
    private boolean isAttachesExpanded;
    private AbstractPlateDelegate inlinePlateDelegate;
    private PdfPrintWebViewClient pdfPrintWebViewClient;
    private AbstractPlateDelegate headerPlateDelegate;
    private CheckableImageView flagCheckView;
    private AbstractPlateDelegate footerPlateDelegate;
    private CheckableImageView unreadCheckView;
    private MailCalendarInviteDelegate calendarInviteDelegate;
    private boolean isHeaderExpanded;
    private PhishingViewDelegate phishingDelegate;
    private LetterView fromLetterView;
    private ParentModeratePlateViewDelegate parentModerateDelegate;
    private LetterView toLetterView;
    private TrustedMailViewDelegate trustedMailDelegate;
    private LetterView ccLetterView;
    private MailCategoryFeedbackViewDelegate categoryFeedbackDelegate;
    private PushPromoViewDelegate pushPromoDelegate;
    private NotificationPromoPlate notificationPromoPlate;
    private ToolbarPromoManager toolbarPromoManager;
    private DialogPromoManager dialogPromoManager;
    private ToolbarManager toolbarManager;
    private boolean contentReady;
    private SmartReplyActionDelegate<MailViewFragment> unusedSmartReplyHolder;

    private MailViewAccessibilityDelegate accessibilityDelegate = new MailViewAccessibilityDelegate();

    /**
     * Fragments need a public no-argument constructor so the system can recreate them. The state
     * starts at INITIALIZATION_STARTED with nothing pending.
     */
    public MailViewFragment() {
        moneyAttaches = new ArrayList<>();
        permissionListener = new FragmentPermissionListener(this);
        pendingAttachInfo = null;
        state = State.INITIALIZATION_STARTED;
        pendingState = null;
    }

    /**
     * A single instance, so posting and removing it through the handler refer to the same
     * runnable.
     */
    private Runnable pendingRunnable = () -> invalidateWebView();

    @Nullable
    private HeaderInfoState headerInfoState;

    @Nullable
    private MailMessageContent messageContent;

    @Nullable
    private AnalyticsEventListener analyticsEventListener;

    @Inject
    Lazy<AppMetricsTracker> metricsTracker;

    @Inject
    ImageLoaderRepository imageLoader;

    @Inject
    ConsentManager consentManager;

    @Inject
    AuthOperationExecutor authExecutor;
    private boolean contactAdded = false;
    private boolean isContentReady = false;
    @NonNull
    private Resolution resolution = new Resolution(new HashMap<>());

    private AnalyticsProviderImpl analyticsProvider = new AnalyticsProviderImpl();
    private TaxiDelegate taxiDelegate;
    @Nullable
    private DeepFastReply deepFastReply;
    @Nullable
    private BannersContent topBanners;
    @Nullable
    private BannersContent bottomBanners;

    private View.OnClickListener primaryClickListener = (view) -> onPrimaryClick(view);
    private View.OnClickListener enterPasswordClickListener = (v) -> onEnterPasswordClick(v);

    /**
     * The current loading policy is logged at tap time, before the images are shown.
     */
    private View.OnClickListener showImagesClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            MailAppDependencies
                    .analytics(getContext())
                    .showImagesBtnPressed(createLoadingPolicyFactory().toString());
            imagePresenter.showImages();
        }
    };

    // Refreshes money attachments of the open message when their table changes
    private final ResourceObserver resourceObserver = new ResourceObserver("vnd.android.cursor.dir/vnd.com.my.mailbox.content.mails_money_attachments") {
        @Override
        public void onChanged() {
            if (messageContent != null) {
                viewModel.onMoneyAttachesChanged(messageContent.getGeneratedId());
            }
        }
    };

    /**
     * The position is an adapter position. The item there is cast to MailAttacheMoney before the
     * cancel dialog opens.
     */
    private BaseAttachmentsAdapter.DeleteAttachmentCallback deleteAttachCallback = new BaseAttachmentsAdapter.DeleteAttachmentCallback() {
        @Override
        public void onDeleteAttachment(int position) {
            MailAttacheMoney attach = CastUtils.safeCast(attachmentsAdapter.getAttach(position), MailAttacheMoney.class);
            showCancelMoneyDialog(attach);
        }
    };

    private SaveAsActionConfiguration saveAsConfiguration = new SaveAsActionConfiguration();

}
