package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;

import com.google.android.material.color.MaterialColors;
import com.my.mail.R;
import com.nobu_games.android.view.web.MailWebView;
import dagger.hilt.android.AndroidEntryPoint;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;
import ru.pelraro.ads.ui.message.GoogleMessageBannerBinder;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.config.Configuration;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.SmartReply;
import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.FolderMatcher;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.IsMetaThreadsEnabledForCurrentAccountEvaluator;
import ru.pelraro.logic.content.impl.MarkNoSpamOperation;
import ru.pelraro.logic.content.impl.MoveArchiveOperation;
import ru.pelraro.logic.content.impl.MoveTrashOperation;
import ru.pelraro.logic.content.impl.RemoveFromTrashOperation;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.portal.features.SnackbarHost;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.addressbook.card.ContactActivity;
import ru.pelraro.ui.addressbook.model.ContactInfo;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.dialogs.WaitForActionDialogComplereFactory;
import ru.pelraro.ui.dialogs.WebViewMenu;
import ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamDialog;
import ru.pelraro.ui.dkim.DkimDelegate;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.mailbox.category.ChangeCategoryPlateTypeEvaluator;
import ru.pelraro.ui.fragments.mailbox.category.SelectCategoryDialog;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;
import ru.pelraro.ui.fragments.mailbox.menu.MailViewMenuBuilder;
import ru.pelraro.ui.fragments.mailbox.mutations.MailViewMutationHost;
import ru.pelraro.ui.fragments.mailbox.newmail.BubbleView;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.FragmentPaymentPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.MailCategoryFeedbackViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.officialmail.TrustedMailViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.parentModerate.ParentModeratePlateViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingProvider;
import ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.PushPromoViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate;
import ru.pelraro.ui.fragments.mailbox.promodialog.DialogPromoManager;
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.ToolbarPromoManager;
import ru.pelraro.ui.fragments.mailbox.translate.OnTranslateListener;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.readmail.MailViewListener;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AbstractErrorReporter;

@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
@AndroidEntryPoint
@SuppressLint("ValidFragment")
public class MailViewFragment extends Hilt_MailViewFragment
        implements
        AttachmentsAdapter.OnAttachClickListener,
        MailWebView.ActionModeListener,
        BubblePopupWindow.BubbleActionsListener,
        LoaderManager.LoaderCallbacks<String>,
        GetMessageEventCallback,
        MailFooterState.FooterBroker,
        ContentImagesView,
        MessageRenderStatusListener,
        Replyable,
        MailFooterConfiguration.MailFooterContainer,
        FastReplyPresenter.SmartReplyLoadedListener,SubmitHandlerListener,
        MailViewMutationHost,DateTimePickerDialog.DateTimePickerObserver,
        WebEventsInterface.AmpListener, AmpBridge.AmpLoadingListener,
        ToolbarPromoManager.MailView, DialogPromoManager.MailView, MailMessageContentProvider,AbstractPlateDelegate.PlateOwner,
        AbstractPlateDelegate.PlateViewOwner,ReceiptViewDelegate.AttachOwner, PhishingViewDelegate.PhishingOwner,
        ParentModeratePlateViewDelegate.ParentModeratePlateOwner, MonetaViewDelegate.MessageCategoryProvider, FileSaver,
        FragmentPaymentPlatesDelegate.Listener, OnTranslateListener, MailViewViewModel.View, TrustedMailViewDelegate.TrustedMailOwner,
        MailCategoryFeedbackViewDelegate.CategoryFeedbackOwner,
        PushPromoViewDelegate.PushPromoDelegateOwner,
        SnackbarHost {
	private static final Log log = Log.getLog(MailViewFragment.class);

    private MailWebView mWebView;
	private View mMailBody;
	private TextView mFromView;
	private MailViewListener mCallback;
	@Inject
	ImageLoaderRepository imageLoader;
	@Nullable
	private MailMessageContent messageContent;
	private MailViewViewModel viewModel;

	private int mAttachCount;
	private Collection<Attach> mAttachments;
	private Collection<AttachLink> mAttachLinks;
	private Collection<AttachCloud> mAttachClouds;
	private Collection<AttachCloudStock> mAttachCloudStocks;
	private View mContentContainer;
    private ViewGroup headerLayout;
	private DkimDelegate dkimDelegate;
    private boolean ampEnabled;
	private GoogleMessageBannerBinder adBannerBinder;
	private View attachesContainer;
	private View mPreviewBlock;
	private View accessDeniedBlock;
	private View attachBlockView;
	private ToolbarPromoManager toolbarPromoManager;
	private final FragmentLifecycleLogger lifecycleLogger = new FragmentLifecycleLogger(this);

	private SaveAsActionConfiguration saveAsConfiguration;
	private final SaveToCloudConfiguration saveToCloudConfiguration =
			new SaveToCloudConfiguration();
	private HeaderInfo headerInfo;
	private String accountEmail;


	/**
	 * A tap is tracked first, then the contact card opens for the same address.
	 */
	private class BubbleClickListener implements View.OnClickListener {

        private final AddressViewModel addressModel;

        private BubbleClickListener(AddressViewModel addressModel) {
            this.addressModel = addressModel;
        }

        @Override
		public void onClick(View v) {
			trackContactTap();
			openContactInfo(addressModel);
		}
	}

	private class BubbleLongClickListener implements View.OnLongClickListener {

	    private final AddressViewModel addressModel;

	    private BubbleLongClickListener(AddressViewModel addressModel) {
            this.addressModel = addressModel;
        }

        /**
         * Returning true consumes the long press, so the click listener does not also fire.
         */
        @Override
		public boolean onLongClick(View v) {
			trackContactLongTap();
			showAddressPopup(v, addressModel);
			return true;
		}

	}

	/**
	 * The plural form follows the message's attachment count, and Retry reuses the save-to-cloud
	 * configuration's listener.
	 */
	private void showSaveToCloudError() {
		Resources resources = getResources();
		String text = resources
				.getQuantityString(R.plurals.save_to_cloud_unable_to_upload, getMessageContent().getAttachCount());
		SnackbarParams snackbarParams = new SnackbarParams()
				.setText(text)
				.setAction(getString(R.string.retry), saveToCloudConfiguration.asClickListener())
				.setDuration(1500);
		showSnackbar(snackbarParams);
	}

	/**
	 * Non-AMP mail gets the null host when the CRM feature or the authenticator flag is on; AMP
	 * always gets the regular webview host. The base URL is the origin the WebView uses to resolve
	 * relative links in the HTML.
	 */
	@SuppressLint("NewApi")
	private void loadBody(String html) {
		String baseHost;
        if (ampEnabled) {
            baseHost = "https://" + getString(R.string.webview_base_host);
        } else {
            boolean isCrmEnabled = CommonDataManager.from(getContext()).getFeatures().isEnabled(MailFeature.CRM);
            baseHost = isCrmEnabled || AuthenticatorConfig.getInstance().useNullWebViewHost()
                    ? "https://" + getString(R.string.null_webview_base_host)
                    : "https://" + getString(R.string.webview_base_host);
        }
        mWebView.loadDataWithBaseURL(baseHost, html, "text/html", "utf-8", null);
        // The load trace stops and the render trace starts only after the HTML is handed to the
        // WebView, so render timing covers the WebView's own work.
        PerformanceMonitor monitor = PerformanceMonitor.from(getContext());
        monitor.getMessageLoadTrace().stop();
        monitor.getMessageRenderTrace().start();
	}


	/**
	 * Each collection is logged as either its size or null, so an unset list is distinguishable
	 * from an empty one.
	 */
	private void logAttachmentState() {
		StringBuilder s = new StringBuilder();
		s.append("setAttachments: ");
		s.append("mAttachCount = ").append(mAttachCount);
		if (mAttachments != null) {
			s.append("mAttachments.size() = ").append(mAttachments.size());
		} else {
			s.append("mAttachments = null");
		}
		s.append("; ");
		if (mAttachLinks != null) {
			s.append("mAttachLink.size() = ").append(mAttachLinks.size());
		} else {
			s.append("mAttachLink = null");
		}
		s.append("; ");
		if (mAttachClouds != null) {
			s.append("mAttachsCloud.size() = ").append(mAttachClouds.size());
		} else {
			s.append("mAttachsCloud = null");
		}
		if (mAttachCloudStocks != null) {
			s.append("mAttachCloudStock.size() = ").append(mAttachCloudStocks.size());
		} else {
			s.append("mAttachCloudStock = null");
		}
		s.append("; ").append("mFrom = ").append(accountEmail).append(";");
		log.d(s.toString());
	}

	/**
	 * This returns null when detached. When attached, the host is assumed to be an
	 * AppCompatActivity and the cast throws otherwise.
	 */
	@Nullable
	private ActionBar getSupportActionBarOrNull() {
		FragmentActivity activity = getActivity();
		return (activity != null) ? ((AppCompatActivity) activity).getSupportActionBar() : null;
	}

	/**
	 * Without a category extra, the message is marked as a plain transaction; the add flag is
	 * passed through unchanged in both branches.
	 */
	private void markTransactionCategory(Intent data, boolean add) {
		MailItemTransactionCategory category = (MailItemTransactionCategory) data
				.getSerializableExtra("transaction_cat");
		if (category == null) {
			CommonDataManager.from(getContext()).markTransaction(
					getCurrentHeaderInfo().getMailMessageId(), add);
		} else {
			CommonDataManager.from(getContext()).markTransactionCategory(
					category, getCurrentHeaderInfo().getMailMessageId(), add);
		}
	}

	/**
	 * A null intent is silently ignored. A missing handler or a security denial is reported as an
	 * error message instead of crashing.
	 */
	private void startIntentSafely(Intent intent) {
		try {
            if (intent != null) {
                startActivity(intent);
            }
		} catch (ActivityNotFoundException | SecurityException e) {
			AbstractErrorReporter.from(requireContext()).error()
					.message(R.string.application_unavailable_to_open_this_file)
					.report();
		}
	}

	/**
	 * The contact card opens for a result under CONTACT_INFO, tagged with this screen as its
	 * source.
	 */
	private void openContactInfo(AddressViewModel addressModel) {
		ContactInfo contacInfo = new ContactInfo(addressModel.getName(), addressModel.getEmail());
		contacInfo.setFull(addressModel.isFull());
		contacInfo.setMuted(addressModel.isMuted());
		Intent intent = new Intent(getActivity(), ContactActivity.class);
		intent.putExtra("contactInfo", contacInfo);
		intent.putExtra("from", "MailView");
		startActivityForResultCompat(intent, RequestCode.CONTACT_INFO);
	}

	/**
	 * The dialog is shown before analytics is considered. The event is sent only if the
	 * thread-state evaluator did not abort, and abort is checked after evaluate has run.
	 */
	private void showChangeCategoryDialog(Configuration.CategoryChangeBehavior.ViewType viewType) {
		SelectCategoryDialog dialog =
				SelectCategoryDialog.newInstance(getCurrentHeaderInfo(), getAppContext(), viewType);
		dialog.setResultReceiver(this, RequestCode.CHANGE_CATEGORY);
		dialog.show(getFragmentManager(), "CHANGE_CATEGORY_DLG");

		IsMetaThreadsEnabledForCurrentAccountEvaluator threadsEvaluator =
				new IsMetaThreadsEnabledForCurrentAccountEvaluator(getContext());
        String threadState = threadsEvaluator.evaluate(null);

        String plateType = new ChangeCategoryPlateTypeEvaluator(createCategoryViewModel())
                .evaluate(null);
        if (!threadsEvaluator.abort()) {
            MailAppDependencies.analytics(getContext()).addCategoryAlertActionClick(viewType.toString(),
                    threadState, plateType);
        }
	}

	/**
	 * commitAllowingStateLoss lets the menu open even after state is saved, at the cost of the
	 * dialog not surviving recreation.
	 */
	private void showContextMenu(WebViewMenu.Creator creator) {
		ResultReceiverDialog dialog = creator.create();
		dialog.setResultReceiver(this, RequestCode.CONTEXT_MENU);
		getFragmentManager().beginTransaction()
				.add(dialog, "CONTEXT_MENU_FRAGMENT")
				.commitAllowingStateLoss();

	}

	/**
	 * Inflated with a null parent, so layout params from the XML root are ignored and the
	 * container decides sizing.
	 */
	private View createBubbleView(@NotNull AddressViewModel addressModel) {
		BubbleView v = (BubbleView) getActivity().getLayoutInflater()
				.inflate(R.layout.bubble_item, null);
		v.setStyle(0);

		v.setOnClickListener(new BubbleClickListener(addressModel));
		v.setOnLongClickListener(new BubbleLongClickListener(addressModel));

		TextView textView = (TextView) v.findViewById(com.vk.qr.R.id.text);
		boolean isPhishing = messageContent != null && messageContent.isMaybePhishing();
		boolean isShowPhish = getMailConfiguration().getPhishingConfig().isEnabled();
		// This is a substring test on the sender string, so any sender text that contains the
		// address counts as a match.
		boolean fromSender =
				headerInfo != null && headerInfo.getFrom() != null && headerInfo.getFrom().contains(addressModel.getEmail());
		// A message the user has already confirmed through PhishingProvider is not highlighted
		// again.
		boolean isReceipt =
				headerInfo != null && PhishingProvider.isConfirmed(getContext(), headerInfo.getMailMessageId());
		// A suspected phishing sender is shown by its raw address in the warning color
		if (isPhishing && isShowPhish && fromSender && !isReceipt) {
			textView.setText(addressModel.getEmail());
			@ColorInt int vkuiColorTextNegativeAp = MaterialColors
					.getColor(textView, R.attr.vkuiColorTextNegative);
			textView.setTextColor(vkuiColorTextNegativeAp);
		} else {
			textView.setText(addressModel.getDisplayName());
		}

		View muteIcon = v.findViewById(R.id.mute_icon);
		muteIcon.setVisibility(addressModel.isMuted() ? View.VISIBLE : View.GONE);

        ImageView leftIcon = v.findViewById(R.id.left_icon);
		// The avatar is skipped by accessibility services because the text next to it already
		// carries the name.
		leftIcon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
		imageLoader.getImageLoader(addressModel.getEmail())
				.loadAvatar(leftIcon, addressModel.getName(),getActivity(), null);
		return v;
	}

	/**
	 * Content is cleared before the content area is shown, so no stale body flashes. The preview
	 * block appears only when authorization is required. headerInfo must be set, because the
	 * callback reads its message id.
	 */
	private void showLoadFailure(boolean isAuthorizationRequired) {
		clearContent(null);
		showContent();
		dismissProgressDialog();
		attachesContainer.setVisibility(View.VISIBLE);
		attachBlockView.setVisibility(View.VISIBLE);
		if (isAuthorizationRequired) {
			mPreviewBlock.setVisibility(View.VISIBLE);
		}

		mCallback.onMessageLoadFailed(headerInfo.getMailMessageId());
		mWebView.setVisibility(View.GONE);
	}

	/**
	 * messageContent must be non-null here. Links are requested only when the message has a link
	 * group id.
	 */
	private void requestAttachLinks() {
		if (messageContent.getAttachLinkGroupId() != null) {
			viewModel.loadAttachLinks(getMessageContent());
		}
	}

	/**
	 * Undo strings are built for a single message.
	 */
	private void removeFromTrash() {
		final MailsUndoStringProvider stringProvider = new MailsUndoStringProvider(1);
		final WaitForActionDialogComplereFactory comlereFactory =
				new WaitForActionDialogComplereFactory();
		new RemoveFromTrashOperation.Builder()
				.setEditorFactory(createEditorFactory())
				.setUndoStringProvider(stringProvider)
				.setUndoListener(createUndoListenerFabric().getForFolder(-1L))
				.setRequestCode(RequestCode.REMOVE_FROM_TRASH_DIALOG)
				.setCompleteFactory(comlereFactory)
				.setDialogListener(createDialogListener())
				.setFragmentManager(getActivity().getSupportFragmentManager())
				.build()
				.execute();
		MailAppDependencies.analytics(getContext()).messageAction("Delete",
				isThreadEnabled(), getCurrentMailMessageId(), getAccount());
	}

	/**
	 * The banner binder may not exist yet, for example before the ad is bound.
	 */
	private void hideBanner() {
		if (adBannerBinder != null) {
			adBannerBinder.getBanner().hide();
		}
	}

	/**
	 * The target folder is resolved through FolderGrantsManager from the current folder, and the
	 * undo listener is bound to that same resolved id.
	 */
	private void archiveMessage() {
		final MailsUndoStringProvider stringProvider = new MailsUndoStringProvider(1);
		long archiveFolderId = FolderGrantsManager.resolveArchiveFolderId(getFolderId(),
				500010L);
		new MoveArchiveOperation.Builder()
                .setFolder(archiveFolderId)
				.setDialogListener(createDialogListener())
				.setUndoStringProvider(stringProvider)
                .setUndoListener(createUndoListenerFabric().getForFolder(archiveFolderId))
				.setEditorFactory(createEditorFactory())
				.setFragmentManager(getActivity().getSupportFragmentManager())
                .setRequestCode(RequestCode.ARCHIVE_MAIL_DIALOG)
				.build()
				.execute();
		MailAppDependencies.analytics(getContext()).messageAction("Archive",
				isThreadEnabled(), getCurrentMailMessageId(), getAccount());
	}

    private void showSdCardNotReadyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.mailbox_mailcontent_attach_sd_card_is_not_ready));
        builder.setTitle(R.string.app_name);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }


	/**
	 * All four collections must be non-null, since addAll throws on null. The result lists regular
	 * attachments, then links, cloud, and cloud stock.
	 */
	private Collection<AttachInformation> collectAttachments() {
		Collection<AttachInformation> attachInformation = new ArrayList<>();
		attachInformation.addAll(mAttachments);
		attachInformation.addAll(mAttachLinks);
		attachInformation.addAll(mAttachClouds);
		attachInformation.addAll(mAttachCloudStocks);
		return attachInformation;
	}

	/**
	 * This does nothing until both the content is loaded and the views exist. It is safe to call
	 * from either callback, and the second call renders.
	 */
	private void renderMessage() {
		if (messageContent == null) {
			return;
		}
		if (mFromView == null) {
			return;
		}
		log.d("loaded messageContent = " + messageContent.getId());

		bindHeaderInfo(buildHeaderInfo(messageContent));
        // Attachments are refreshed only when the folder grants attachment viewing; otherwise the
        // attachment block keeps its previous state.
        if (hasFolderGrant(GrantsEnum.VIEW_ATTACHMENT)) {
			updateAttachments();
		}
		renderMailBody();
		// The options menu is rebuilt before the promo manager sees the result, and the content is
		// stored last, after everything is bound.
		toolbarPromoManager.onResolutionChanged(updateOptionsMenu());
        storeMessageContent();
	}

	/**
	 * An empty or null email skips the subscription change, but the analytics event is still sent.
	 */
	private void notifyContactAction(@Nullable String email, boolean add) {
		if (!TextUtils.isEmpty(email)) {
			viewModel.setContactNotifications(email, add);
		}
		MailAppDependencies.analytics(getContext())
		        .contactNotificationAction("dots", add);
    }

	/**
	 * Unsubscribe wins over add-contact, and add-contact is offered only once the message is ready
	 * to render. Without a context, unsubscribe is never offered.
	 */
	private MailFooterState getFooterState() {
		final Context context = getContext();
		boolean sameDomain = context != null && new MailViewMenuBuilder.UnsubscribeAction(context).isAvailable(headerInfo, messageContent);
		return sameDomain ? MailFooterState.UNSUBSCRIBE
				: isReadyToRender() ? MailFooterState.ADD_CONTACT : MailFooterState.DISABLED;
	}

    private boolean hasColoredLabels() {
        return headerInfo != null && !headerInfo.getColoredLabels().isEmpty();
    }

	// Checks the body for the marker of a replaced signature attribute
	private boolean hasReplacedSignatureAttr() {
		MailMessageContent content = getMessageContent();
		return content != null && content.getFormattedBodyHtml().contains("mail-app-replaced-attr-sig");
	}

	/**
	 * A message already in trash goes through RemoveFromTrashOperation instead of being moved to
	 * trash again.
	 */
	private void handleDeleteAction() {
		if (!FolderMatcher.isTrash(headerInfo.getFolderId())) {
			moveToTrash();
		} else {
			removeFromTrash();
		}
	}

    private void showDkimView() {
        if (messageContent != null && dkimDelegate.shouldShow(messageContent.getDkim())) {
            dkimDelegate.showWarning(LayoutInflater.from(getContext()), headerLayout);
        }
    }

	/**
	 * Same analytics gating as the category dialog: no event when the thread evaluator aborts.
	 */
	private void logCategoryAlertView() {
		IsMetaThreadsEnabledForCurrentAccountEvaluator threadsEvaluator =
				new IsMetaThreadsEnabledForCurrentAccountEvaluator(getContext());
		String threadState = threadsEvaluator.evaluate(null);

		String plateType = new ChangeCategoryPlateTypeEvaluator(createCategoryViewModel())
				.evaluate(null);
		if (!threadsEvaluator.abort()) {
			MailAppDependencies.analytics(getContext()).addCategoryAlertView(
					threadState, plateType);
		}
	}

    /**
     * True only for a thread header that holds exactly one message; a header comparable with a
     * single mail is excluded.
     */
    private boolean isSingleMessageThread() {
        return headerInfo != null && !headerInfo.isComparableWithMailMessage()
                && !headerInfo.hasMultipleMessages();
    }

	private void markNotSpam() {
		final MailsUndoStringProvider stringProvider = new MailsUndoStringProvider(1);
		new MarkNoSpamOperation.Builder()
				.setDialogListener(createDialogListener())
				.setEditorFactory(createEditorFactory())
				.setUndoStringProvider(stringProvider)
				.setUndoListener(createUndoListenerFabric().getNotSpamListener())
                .setRequestCode(RequestCode.NO_SPAM_DIALOG)
				.setFragmentManager(getActivity().getSupportFragmentManager())
				.build()
				.execute();
		MailAppDependencies.analytics(getContext()).messageAction("MarkNotSpam",
				isThreadEnabled(), getCurrentMailMessageId(), getAccount());
	}

	private void moveToTrash() {
		MailsUndoStringProvider stringProvider = new MailsUndoStringProvider(1);
		final WaitForActionDialogComplereFactory completeFactory =
				new WaitForActionDialogComplereFactory();
		// The undo listener must use the same resolved trash id as the move so that undo returns
		// the message correctly.
		long trashFolderId =
				FolderGrantsManager.resolveTrashFolderId(getFolderId(), MailBoxFolder.trashFolderId());
		new MoveTrashOperation.Builder()
                .setFolder(trashFolderId)
				.setUndoStringProvider(stringProvider)
				.setUndoListener(createUndoListenerFabric().getForFolder(trashFolderId))
				.setEditorFactory(createEditorFactory())
				.setDialogListener(createDialogListener())
				.setFragmentManager(getActivity().getSupportFragmentManager())
				.setRequestCode(RequestCode.REMOVE_DIALOG)
				.setCompleteFactory(completeFactory)
				.build()
				.execute();
		MailAppDependencies.analytics(getContext()).messageAction("MoveToBin",
				isThreadEnabled(), getCurrentMailMessageId(), getAccount());
	}

	/**
	 * The order of replies is kept, and an empty input gives an empty list.
	 */
	private List<String> extractSmartReplies(List<SmartReply> smartReplies) {
		List<String> suggestedReplies = new ArrayList<>();
		for (SmartReply reply : smartReplies) {
			suggestedReplies.add(reply.getSmartReplyContent());
		}
		return suggestedReplies;
	}

	/**
	 * Analytics records the spam action when the confirmation dialog is added, not when the user
	 * confirms it.
	 */
	private void markAsSpam() {
		final ResultReceiverDialog markAsSpamDialog = ConfirmMarkSpamDialog.newInstance(
				createEditorFactory(),
				isOperationConfirmEnabled(),
				new MailsUndoStringProvider(1),
				createUndoListenerFabric().getForFolder(950L));
		markAsSpamDialog.setRequestCode(RequestCode.SPAM_DIALOG);
		getFragmentManager().beginTransaction()
				.add(markAsSpamDialog, "MarkSpam")
				.commitAllowingStateLoss();
		MailAppDependencies.analytics(getContext()).messageAction("MarkSpam",
				isThreadEnabled(), getCurrentMailMessageId(), getAccount());
	}

	/**
	 * Shows only the mail body and hides every alternative block, including the preview and
	 * access-denied blocks.
	 */
	private void showContentView() {
		mContentContainer.setVisibility(View.GONE);
		mMailBody.setVisibility(View.VISIBLE);
		attachesContainer.setVisibility(View.GONE);
		mPreviewBlock.setVisibility(View.GONE);
		accessDeniedBlock.setVisibility(View.GONE);
		attachBlockView.setVisibility(View.GONE);
	}

	/**
	 * Builds one action per attachment command: download to the default downloads folder, save as,
	 * open, share, and save to cloud. The array position is each action's only identity, so
	 * reordering changes which command an index runs.
	 */
	private Runnable[] createAttachActions(final AttachInformation attachInformation) {
		return new Runnable[]{
				new Runnable() {
					@Override
					public void run() {
						// The fragment may already be detached when this runs; a null context
						// skips the download.
						Context context = getContext();
						if (context == null) {
							return;
						}
						Uri defaultDownlodsDir = DestinationToDownloads.getUri(context);
						viewModel.downloadAttach(
								Collections.singletonList(attachInformation),
								messageContent.getId(),
								accountEmail,
								defaultDownlodsDir
						);
					}
				},
				new Runnable() {
					@Override
					public void run() {
						saveAsConfiguration.setAttachCallback(attachInformation);
						saveAttachFile(attachInformation.getFullName(), attachInformation.getContentType());
					}
				},
				new Runnable() {
					@Override
					public void run() {
						viewModel.openAttach(
								Collections.singletonList(attachInformation),
								messageContent.getId(),
								messageContent.getFrom(),
								attachInformation.getContentType()
						);
					}
				},
				new Runnable() {
					@Override
					public void run() {
						viewModel.shareAttach(
								Collections.singletonList(attachInformation),
								messageContent.getId(),
								messageContent.getFrom()
						);
					}
				},
				new Runnable() {
					@Override
					public void run() {
						// This cast holds only for a plain Attach; links and cloud entries would
						// throw ClassCastException here.
						chooseCloudFolderForAttach((Attach) attachInformation);
					}
				},
		};
	}
}
