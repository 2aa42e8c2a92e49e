package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.my.mail.R;
import com.nobu_games.android.view.web.MailMessageContainer;
import com.nobu_games.android.view.web.MailWebView;
import com.nobu_games.android.view.web.ScrollRegistry;
import dagger.hilt.android.AndroidEntryPoint;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.MailApplication;
import ru.pelraro.ads.ui.folder.google.GoogleSettingsProvider;
import ru.pelraro.ads.ui.message.GoogleMessageBannerBinder;
import ru.pelraro.ads.ui.message.MessageBannerActionTracker;
import ru.pelraro.ads.ui.message.MessageBannerHolder;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.data.entities.SmartReply;
import ru.pelraro.data.entities.SmartReplyInfo;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.AdvertisingParameters;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.ad.AdsManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.portal.features.SnackbarHost;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.SearchActivity;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.dialogs.ProgressCancelableDialog;
import ru.pelraro.ui.dialogs.SaveAttachesDialog;
import ru.pelraro.ui.dialogs.WebViewMenu;
import ru.pelraro.ui.fragments.adapter.AdsLoaderStrategyResolver;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate;
import ru.pelraro.ui.fragments.adapter.ad.wrapper.AdAnalyticsImpl;
import ru.pelraro.ui.fragments.adapter.ad.wrapper.AdBannerMapper;
import ru.pelraro.ui.fragments.mailbox.coloredtags.ColoredLabelsSections;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewAccessibilityDelegate;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;
import ru.pelraro.ui.fragments.mailbox.mutations.MailViewMutationHost;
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
import ru.pelraro.ui.fragments.mailbox.translate.TranslateSection;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver;
import ru.pelraro.ui.readmail.MailViewListener;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.uikit.view.CheckableImageView;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.AccessibilityUtils;
import ru.pelraro.utils.CastUtils;

@SuppressLint("ValidFragment")
@AndroidEntryPoint
@LogConfig(logTag = "MailViewFragment", logLevel = Level.D)
public class MailViewFragment extends Hilt_MailViewFragment implements AttachmentsAdapter.OnAttachClickListener,
		MailWebView.ActionModeListener, BubblePopupWindow.BubbleActionsListener, LoaderManager.LoaderCallbacks<String>,
		GetMessageEventCallback, MailFooterState.FooterBroker, ContentImagesView, MessageRenderStatusListener,
		Replyable, MailFooterConfiguration.MailFooterContainer, FastReplyPresenter.SmartReplyLoadedListener,
		SubmitHandlerListener, MailViewMutationHost, DateTimePickerDialog.DateTimePickerObserver,
		WebEventsInterface.AmpListener, AmpBridge.AmpLoadingListener,
		ToolbarPromoManager.MailView, DialogPromoManager.MailView, MailMessageContentProvider,
		AbstractPlateDelegate.PlateOwner, AbstractPlateDelegate.PlateViewOwner, ReceiptViewDelegate.AttachOwner,
		PhishingViewDelegate.PhishingOwner,
		ParentModeratePlateViewDelegate.ParentModeratePlateOwner, MonetaViewDelegate.MessageCategoryProvider,
		FileSaver, FragmentPaymentPlatesDelegate.Listener, OnTranslateListener, MailViewViewModel.View,
		TrustedMailViewDelegate.TrustedMailOwner, MailCategoryFeedbackViewDelegate.CategoryFeedbackOwner,
		PushPromoViewDelegate.PushPromoDelegateOwner, SnackbarHost {

	/**
	 * These are the footer section keys. BLANK_FRAME uses the BlankFrame delegate and every other
	 * constant uses the default one.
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

	private static final Log log = Log.getLog(MailViewFragment.class);

	private ViewGroup headerLayout;
	private View toggleView;

	private ConstraintLayout contentUnderHeaderLayout;
	private ToggleButton toggleButton;
	private TextView attachCountLabel;
	private ViewGroup paymentPlateContainer;
	private View retryBlock;
	private View retryButton;
	private View accessDeniedBlock;
	private View unableToLoadMessageView;
	private View showImagesLayout;
	private View showImagesText;
	private View progressBar;
	private MailMessageContainer messageContainer;
	private MailWebView webView;
	private TextView subjectView;
	private TextView dateView;
	private LinearLayout fromToLayout;
	private RelativeLayout fromAddressBlock;
	private ViewGroup topAdContainer;

	private CheckableImageView flagButton;
	private CheckableImageView readButton;
	private LinearLayout noticeContainer;
	private RecyclerView attachRecycler;
	private View attachCounterView;
	private HeaderInfo headerInfo;
	private final FragmentLifecycleLogger lifecycleLogger = new FragmentLifecycleLogger(this);
	private State state = State.INITIALIZATION_STARTED;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private final ScrollRegistry scrollRegistry = new ScrollRegistry();

	private final ReadDurabilityDelegate readDurabilityDelegate = new ReadDurabilityDelegate();

	private final ReadEmailAdBannerStorage adBannerStorage = new ReadEmailAdBannerStorage();

	@Nullable
	private AnalyticsEventListener analyticsEventListener;

	private boolean hasDefaultSmartReply = false;

	private final MailContentDivider contentDivider = new MailContentDivider();
	private ColoredLabelsSections coloredLabelsSections = null;

	private MailViewListener mailViewListener;
	private SmartReplyActionDelegate<MailViewFragment> smartReplyDelegate;
	private AnalyticsProviderImpl analyticsProvider;

	private MailViewViewModel viewModel;

	private MailViewAccessibilityDelegate accessibilityDelegate = new MailViewAccessibilityDelegate();

	private ToolbarManager toolbarManager;

	private TranslateSection translateSection;
	private MailFooter mailFooter;

	private MessageBannerHolder messageBannerHolder;
	private GoogleMessageBannerBinder adBannerBinder;

	private MailFooterConfiguration<FooterSections> footerConfiguration;

	private View.OnClickListener retryClickListener;
	private View.OnClickListener enterPasswordClickListener;
	private View.OnClickListener showImagesClickListener;

	protected void notifyMailListener() {
		// headerInfo can be null before the message is bound. The notification is cleared only
		// when the listener reports this message as the active one.
		String mailMessageId = headerInfo == null ? null : headerInfo.getMailMessageId();

		if (mailMessageId != null && mailViewListener != null && mailViewListener.isMessageActive(mailMessageId)) {
			clearNotification();
		}
	}

	private static class AdScrollListener implements ScrollRegistry.OnScrollListener {

		@NonNull
		private GoogleMessageBannerBinder.ImpressionHandler impressionHandler;

		AdScrollListener(@NonNull GoogleMessageBannerBinder.ImpressionHandler impressionHandler) {
			this.impressionHandler = impressionHandler;
		}

		@Override
		public ScrollRegistry.ListenerState onScrolled(MailMessageContainer container, int scrollX, int scrollY) {
			// Each scroll lets the handler re-evaluate whether the banner counts as shown.
			impressionHandler.checkImpression();
			// Do not remove listener for any case
			return ScrollRegistry.ListenerState.LISTENING;
		}
	}

	private class MessageViewedAnalyticsScrollListener implements ScrollRegistry.OnScrollListener {

		@Override
		public ScrollRegistry.ListenerState onScrolled(MailMessageContainer container, int scrollX, int scrollY) {
			if (analyticsEventListener != null) {
				// The absolute position is the container's own scroll plus the reported scrollY.
				// For example, 300 + 40 = 340, sent together with the maximum scroll height.
				int scrollPosition = messageContainer.getScrollContainerY() + scrollY;
				int heightPosition = container.getMaxScrollContainerY();
				sendScrollAnalytics(scrollPosition, heightPosition);
			}
			return ScrollRegistry.ListenerState.LISTENING;
		}
	}

	private final class ToggleFlagUnflagListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// A click can arrive after the fragment has been detached. With no activity the flag
			// is left unchanged.
			if (MailViewFragment.this.getActivity() == null) {
				return;
			}

			toggleFlag();
		}
	}

	private final class ReadUnreadAction implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The same detach guard applies here: without an activity the read state is not
			// toggled.
			if (MailViewFragment.this.getActivity() == null) {
				return;
			}

			toggleReadState();
		}
	}

	@Override
	public void onContentHeightChanged(int newHeight) {
		// Height callbacks can come while no container exists. Rendering is still reported to
		// readDurabilityDelegate in that case.
		if (messageContainer != null) {
			PerformanceMonitor.from(getAppContext()).getRenderingTracker().stop();
			messageContainer.setContentHeight(newHeight);
		}

		readDurabilityDelegate.onContentRendered();
	}

	@Nullable
	protected View getLetterView(@NonNull LetterViewType type) {
		if (type.equals(LetterViewType.FROM)) {
			return getHeaderBlock();
		}

		return null;
	}

	@Override
	public void showDfpAdBanner(@NonNull AdvertisingParameters parameters, @NonNull AdvertisingBanner banner) {
		// The null check binds the DFP banner only once per fragment. Later calls, even with other
		// parameters or another banner, are ignored until adBannerBinder is cleared.
		if (adBannerBinder == null) {
			footerConfiguration.addSection(messageBannerHolder.getBannerView(), FooterSections.DFP_AD_BAR);
			AdAnalyticsImpl adAnalytics = new AdAnalyticsImpl(requireContext(),
					MailAppDependencies.analytics(requireContext()));
			GoogleSettingsProvider settingsProvider = MailViewFragment.this::resolveAdParamsKeys;
			AdsManager adsManager = ((MailApplication)requireActivity().getApplicationContext())
					.getDataManager()
					.getAdsManager();

			MessageBannerActionTracker tracker = new MessageBannerActionTracker() {
				@Override
				public void onBannerOpened() {
					adsManager.trackLocation(AdLocation.Type.MESSAGE)
							.withProvider(banner.getCurrentProvider())
							.open();
				}

				@Override
				public void onBannerHidden() {
					adsManager.trackLocation(AdLocation.Type.MESSAGE)
							.withBannerId(banner.getBannersContent().getId())
							.hide();
				}

				@Override
				public void onBannerClicked() {
					adsManager.trackLocation(AdLocation.Type.MESSAGE)
							.withProvider(banner.getCurrentProvider())
							.click();
				}
			};

			adBannerBinder = new GoogleMessageBannerBinder(
					parameters.getSegment(),
					AdBannerMapper.map(banner.getBannersContent()),
					adAnalytics,
					settingsProvider,
					AdsLoaderStrategyResolver.resolve(requireContext()),
					tracker
			);
			adBannerBinder.bind(messageBannerHolder);

			// Impressions are checked on every scroll event. AdScrollListener always returns
			// LISTENING, so it stays registered for the container's lifetime.
			scrollRegistry.register(ScrollRegistry.Position.ITALIA_AD,
					new AdScrollListener(adBannerBinder.getImpressionHandler()));

			// The bottom offset is recomputed after a section is added, so the footer keeps clear
			// of the floating button area.
			footerConfiguration.setBottomOffset(getFabAreaHeight());
		}
	}

	@SuppressLint({"NewApi", "SetJavaScriptEnabled"})
	public void setupWebView(WebView contentView) {
		contentView.setVerticalScrollBarEnabled(true);
		contentView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		contentView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		contentView.setLongClickable(true);
		// Scale 1 together with the wide viewport and overview mode starts the message zoomed out
		// to its content width.
		contentView.setInitialScale(1);

		WebSettings settings = contentView.getSettings();
		// Message content is never served from the WebView cache.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// Pinch zoom stays available while the on-screen zoom buttons are hidden.
		settings.setDisplayZoomControls(false);
		settings.setJavaScriptEnabled(true);
		settings.setLoadWithOverviewMode(true);
	}

	public boolean onWebMenuItemSelected(WebViewMenu.Item item) {
		switch (item.getId()) {
			case R.id.action_link_open:
				openLink(item.getExtra(), getHitTestType());
				return true;
			case R.id.action_link_share:
				shareText(item.getExtra());
				return true;
			case R.id.action_link_copy:
				copyUrlToClipboard(item.getExtra());
				return true;
			case R.id.action_email_send:
				// The email actions first extract the address from the link extra according to the
				// item type.
				shareEmailTo((extractLinkPath(item.getExtra(), item.getType())));
				return true;
			case R.id.action_email_copy:
				copyEmailToClipboard((extractLinkPath(item.getExtra(), item.getType())));
				return true;
			case R.id.action_email_find:
				searchByFrom((extractLinkPath(item.getExtra(), item.getType())));
				return true;
			case R.id.action_image_open:
				downloadAttachment(item.getExtra());
				return true;
			case R.id.action_image_save_as:
				saveAttachAs(item.getExtra());
				return true;
			case R.id.action_image_share:
				downloadAttachmentFile(item.getExtra());
				return true;
			case R.id.action_image_save:
				// The default destination needs a Context. A detached fragment returns false and
				// saves nothing.
				Context context = getContext();
				if (context == null) {
					return false;
				}
				Uri defaultDestination = DestinationToDownloads.getDefaultDestination(context);
				// Every image saved this way gets the fixed name "attach.png".
				viewModel.saveImage(getMailHeaderInfo().getAccountName(), item.getExtra(),
						defaultDestination, "attach.png");
				return true;
			default:
				return false;
		}
	}

	@Override
	public void showSmartReplies(@NotNull String from,
								 @NotNull SmartReplyInfo info,
								 @NotNull String accountName
	) {
		List<SmartReply> replies = info.getReplies();

		// An empty reply list adds no footer section and leaves hasDefaultSmartReply unchanged.
		// Only the first reply decides whether a default exists.
		if (replies.size() > 0) {
			hasDefaultSmartReply = replies.get(0).isDefault();
			// A new delegate is created on every call, replacing any previous one.
			smartReplyDelegate = new SmartReplyActionDelegate<>(this, getMailHeaderInfo());
			View smartReplyView = createSmartReplyView(extractSmartReplies(replies));
			footerConfiguration.addSection(smartReplyView, FooterSections.SMART_REPLY);
			sendSmartReplyOpenedAnalytics();
			// The offset is recomputed after the new section is added, then the footer view is set
			// on the container again.
			footerConfiguration.setBottomOffset(getFabAreaHeight());
			messageContainer.setFooter(footerConfiguration.getFooterView());
			smartReplyDelegate.setAccountName(accountName);
			smartReplyDelegate.updateAvailability(isSmartReplyAvailable(), isSmartReplyPending());
		}
	}

	public void setAnalyticsListener(AnalyticsEventListener analyticsEventListener) {
		this.analyticsEventListener = analyticsEventListener;
		// analyticsProvider must already exist when this is called, because the listener is
		// forwarded to it.
		this.analyticsProvider.setEventListener(analyticsEventListener);
	}

	@Override
	public void onSquashButtonClicked(boolean isSquashed) {
		webView.requestLayout();
		MailAppDependencies.analytics(getAppContext()).messageViewSquashButtonClicked(isSquashed);
	}

	@Override
	public void onLoadFinished(Loader<String> loader, String data) {
		// The loader is destroyed as soon as it delivers, so each load produces one report.
		// Another report needs a new loader to be started.
		getLoaderManager().destroyLoader(loader.getId());
		AppReporter.from(getContext()).newEvent().withText(data).build().send();
	}

	@Override
	public void searchByFrom(String email) {
		startActivity(new Intent(getActivity(), SearchActivity.class)
				.putExtra("extra_search_query", (Parcelable) MailboxSearch.createSearchForFrom(email))
				.putExtra("extra_search_type", SearchMailsFragment.SearchType.FROM.toString())
				.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
	}

	@Override
	public void showSaveAllAttachesDialog(@NotNull int title, @NotNull Cancelable cancelable, int filesCount) {
		ProgressCancelableDialog dialog = SaveAttachesDialog.newInstance(getString(title), filesCount);
		dialog.setCancelableCommand(cancelable);
		// The PROGRESS request code routes the dialog's result back to this fragment.
		// commitAllowingStateLoss lets it be added even after the state has been saved.
		dialog.setTargetFragment(this, RequestCode.PROGRESS.id());
		getActivity().getSupportFragmentManager()
				.beginTransaction()
				.add(dialog, "save_all_attaches_dialog")
				.commitAllowingStateLoss();
	}

	public void markAsRead() {
		// Nothing happens for messages that are already read. The toggle is unchecked before the
		// view model call, so the UI changes without waiting for the result.
		if (headerInfo.isNew()) {
			setToggleChecked(false);
			viewModel.markMessage(
					createEditorFactory(),
					MarkOperation.UNREAD_UNSET);
		}
	}

	@Override
	public void showSnackbar(@NonNull String message, boolean isLongDuration) {
		displaySnackbar(new SnackbarParams()
				.setMessage(message)
				.setDuration(isLongDuration ? 2750 : 1500));
	}

	@Override
	public void onSubmitClick() {
		log.d("onSubmitClick");
		handleSubmit();
	}

	@Override
	public View onCreateMailView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
		log.d(System.currentTimeMillis() + " onCreateView start");
		View contentView = inflater.inflate(getMessageContainerLayout(), viewGroup, false);
		// The tag is the String hashCode of the message id, an int widened to Long, not the id
		// itself.
		contentView.setTag(R.id.tag_item_id, Long.valueOf(headerInfo.getMailMessageId().hashCode()));
		headerLayout = (ViewGroup)inflater.inflate(R.layout.mailview_header, null);

		noticeContainer = (LinearLayout)headerLayout.findViewById(R.id.notice_container);
		paymentPlateContainer = (ViewGroup)headerLayout.findViewById(R.id.payment_plate_container);

		LayoutInflater headerFooterInflater = inflater;
		toggleView = headerFooterInflater.inflate(R.layout.mailview_toggle_view, null);
		messageContainer = (MailMessageContainer)contentView.findViewById(R.id.mailbox_mailmessage_content_view);
		// scrollRegistry becomes the container's scroll listener here. Listeners registered with
		// it later, for analytics and the ad, only receive events through this hookup.
		messageContainer.setScrollListener(scrollRegistry);
		messageContainer.setNeedDrawBody(true);
		showImagesLayout = headerLayout.findViewById(R.id.show_images_layout);
		if (showImagesLayout == null) {
			MailAppDependencies.analytics(getAppContext()).viewIsNull("mShowImagesLayout");
		}
		showImagesLayout.setVisibility(View.GONE);
		showImagesText = headerLayout.findViewById(R.id.show_images_text);
		showImagesText.setOnClickListener(showImagesClickListener);
		contentUnderHeaderLayout = (ConstraintLayout)headerLayout.findViewById(R.id.content_under_expandable_header);
		toolbarManager = CastUtils.cast(requireActivity(), ToolbarManagerResolver.class).getToolbarManager();

		updateNavigationIcon();

		webView = messageContainer.getWebView();
		webView.initBackground(getContext(), getDarkThemeEnabled());
		webView.addJavascriptInterface(new MessageRenderJsBridge(this), "MessageRenderJsBridge");
		webView.addJavascriptInterface(new SubmitHandlerJsBridge(this, getAppContext()), "SubmitHandlerJsBridge");
		// The fragment always receives action mode events. The activity receives them too only if
		// it implements the listener.
		webView.addActionModeListener(this);
		MailWebView.ActionModeListener listener =
				getActivity() instanceof MailWebView.ActionModeListener
						? (MailWebView.ActionModeListener)getActivity() : null;
		if (listener != null) {
			webView.addActionModeListener(listener);
		}
		// INVISIBLE keeps the WebView's layout space while its content is not shown.
		webView.setVisibility(View.INVISIBLE);
		initWebView();
		messageContainer.setHeader(headerLayout);
		updateContentPadding(false);
		progressBar = headerLayout.findViewById(R.id.progress_bar);
		retryBlock = headerLayout.findViewById(R.id.retry_block);
		retryButton = headerLayout.findViewById(R.id.retry);
		retryButton.setOnClickListener(retryClickListener);
		accessDeniedBlock = headerLayout.findViewById(R.id.access_denied_block);
		headerLayout.findViewById(R.id.enter_password).setOnClickListener(enterPasswordClickListener);
		unableToLoadMessageView = headerLayout.findViewById(R.id.unable_to_load_message);
		attachCountLabel = (TextView)headerLayout.findViewById(R.id.mailbox_attach_count_label);
		attachCounterView = headerLayout.findViewById(R.id.mailbox_mailcontent_attachcounter_view);

		subjectView = (TextView)headerLayout.findViewById(R.id.mailbox_mailmessage_content_theme);
		dateView = (TextView)headerLayout.findViewById(R.id.mailbox_mailmessage_content_date);

		flagButton = (CheckableImageView)headerLayout.findViewById(R.id.mailbox_mailmessage_content_flagged);
		flagButton.setImageDrawable(getFlagDrawable(requireContext()));
		flagButton.setOnClickListener(new ToggleFlagUnflagListener());
		accessibilityDelegate.setFlagButton(flagButton);
		readButton = (CheckableImageView)headerLayout.findViewById(R.id.mailbox_mailmessage_content_readed);
		readButton.setImageDrawable(getUnreadDrawable(requireContext()));
		readButton.setOnClickListener(new ReadUnreadAction());
		accessibilityDelegate.setReadButton(readButton);

		this.toggleButton = (ToggleButton)toggleView.findViewById(R.id.toggle_btn);
		accessibilityDelegate.setToggleButton(toggleButton);
		toggleButton.setEnabled(false);
		updateToggleMinWidth();
		fromToLayout = (LinearLayout)headerLayout.findViewById(R.id.from_to_layout);
		// attachToRoot is true, so the from/to views become children of fromToLayout and the
		// lookups below can find them.
		inflater.inflate(getHeaderFromToLayout(), fromToLayout, true);
		fromAddressBlock = (RelativeLayout)fromToLayout.findViewById(R.id.from_addr_block_container);
		ensureHiddenBlock();
		findFromAddrBlock();
		findToAddrBlock();
		findCcAddrBlock();
		topAdContainer = (ViewGroup)headerLayout.findViewById(R.id.read_msg_ad_block);
		bindHeaderInfo(headerInfo);
		attachRecycler = (RecyclerView)headerLayout.findViewById(R.id.attachments_gallery);
		LinearLayoutManager attachLayoutManager = new LinearLayoutManager(getActivity());
		attachLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		attachRecycler.setLayoutManager(attachLayoutManager);
		attachRecycler.setAccessibilityDelegateCompat(
				new AccessibilityUtils.RecyclerAsTabViewDelegate(attachRecycler, 0));
		if (isLoaderActive()) {
			initContactLoader();
		}
		log.d(System.currentTimeMillis() + " onCreateView finish");
		// This advances only from INITIALIZATION_STARTED. Recreating the view after the state has
		// moved on leaves that later state as it is.
		if (state == State.INITIALIZATION_STARTED) {
			applyState(State.INITIALIZATION_FINISHED);
		}
		// footerConfiguration is created only here, so showDfpAdBanner and showSmartReplies must
		// not run before onCreateMailView has reached this line.
		footerConfiguration = new MailFooterConfiguration<>(requireActivity(), this);
		scrollRegistry.register(ScrollRegistry.Position.MESSAGE_SHOWED, new MessageViewedAnalyticsScrollListener());

		initBannerHolder();
		contentDivider.attach(contentView);
		// coloredLabelsSections starts as null, so it must be assigned before this view is
		// created.
		coloredLabelsSections.bindHeader(headerLayout);
		translateSection.bindView(contentView);

		return contentView;
	}
}
