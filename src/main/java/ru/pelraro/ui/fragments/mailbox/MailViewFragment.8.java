package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import com.my.mail.R;
import com.nobu_games.android.view.web.MailMessageContainer;
import com.nobu_games.android.view.web.MailWebView;
import com.nobu_games.android.view.web.ScrollRegistry;
import dagger.hilt.android.AndroidEntryPoint;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.FoldersManager;
import ru.pelraro.logic.content.MailInfo;
import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.logic.content.MailPaymentsMetaUtils;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.profile.AuthOperationExecutor;
import ru.pelraro.logic.share.MailFileProvider;
import ru.pelraro.march.interactor.InteractorObtainers;
import ru.pelraro.march.viewmodel.ViewModelObtainer;
import ru.pelraro.portal.app.adapter.di.Portal;
import ru.pelraro.portal.features.SnackbarHost;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.dialogs.ProgressDialogFragment;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.mailview.AttachDialogItem;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewAccessibilityDelegate;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;
import ru.pelraro.ui.fragments.mailbox.mutations.MailViewMutationHost;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.FragmentPaymentPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory;
import ru.pelraro.ui.fragments.mailbox.plates.PlateDelegatesFactory;
import ru.pelraro.ui.fragments.mailbox.plates.ReadMailPlateDelegatesFactory;
import ru.pelraro.ui.fragments.mailbox.plates.calendarInvite.MailCalendarInviteDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.MailCategoryFeedbackViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.officialmail.TrustedMailViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.parentModerate.ParentModeratePlateViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingProvider;
import ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.PushPromoViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiDelegate;
import ru.pelraro.ui.fragments.mailbox.promodialog.DialogPromoManager;
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.ToolbarPromoManager;
import ru.pelraro.ui.fragments.mailbox.translate.OnTranslateListener;
import ru.pelraro.ui.fragments.mailbox.translate.TranslateSection;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.readmail.MailViewListener;
import ru.pelraro.ui.reminder.LetterReminderDelegate;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.ui.writemail.SharingActivity;
import ru.pelraro.ui.writemail.WriteActivity;
import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.uikit.dialog.ProgressDialog;
import ru.pelraro.uikit.view.CheckableImageView;
import ru.pelraro.util.asserter.Descriptions;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.printing.MessagePrinter;
import ru.pelraro.util.printing.PdfPrinter;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.view.letterview.LetterView;

@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
@SuppressLint("ValidFragment")
@AndroidEntryPoint
public class MailViewFragment extends Hilt_MailViewFragment implements
		AttachmentsAdapter.OnAttachClickListener, MailWebView.ActionModeListener,
		BubblePopupWindow.BubbleActionsListener, LoaderManager.LoaderCallbacks<String>,
		GetMessageEventCallback, MailFooterState.FooterBroker, ContentImagesView,
		MessageRenderStatusListener, Replyable, MailFooterConfiguration.MailFooterContainer,
        FastReplyPresenter.SmartReplyLoadedListener, SubmitHandlerListener, MailViewMutationHost,
        DateTimePickerDialog.DateTimePickerObserver, WebEventsInterface.AmpListener,
		AmpBridge.AmpLoadingListener, ToolbarPromoManager.MailView, DialogPromoManager.MailView,
        MailMessageContentProvider, AbstractPlateDelegate.PlateOwner,
        AbstractPlateDelegate.PlateViewOwner, ReceiptViewDelegate.AttachOwner,
        PhishingViewDelegate.PhishingOwner, ParentModeratePlateViewDelegate.ParentModeratePlateOwner,
        MonetaViewDelegate.MessageCategoryProvider, FileSaver,
        FragmentPaymentPlatesDelegate.Listener, OnTranslateListener, MailViewViewModel.View,
		TrustedMailViewDelegate.TrustedMailOwner, MailCategoryFeedbackViewDelegate.CategoryFeedbackOwner,
		PushPromoViewDelegate.PushPromoDelegateOwner, SnackbarHost {
	private static final Log log = Log.getLog(MailViewFragment.class);

	private ToggleButton toggleButton;
	private HeaderInfo headerInfo;
	@Inject
	AuthOperationExecutor authExecutor;
	private ViewGroup attachmentsContainer;
	@Inject
    ImageLoaderRepository imageLoader;
	private MailViewListener mailViewListener;
	private MailMessageContainer messageContainer;
	private MailWebView webView;
	private ProgressDialog progressDialog;
	@Nullable
	private MailMessageContent messageContent;
	private CommonDataManager dataManager;
    private FragmentPaymentPlatesDelegate<MailViewFragment> paymentPlatesDelegate;
	private MailViewViewModel viewModel;
	private TranslateSection translateSection;
	private RelativeLayout contentLayout;
    private AttachmentsAdapter attachmentsAdapter;
	private LetterReminderDelegate letterReminderDelegate;
	private ViewGroup headerLayout;
	private MailFooter mailFooter;
	private boolean headerExpanded;
	private ViewModelObtainer viewModelObtainer;
	private AbstractPlateDelegate defaultPlateDelegate;
	private String accountEmail;
	private AbstractPlateDelegate secondPlateDelegate;
	private boolean contentLoaded;
	private AbstractPlateDelegate thirdPlateDelegate;
    private PdfPrintWebViewClient pdfPrintClient;
	private AbstractPlateDelegate fourthPlateDelegate;
	private CheckableImageView flagButton;
	private AbstractPlateDelegate fifthPlateDelegate;
	private CheckableImageView unreadButton;
	private MailCalendarInviteDelegate calendarInviteDelegate;
	private TaxiDelegate taxiDelegate;
	private PhishingViewDelegate phishingDelegate;
	private ParentModeratePlateViewDelegate parentModerateDelegate;
	private TrustedMailViewDelegate trustedMailDelegate;
    private ToolbarPromoManager toolbarPromoManager;
	private final FragmentLifecycleLogger lifecycleLogger = new FragmentLifecycleLogger(this);
	private State pendingState = null;
	private final ScrollRegistry scrollRegistry = new ScrollRegistry();
	private MailViewAccessibilityDelegate accessibilityDelegate = new MailViewAccessibilityDelegate();
	private boolean contactAdded;
	private boolean contentReady;

	public void updateContentLayout() {
		// the mail body is rendered only once, when the content layout is first ready
		if (!contentReady) {
			contentReady = true;
			renderMailBody();
		}
		// The body is rendered once, but the scroll position is re-tracked with the current
		// content height on every call.
		if (messageContainer != null) {
			trackScrollPosition(messageContainer.getContentHeight());
		}
	}

	@Override
	@Nullable
	public String getEventIcsMeta() {
		return headerInfo != null ? headerInfo.getEventICSMeta() : null;
	}

	/**
	 * Every step runs inside one try block, so a failure is logged and tracked but never rethrown.
	 * Any step after the failing one is skipped for that update, including the plate delegates and
	 * the toolbar promo. A null info also fails at its first dereference and is caught here.
	 */
	@Override
	public void updateHeaderInfo(HeaderInfo info) {
		try {
			headerInfo = info;
			updateFooter();
			// The action buttons are touched only once both drop-down buttons exist. Before that,
			// the header is stored but the buttons are left as they are.
			boolean isDropDownElementsInitialized = unreadButton != null && flagButton != null;
			if (isDropDownElementsInitialized) {
				setActionButtonsEnabled(headerInfo.isComparableWithMailMessage());
				updateImportantButton();
				setToggleChecked(headerInfo.isNew());
				setFlagChecked(headerInfo.isFlagged());
			}

			if(isChangeCategoryDialogVisible()) {
				updateCategoryView();
			}

			// A reminder time of -1 is never passed to the reminder delegate.
			if(isMailFeatureEnabled() && info.getReminderTime() != -1) {
				letterReminderDelegate.setReminderTime(info.getReminderTime());
			}
			// The five plate delegates are created in onAttach, so this call assumes the fragment
			// is already attached.
			defaultPlateDelegate.onHeaderInfoChanged();
			secondPlateDelegate.onHeaderInfoChanged();
			thirdPlateDelegate.onHeaderInfoChanged();
			fourthPlateDelegate.onHeaderInfoChanged();
			fifthPlateDelegate.onHeaderInfoChanged();
			toolbarPromoManager.onResolutionChanged(getResolution());
		} catch (Exception e) {
			log.e("Error while updating header info", e);
            MailViewFragmentErrorTracker.trackError(e, getAppContext(), lifecycleLogger.getHistory());
		}
	}

	@Override
	@Nullable
	public View findViewByIdSafe(int id) {
		return isCurrentFragment() && getView() != null ? getView().findViewById(id) : null;
	}

	/**
	 * The order matters: the scroll position is restored before the content height is tracked and
	 * the scroll registry is invalidated. The timers stop only when a message container exists,
	 * but the analytics event is always sent.
	 */
	@Override
	public void onMessageRendered(int renderStatus) {
		hideContentProgress();
		restoreScrollPosition();
		if (messageContainer != null) {
			trackScrollPosition(messageContainer.getContentHeight());
			scrollRegistry.invalidate(messageContainer);
			PerformanceMonitor monitor = PerformanceMonitor.from(getAppContext());
			monitor.getMailOpenTimer().stop();
			monitor.getContentRenderTimer().stop();
			monitor.getMailLoadTimer().stop();
			if (isRenderTrackingEnabled()) {
				reportRenderTime();
			}
		}
		MailAppDependencies.analytics(getAppContext()).messageViewEvent(hasHtmlThumbnail());
	}

	/**
	 * headerInfo must already be set. The gallery opens if the file is prefetched or storage can
	 * take it; otherwise the storage dialog is shown.
	 */
	public void openAttach(AttachInformation attach, int position) {
        boolean isPrefetched = AttachmentHelper.isAttachPrefetched(getContext(), headerInfo.getAccountName(),
                headerInfo.getMailMessageId(), accountEmail, attach);
		boolean isStorageReadyToReceiveFile =
                isStorageReadyForFile(headerInfo.getAccountName(), attach, getAppContext());

		log.d("openAttach() isAttachPrefetched = " + isPrefetched +
                ", isStorageReadyToReceiveFile = " + isStorageReadyToReceiveFile);

		if (isPrefetched || isStorageReadyToReceiveFile) {
			log.d("Can open attach");
			openAttachmentGallery(attach, position);
		} else {
			log.w("Can not open attach");
			showSdCardNotReadyDialog();
		}
	}

	@Override
	public void addAddressViews(@NonNull LetterViewType addressViewType, @NonNull final List<AddressViewModel> addresses) {
		LetterView parent = addressViewType.getView(this);
		if (parent == null) {
			return;
		}
		parent.removeAddressViews();

        for (AddressViewModel model : addresses) {
            View bubble = createBubbleView(model);
            accessibilityDelegate.setupAddressView(bubble, addressViewType, model);
            parent.addView(bubble, createWrapContentParams());
        }
    }

	/**
	 * Each file is exposed through the app's file provider rather than as a raw path. An empty
	 * list still opens the chooser, with an empty stream.
	 */
	@Override
	public void shareFiles(@NonNull List<? extends File> files) {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
		sendIntent.setType("*/*");

		ArrayList<Uri> uris = new ArrayList<>();
		for (File file : files) {
			uris.add(MailFileProvider.getUri(getAppContext(), file));
		}

		sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		startActivity(Intent.createChooser(sendIntent, ""));
	}

	@Override
	public void setupWebInterfaces(@NonNull String ampUrl, @NonNull String messageUrl) {
		webView.addJavascriptInterface(new WebEventsInterface(getAppContext(),
                getConfiguration().getWebEventsConfig().isEnabled(), this), "MailRuWebviewInterface");
		MailMessageContent content = getMessageContent();
		// Without loaded content, the account email stands in for the sender and the recipient is
		// an empty string.
		final AmpBridge ampBridge =
                new AmpBridge(getConfiguration().getAmpConfig(), getDarkThemeEnabled(), ampUrl,
                        content != null ? content.getFrom() : this.accountEmail,
						content != null ? content.getTo() : "", this);
		webView.addJavascriptInterface(ampBridge, "AmpBridge");

		// Compatibility mode lets the WebView load some insecure subresources on a secure page
		// instead of blocking all of them.
		webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		loadMessageContent(messageUrl);
	}

	@Override
	public void printMessage(@NonNull MailMessageContent messageContent) {
		new MessagePrinter(getContext(), messageContent).print(getActivity());
	}

	@Override
	public void setToggleButtonChecked(boolean isChecked) {
		if (toggleButton == null) {
			return;
		}
		toggleButton.setChecked(isChecked);
	}

	/**
	 * The pending state is dropped first, so nothing queued for the old view is applied after the
	 * error state is set.
	 */
	@Override
	protected void onViewDestroyed() {
		super.onViewDestroyed();
		pendingState = null;
		applyState(State.INITIALIZATION_ERROR);
	}

	@Override
	public void showSaveImageProgress() {
		Fragment f = ProgressDialogFragment.newInstance(getResources().getString(R.string.downloading));
		f.setTargetFragment(this, RequestCode.PROGRESS.id());
		// Allowing state loss lets the progress dialog be added even after the activity state is
		// saved. In that case it may not survive a restore.
		getActivity().getSupportFragmentManager().beginTransaction().add(f, "save_image_progress").commitAllowingStateLoss();
	}

	@Override
	public void onContactNotificationAction(String mail, boolean isNotificationEnabled) {
		viewModel.setContactNotificationsEnabled(mail, isNotificationEnabled);
		MailAppDependencies.analytics(getContext()).contactNotificationAction("menu", isNotificationEnabled);
	}

	/**
	 * initView has to run before getView. If the view is still null, the call is tracked with
	 * lifecycle details and ignored.
	 */
	@Override
	public void showAddressesView(@NotNull LetterViewType type, boolean showCollapsed) {
		type.initView(this);
		LetterView view = type.getView(this);
		if (view == null) {
			MailViewFragmentErrorTracker.trackMissingLetterView(getContext(), Descriptions.combine(
					Descriptions.of("LetterViewType: " + type),
					Descriptions.of("With addresses: " + showCollapsed),
					Descriptions.of("Header is null: " + (headerLayout == null)),
					Descriptions.of("Fragment view is null: " + (getView() == null)),
					Descriptions.of("Fragment state: " + getLifecycle().getCurrentState().name()),
                    Descriptions.of(lifecycleLogger.getHistory())));
			return;
		}
		View labelView = view.findViewById(R.id.mail_view_header_to_label_root);
		// An existing label is reused; otherwise one is inflated without a parent, so the
		// LetterView can attach it.
		if (labelView == null) {
			labelView = LayoutInflater.from(getActivity()).inflate(R.layout.mailview_header_to_label, null);
		}
		// The label and its children are hidden from accessibility services. Address bubbles get
		// their own descriptions from the accessibility delegate.
		labelView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
		((TextView) labelView.findViewById(R.id.label)).setText(type.getLabelRes());
		View addressView = getLetterView(type);
		// An empty Space keeps the label/content pair complete when no address view exists for
		// this type.
		if (addressView == null) {
			addressView = new Space(getActivity());
		}

		view.setLabelAndContent(labelView, addressView);
		view.setVisibility(View.VISIBLE);
	}

    @Override
	public void checkStoragePermission() {
		// The toast appears only when the permission can no longer be requested. Otherwise this
		// method does nothing.
		if (Permission.WRITE_EXTERNAL_STORAGE.cannotBeRequested(getActivity())) {
			Toast.makeText(getContext(), getString(R.string.permission_external_storage_attach), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	@Nullable
	public MailPaymentsMeta getMailPaymentsMeta() {
		// Malformed payments JSON is logged and treated as no payments metadata.
		try {
			return MailPaymentsMetaUtils.parse(getPaymentsMetaJson());
		} catch (JSONException e) {
			log.w("Getting MailPaymentsMeta failed!", e);
			return null;
		}
	}

	@Override
	@Nullable
	public String getSubject() {
		return headerInfo != null ? headerInfo.getSubject() : null;
	}

	@Override
	public void shareEmailTo(String to) {
		startActivity(WriteActivity.createIntent(getContext(), Intent.ACTION_SEND)
				.setClass(getActivity(), SharingActivity.class)
				.addCategory(Intent.CATEGORY_DEFAULT)
				.setType("text/plain")
				.putExtra(Intent.EXTRA_EMAIL, new String[]{to}));
	}

	/**
	 * These tags must match the ones used when the dialogs were shown; unknown tags are simply not
	 * found.
	 */
	public void dismissDialogs() {
		removeFragmentByTag("MoveTrash");
		removeFragmentByTag("MoveFromTrash");
		removeFragmentByTag("MarkSpam");
		removeFragmentByTag("MarkNoSpam");

		removeFragmentByTag("MoveCompleteDialog");
		removeFragmentByTag("FOLDER_SELECTION_DIALOG");
		removeFragmentByTag("MoveArchive");
		removeFragmentByTag("MarkSpamComplete");

		removeFragmentByTag("tag_selsec_emails_spinner");

		removeFragmentByTag("save_all_attaches_dialog");
	}

	@Override
	public void onPhishingReported() {
		PhishingProvider.markReported(getContext(), headerInfo.getMailMessageId());
		refreshMailView();
	}

	/**
	 * One footer instance is created lazily and rebound on every call, so callers share the same
	 * view.
	 */
	@Override
	public MailFooter getMailFooter(MailInfo info, View.OnClickListener listener) {
		if (mailFooter == null) {
			mailFooter = new MailFooter(getContext());
		}
		mailFooter.bind(info, listener);
		return mailFooter;
	}

	/**
	 * Clearing the reference makes a repeated call a no-op.
	 */
	public void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public void redirectMail() {
		Intent redirectIntent = WriteActivity.createIntentForAction(getContext(), R.string.action_redirect);
		redirectIntent.putExtra("extra_new_mail_params", (Parcelable) createNewMailParameters());
		startActivity(redirectIntent);
		MailAppDependencies.analytics(getContext()).messageAction("Redirect", isThreadEnabled(), getMailId(), getAccount());
	}

	@Override
	public void refreshMailView() {
		// A header built from the loaded content is preferred over the stored header.
		setFromFromHeader(messageContent != null ? buildHeaderInfo(messageContent) : headerInfo);
        ensureHiddenBlock();
	}

	/**
	 * The dialog relies on position: the item a user taps is used as an index into the actions
	 * array. So the items and the actions returned for this attachment must match in count and
	 * order.
	 */
	@Override
	public void showAttachDialog(@NonNull List<? extends AttachDialogItem> items,
								 AttachInformation information) {
		List<String> itemTitles = new ArrayList<>();
		for (AttachDialogItem item : items) {
			itemTitles.add(item.getItemTitle(getContext()));
		}
		Runnable[] actions = createAttachActions(information);

		AlertDialog.Builder attachDialogBuilder = new AlertDialog.Builder(getActivity());
		attachDialogBuilder.setTitle(information.getFullName());
		attachDialogBuilder.setItems((CharSequence[]) itemTitles.toArray(new String[itemTitles.size()]),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						actions[which].run();
					}
				});
		attachDialogBuilder.show();
	}

    @Override
	public void onAttachMoneyChanged(@NotNull Collection<AttachMoney> attachMoney) {
		setAttachMoneys(attachMoney);
		updateAttachmentsList();
	}

    /**
     * Also requires headerInfo to be non-null.
     */
    @Override
	public boolean canDisplayMail() {
		return mailViewListener.isMailShown(headerInfo.getMailMessageId())
				&& isResumed() && isCurrentFragment();
	}

	@Override
	public void printPdf(@Nullable MailMessageContent messageContent) {
		if (messageContent != null) {
			PdfPrinter pdfPrinter = new PdfPrinter(getAppContext(), messageContent);
			pdfPrinter.print(pdfPrintClient);
		}
	}

	/**
	 * When the last attachment view is removed, the container is hidden rather than left empty.
	 */
	@Override
	public void removeAttachmentView(@NotNull View view) {
		attachmentsContainer.removeView(view);
		if(attachmentsContainer.getChildCount() == 0) {
			attachmentsContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAttachPreviewClick(int position) {
		// Adapter clicks can still arrive after the fragment is detached; they are ignored then.
		if (isAdded()) {
			AttachInformation attach = (AttachInformation) attachmentsAdapter.getItem(position);
			openAttach(attach, position);
			MailAppDependencies.analytics(getContext()).onAttachPreviewFromMailClicked(getMailId(), getAccount());
		}
	}

	public void finishActionMode() {
		if (webView != null) {
			webView.finishActionMode();
		}
	}

	public void forwardMail() {
		// Forwarding is blocked with a notice when the folder lacks the FORWARD grant.
		if (!hasFolderGrant(GrantsEnum.FORWARD)) {
			reportDisableNotification();
			return;
		}

		Intent forwardIntent = WriteActivity.createIntentForAction(getContext(), R.string.action_forward);
		forwardIntent.putExtra("extra_new_mail_params", (Parcelable) createNewMailParameters());
		startActivity(forwardIntent);
		MailAppDependencies.analytics(getContext()).messageAction("Forward", isThreadEnabled(), getMailId(), getAccount());
	}

	public void observeHeaderInfo() {
		if (headerInfo != null) {
			viewModel.observeHeader(headerInfo);
		} else {
			log.d("Mail header cannot be observed because it's null");
		}
	}

	@Override
	public void setLayoutFlag(boolean contactAdded) {
		this.contactAdded = contactAdded;
		updateFooter();
	}

	protected String getProtectedFolderMessage() {
		long folderId = getCurrentHeaderInfo().getFolderId();
		FoldersManager foldersManager = dataManager.getFoldersManager();
		ContextualMailBoxFolder folder = foldersManager
				.getFolder(new AccessCallBackHolder(getAccessProcessor(), null), folderId);
		// When the folder is missing or has no name, the generic protected-folder message is used
		// instead of the template.
		String folderName = folder == null ? null : folder.getName(getActivity());
		return folderName == null ? getString(R.string.message_in_protected_folder)
				: getString(R.string.message_in_protected_folder_template, folderName);
	}

    /**
     * The delegates are created here, on attach, so header updates that arrive later can call them
     * without null checks.
     */
    @Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);

        FragmentActivity activity = requireActivity();
		viewModelObtainer = new ViewModelObtainer(this, this, null);
		// The hosting activity must implement MailViewListener; it is cast here and used unchecked
		// by canDisplayMail.
		mailViewListener = CastUtils.cast(activity, MailViewListener.class);

		pdfPrintClient = new PdfPrintWebViewClient(this);

		getInnerScrollListenerDelegate(activity).setShowRule(getShowRule());

		PlateDelegatesFactory plateDelegatesFactory = new ReadMailPlateDelegatesFactory();
        // The payment delegate has to be built before the plate delegates, because its presenter
        // factory is passed to all five of them.
        paymentPlatesDelegate = new FragmentPaymentPlatesDelegate<>(this, requireActivity(),
				InteractorObtainers.from(this), createErrorHandler(activity), authExecutor);
		PaymentPlatesPresenterFactory paymentPresenterFactory = paymentPlatesDelegate.getPresenterFactory();
        defaultPlateDelegate = plateDelegatesFactory.createDefaultPlateDelegate(this, this, requireActivity(), this, paymentPresenterFactory);
        secondPlateDelegate = plateDelegatesFactory.createSecondPlateDelegate(this, this, requireActivity(), paymentPresenterFactory);
        thirdPlateDelegate = plateDelegatesFactory.createThirdPlateDelegate(this, this, requireActivity(), paymentPresenterFactory);
        fourthPlateDelegate = plateDelegatesFactory.createFourthPlateDelegate(this, this, requireActivity(), paymentPresenterFactory);
		fifthPlateDelegate = plateDelegatesFactory.createFifthPlateDelegate(this, this, requireActivity(), this, paymentPresenterFactory);

		phishingDelegate = new PhishingViewDelegate(requireActivity(), this, this);
		parentModerateDelegate = new ParentModeratePlateViewDelegate(requireActivity(), this, this,
				getConfiguration().getParentControlConfig().getSettings());
		trustedMailDelegate = new TrustedMailViewDelegate(requireActivity(), this, this);
		taxiDelegate = plateDelegatesFactory.createTaxiDelegate(this);
		calendarInviteDelegate = new MailCalendarInviteDelegate(requireActivity(), imageLoader, this,
				viewModelObtainer, this, this, getConfiguration(), Portal.get("PortalApp"));

		log.d("onAttach");
	}
}
