package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import com.my.mail.R;
import com.nobu_games.android.view.web.MailMessageContainer;
import com.nobu_games.android.view.web.MailWebView;
import dagger.hilt.android.AndroidEntryPoint;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.EditOperationFactory;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.portal.features.SnackbarHost;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.dialogs.AbstractAccessDialogFragment;
import ru.pelraro.ui.dialogs.UnsubscribeCompleteDialog;
import ru.pelraro.ui.fragments.OperationConfirmDialog;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.ad.ReadEmailAdAdapter;
import ru.pelraro.ui.fragments.mailbox.fastreply.DeepFastReply;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyMode;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.fastreply.ReplyContainer;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;
import ru.pelraro.ui.fragments.mailbox.mutations.MailViewMutationHost;
import ru.pelraro.ui.fragments.mailbox.mutations.Mutation;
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
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.photos.ImageViewerActivity;
import ru.pelraro.ui.readmail.MailViewListener;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.view.CheckableImageView;
import ru.pelraro.util.DarkThemeUtils;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.MemoryUtils;
import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;
import ru.pelraro.webcomponent.chrometabs.CustomTab;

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
		PushPromoViewDelegate.PushPromoDelegateOwner, SnackbarHost
{

	private static final Log log = Log.getLog(MailViewFragment.class);

	private final ReadEmailAdBannerStorage adBannerStorage = new ReadEmailAdBannerStorage();

	private MailFooterConfiguration<FooterSections> footerConfiguration;

	private HeaderInfo headerInfo;
	private TextView dateView;

	private ViewGroup headerLayout;
	private ToggleButton toggleButton;
	private CommonDataManager dataManager;
	private View accessDeniedBlock;
	private MailViewListener mailViewListener;
	private CheckableImageView flagButton;
	private CheckableImageView flagButton2;

	private View attachesContainer;
	private View attachBlockView;

	private View attachContainer;

	private ViewGroup topAdContainer;
	@Nullable
	private BannersContent topBanners;
	@Nullable
	private BannersContent bottomBanners;
	private MailWebView webView;
	private LinearLayout blockContainer;

	private MailMessageContainer messageContainer;
	@Nullable
	private MailMessageContent messageContent;
	private final FragmentLifecycleLogger lifecycleLogger = new FragmentLifecycleLogger(this);
	private String accountEmail;
	private MailViewViewModel viewModel;

	private boolean senderContentRequested;
	private ToolBarAnimator.ShowRule showRule;

	@Nullable
	private DeepFastReply deepFastReply;

	private State state = State.INITIALIZATION_STARTED;
	private boolean ampMode;
	private boolean isPrimaryFragment;

	public static boolean isStorageReadyForFile(String account, AttachInformation file, Context context)
	{
		// A null attach directory means the storage is not ready.
		File fileDir = DirectoryRepository.from(context).getAttachDir(account);
		if (fileDir == null)
		{
			log.w("isStorageReadyToReceiveFile = false, reason - attachDir is null");
			return false;
		}
		boolean dirExists = true;
		if (!fileDir.exists())
		{
			// mkdirs returns false when the directory cannot be created, which sends the call to
			// the "dir not exists" branch.
			dirExists = fileDir.mkdirs();
		}
		if (dirExists)
		{
			long freeSize = MemoryUtils.getAvailableSpace(fileDir);
			// The comparison is strict, so a file exactly as large as the free space counts as not
			// ready. For example, a 100 byte file with 100 bytes free gives false.
			final boolean result = file.getFileSizeInBytes() < freeSize;
			log.d("isStorageReadyToReceiveFile = " + result);
			return result;
		}
		else
		{
			log.w("isStorageReadyToReceiveFile = false, reason - dir not exists");
			return false;
		}
	}

	private boolean isOperationConfirmEnabled()
	{
		return ConfigurationRepository.from(getContext()).getConfiguration().isOperationConfirmEnabled();
	}

	private String getSubjectOrDefault(String subject)
	{
		// A null or empty subject is replaced by the empty-subject string.
		return TextUtils.isEmpty(subject) ? getString(R.string.mailbox_mailmessage_empty_subject) : subject;
	}

	private boolean isRemoveAfterSpamAvailable(EditorFactory factory)
	{
		return dataManager.isFeatureSupported(MailFeature.REMOVE_AFTER_SPAM, new MailFeature.RemoveAfterSpamParams(
				getContext(), factory.hasNewsletters()
		));
	}

	private ToolBarAnimator.ShowRule getShowRule()
	{
		if (showRule == null)
		{
			// The rule is created lazily and reused on later calls.
			showRule = new ToolBarShowRule();
		}
		return showRule;
	}

	private AbstractAccessDialogFragment createOperationDialog(EditorFactory editorFactory)
	{
		// The confirmation dialog is used only when it is enabled in the configuration and
		// remove-after-spam is supported. Otherwise the unsubscribe complete dialog is shown.
		if (isOperationConfirmEnabled() && isRemoveAfterSpamAvailable(editorFactory))
		{
			return OperationConfirmDialog.newInstance(
					new EditOperationFactory(editorFactory).create(), getConfiguration().getOperationConfirmTitle(),
					getConfiguration().getOperationConfirmText()
			);
		}
		else
		{
			return UnsubscribeCompleteDialog.newInstance(editorFactory);
		}
	}

	private NewMailParameters createNewMailParameters()
	{
		return new NewMailParameters.Builder()
				.setHeaderInfo(getHeaderInfo())
				.build();
	}

	private void printMessage()
	{
		viewModel.print(getMailMessageId(), getHeaderInfo().getFolderId());
		MailAppDependencies.analytics(getContext()).messageAction("Print", isThreadEnabled(), getMailMessageId(), getAccount());
	}

	private boolean isSmartReplyMode()
	{
		final boolean smartReplyInterface = getActivity() instanceof SmartReplyInterface;
		if (!smartReplyInterface)
		{
			return false;
		}
		else
		{
			// Smart reply mode needs a host activity that implements SmartReplyInterface and a
			// mode other than NONE.
			return (((SmartReplyInterface) getActivity()).getFastReplyMode()) != FastReplyMode.NONE;
		}

	}

	private void shareText(String body)
	{
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_TEXT, body);
		shareIntent.setType("text/plain");
		startActivity(shareIntent);
	}

	private void removeFragmentByTag(String tag)
	{
		// The fragment manager is only queried while the fragment is added.
		Fragment droidPersonalizedFragment = isAdded() ? getFragmentManager().findFragmentByTag(tag) : null;
		if (droidPersonalizedFragment != null)
		{
			getFragmentManager().beginTransaction().remove(droidPersonalizedFragment).commitAllowingStateLoss();
			// The pending transaction runs now, so a lookup by the same tag right after this finds
			// nothing. commitAllowingStateLoss lets the removal go through even after state has
			// been saved.
			getFragmentManager().executePendingTransactions();
		}
	}

	private SmartReplyFragmentParams createSmartReplyParams(boolean isLaunchFromSmartReply)
	{
		return new SmartReplyFragmentParams.Builder()
				.setHasSmartReply(isSmartReplySupported())
				.setBeenViewedSmartReply(isSmartReplyShown())
				.setIsLaunchFromSmartReply(isLaunchFromSmartReply)
				.setHasStageSmartReply(isSmartReplyAvailable())
				.setIsDefault(isSmartReplyPending())
				.build();
	}

	private void processDeeplinkSmartReplies()
	{
		try
		{
			Configuration configuration = getConfiguration();
			HeaderInfo info = getHeaderInfo();
			if (!configuration.isDeeplinkSmartRepliesEnabled() || info == null)
			{
				return;
			}
			// Work is done only once per message. A reply already built for this message id is
			// kept.
			if (deepFastReply != null && deepFastReply.getMessageId().equals(info.getMailMessageId()))
			{
				return;
			}

			List<Configuration.DeeplinkSmartReply> replies = configuration.getDeeplinkSmartReplies();
			if (replies == null || replies.isEmpty())
			{
				return;
			}

			Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(info.getFrom());
			// Only a From header that parses to exactly one address is matched. No address or
			// several addresses give no deeplink reply.
			if (tokens.length != 1)
			{
				return;
			}

			String email = tokens[0].getAddress();

			// The first configured rule that matches wins, so the order of the list decides.
			for (Configuration.DeeplinkSmartReply deeplin : replies)
			{

				// Pattern.matches needs the whole address to match the regex, not just a part of
				// it. An invalid regex throws, and the catch below handles it.
				if (Pattern.matches(deeplin.getCondition().getFromRegex(), email))
				{
					deepFastReply = new DeepFastReply(info.getMailMessageId(), deeplin);
					return;
				}
			}
		}
		catch (Exception e)
		{
			// Any failure is only logged, and deepFastReply keeps its previous value.
			log.w("Deeplinks smart replies processing failed!", e);
		}
	}

	@Keep
	private String getNightModeSetting()
	{
		DarkThemeUtils.DarkThemeSetting nightModeSetting = new DarkThemeUtils(getContext()).getDarkThemeSetting();
		if (nightModeSetting == DarkThemeUtils.DarkThemeSetting.LIGHT)
		{
			return "light";
		}
		else if (nightModeSetting == DarkThemeUtils.DarkThemeSetting.DARK)
		{
			return "dark";
		}

		return "system";
	}

	private void setActionButtonsEnabled(boolean isEnabled)
	{
		flagButton2.setEnabled(isEnabled);
		flagButton.setEnabled(isEnabled);
	}

	private void updateImportantButton()
	{
		if (FolderGrantsManager.isRestrictedFolder(getHeaderInfo().getFolderId()))
		{
			boolean hasGrant = hasFolderGrant(GrantsEnum.MARK_AS_IMPORTANT);
			flagButton.setCheckAvailable(hasGrant);
			// Full opacity is 255. The value 123 dims the button to about half, the same alpha
			// used for unavailable menu icons.
			flagButton.setImageAlpha(hasGrant ? 255 : 123);
		}
	}

	@Keep
	private boolean hasHtmlThumbnail()
	{
		final MailMessageContent content = getMessageContent();
		if (content != null)
		{
			for (Attach attach : content.getAttachList())
			{
				if (!TextUtils.isEmpty(attach.getThumbnailHtml()))
				{
					return true;
				}
			}
		}

		return false;
	}

	private void readArguments()
	{
		// Arguments are read only while no header info is set. Once set, it is never overwritten
		// from the arguments.
		if (headerInfo != null)
		{
			return;
		}
		Bundle arguments = getArguments();
		if (arguments == null)
		{
			log.e("Mail view fragment invoked with null arguments");
			return;
		}
		HeaderInfo info = (HeaderInfo) arguments.getParcelable("extra_mail_header_info");
		log.d("Header argument is '" + info);
		if (info != null)
		{
			headerInfo = info;
		}
		// The primary flag can only go from false to true. Once true, it stays true.
		if (!isPrimaryFragment)
		{
			isPrimaryFragment = getArguments().getBoolean("extra_is_primary_fragment");
		}
	}

	private void openLink(String linkUrl, int type)
	{
		// A web link that matches the URL check opens in the image viewer as a one-item list.
		// Every other link opens in a custom tab.
		if (isWebLink(linkUrl, type) && matchesUrl(linkUrl))
		{
			startActivity(ImageViewerActivity.Companion.createIntent(requireContext(), Collections.singletonList(linkUrl)));
		}
		else
		{
			CustomTab customTab = new CustomTab(linkUrl);
			customTab.open(requireActivity());
		}
	}

	private void sendViewEvent()
	{
		// No view event is sent before content has loaded.
		if (messageContent != null)
		{
			viewModel.onMessageViewed(collectAttachments(), getHeaderInfo().getMailMessageId(), accountEmail);
		}
	}

	private void reloadBody(MailMessageContent content)
	{
		State currentState = state;
		// The body is reloaded only after content has loaded or rendered. Calls in earlier states
		// do nothing.
		if (currentState == State.LOADED_CONTENT_OK || currentState == State.RENDERED)
		{
			if (ampMode)
			{
				loadAmpBody(content.getAmpBody());
			}
			else
			{
				loadHtmlBody(messageContent.getFormattedBodyHtml());
			}
		}
	}

	private void updateOptions(Menu menu)
	{
		MailMessageContent content = getMessageContent();
		// Every content action is disabled while there is no content or access is denied.
		final boolean contentIsValid = content != null && state != State.ACCESS_DENIED;
		setMenuItemState(menu, R.id.toolbar_mailview_action_move, contentIsValid);
		setMenuItemState(menu, R.id.toolbar_mailview_action_spam, contentIsValid);
		setMenuItemState(menu, R.id.toolbar_mailview_action_unspam, contentIsValid);
		setMenuItemState(menu, R.id.toolbar_mailview_action_delete, contentIsValid);
		setMenuItemState(menu, R.id.toolbar_mailview_action_archive, contentIsValid);
		setMenuItemState(menu, R.id.toolbar_mailview_action_print, contentIsValid);
		setMenuItemState(menu, R.id.toolbar_mailview_action_change_cat, contentIsValid);
		setMenuItemState(menu, R.id.toolbar_mailview_action_change_colored_tag, contentIsValid);
		setMenuItemState(menu, R.id.toolbar_mailview_action_add_colored_tag, contentIsValid);
		// Save to cloud also needs attachments, and save all and share all need every attach to be
		// non-empty.
		setMenuItemState(menu, R.id.toolbar_mailview_action_save_to_cloud, contentIsValid && hasAttachments());
		setMenuItemState(menu, R.id.toolbar_mailview_action_save_as_pdf, contentIsValid);
		setMenuItemState(menu, R.id.toolbar_mailview_action_unsubscribe, contentIsValid);
		setMenuItemState(menu, R.id.toolbar_mailview_action_save_all_attachments, contentIsValid && !hasEmptyAttach());
		setMenuItemState(menu, R.id.toolbar_mailview_action_share_all_attachments, contentIsValid && !hasEmptyAttach());
		setMenuItemState(menu, R.id.toolbar_mailview_action_redirect, contentIsValid);
		setMenuItemState(menu, R.id.toolbar_mailview_action_mute, contentIsValid);
		setMenuItemState(menu, R.id.toolbar_mailview_action_unmute, contentIsValid);
		setMenuItemState(menu, R.id.toolbar_mailview_action_remind, contentIsValid);
		setMenuItemState(menu, R.id.toolbar_mailview_action_toggle_dark_mode, contentIsValid);
		setMenuItemState(menu, R.id.toolbar_mailview_action_create_event, contentIsValid);
		// Translate is enabled only when content exists and has no AMP body.
		setMenuItemState(menu, R.id.toolbar_mailview_action_translate_letter, messageContent == null || !TextUtils.isEmpty(messageContent.getAmpBody()) ? false : true);
	}

	/**
	 * Метод проверяет доступны ли данный действия в текущей папке
	 *
	 * @param menuActionId id итема в меню
	 * @return доступно ли
	 */
	private boolean isMenuActionAvailable(int menuActionId)
	{
		switch (menuActionId)
		{
			case R.id.toolbar_mailview_action_print:
			case R.id.toolbar_mailview_action_save_as_pdf:
				return hasFolderGrant(GrantsEnum.PRINT);
			case R.id.toolbar_mailview_action_delete:
				return hasFolderGrant(GrantsEnum.REMOVE);
			case R.id.toolbar_mailview_action_spam:
			case R.id.toolbar_mailview_action_unspam:
				return hasFolderGrant(GrantsEnum.MOVE_TO_SPAM);
			case R.id.toolbar_mailview_action_move:
				return hasFolderGrant(GrantsEnum.MOVE);
			case R.id.toolbar_mailview_action_archive:
				return hasFolderGrant(GrantsEnum.MOVE_TO_ARCHIVE);
			case R.id.toolbar_mailview_action_save_all_attachments:
			case R.id.toolbar_mailview_action_share_all_attachments:
				return hasFolderGrant(GrantsEnum.VIEW_ATTACHMENT);
			case R.id.toolbar_mailview_action_redirect:
				return hasFolderGrant(GrantsEnum.REDIRECT_EVERYWHERE);
			case R.id.toolbar_mailview_action_change_cat:
			{
				// Category change is refused in every restricted folder, whatever the grants.
				return !FolderGrantsManager.isRestrictedFolder(headerInfo.getFolderId());
			}
			case R.id.toolbar_mailview_action_create_event:
			{
				return hasFolderGrant(GrantsEnum.CREATE_EVENT);
			}
		}
		// Items not listed above are always available.
		return true;
	}

	/**
	 * Функция, позволяющая настраивать доступность итема в меню
	 */
	private void setMenuItemState(Menu menu, int menuActionId, boolean state)
	{
		MenuItem item = menu.findItem(menuActionId);
		if (item == null)
		{
			return;
		}
		// The enabled state comes only from the state argument. A missing folder grant changes
		// only the look of the item, not whether it is enabled.
		item.setEnabled(state);
		if (FolderGrantsManager.isRestrictedFolder(getHeaderInfo().getFolderId()))
		{
			if (!isMenuActionAvailable(menuActionId))
			{
				// если дейсвие не доступно, делаем итем серым
				Drawable drawable = item.getIcon();
				String title = item.getTitle().toString();
				SpannableString s = new SpannableString(title);
				// The grey span covers the whole title, from 0 to its length.
				s.setSpan(new ForegroundColorSpan(Color.GRAY), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				item.setTitle(s);
				if (drawable != null)
				{
					drawable.setAlpha(123);
				}
			}
		}
	}

	private boolean isDescendantOf(@NonNull View child, @NonNull ViewGroup parent)
	{
		// The walk starts from the child's parent, so a view is not its own descendant.
		ViewParent current = child.getParent();
		while (current != null)
		{
			if (current == parent)
			{
				return true;
			}
			current = current.getParent();
		}
		return false;
	}

	private void updateFooter()
	{
		// The footer state is applied only for the current fragment with loaded content. The FAB
		// height and the footer view are set on every call.
		if (isCurrentFragment() && getMessageContent() != null)
		{
			final MailFooterState footerState = getFooterState();
			footerState.apply(getContext(), headerInfo.getFrom(), getMetaContact(), this, footerConfiguration);
		}
		footerConfiguration.setFabAreaHeight(getFabAreaHeight());
		messageContainer.setFooter(footerConfiguration.getFooterView());
	}

	private void showTopAd()
	{
		if (topBanners != null && isBannerAllowed(topBanners))
		{
			showBanner(topBanners, new TopAdBlockProvider());
		}
		else
		{
			topAdContainer.setVisibility(View.GONE);
		}
		// The analytics event depends only on the bottom container being visible, not on whether
		// the top banner was shown.
		if (isBottomContainerVisible())
		{
			MailAppDependencies.analytics(getContext()).adsReadMsgView();
		}
	}

	private void requestSenderContent()
	{
		// The flag is set before the request is made.
		senderContentRequested = true;
		dataManager.requestSenderContent(messageContent.getId(), messageContent.getFrom());
	}

	private void showBanner(BannersContent c, ReadEmailAdAdapter.AdHostProvider provider)
	{
		// only the first banner of the content is shown
		for (AdvertisingBanner banner : c.getBanners())
		{
			final ReadEmailAdAdapter readEmailAdAdapter = adBannerStorage.getAdapter(getActivity(), banner, provider, c.getLocation().getType());
			readEmailAdAdapter.load();
			break;
		}
	}

	private void showFastReply()
	{
		// Fast reply is not shown while in smart reply mode.
		if (isSmartReplyEnabled() && !isSmartReplyMode())
		{
			ReplyContainer container = new ReplyContainer(headerInfo.getMailMessageId(), headerInfo.getTo(), headerInfo.getCc());
			getFastReplyController().forHost(this).showReply(container, null);
		}
	}

	private void showBottomAd()
	{
		if (bottomBanners != null && isBannerAllowed(bottomBanners))
		{
			showBanner(bottomBanners, new BottomAdBlockProvider());
		}
	}

	@Nullable
	private String getHitTestExtra()
	{
		final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
		if (hitTestResult != null)
		{
			return hitTestResult.getExtra();
		}
		return null;
	}

	private void showAddressPopup(View view, @NotNull AddressViewModel addressViewModel)
	{
		new BubblePopupWindow(getActivity(), addressViewModel, this).showAsDropDown(view, 0, 0);
	}

	@Nullable
	private int getHitTestType()
	{
		final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
		// With no hit test result this returns 0, which is WebView.HitTestResult.UNKNOWN_TYPE.
		return hitTestResult != null ? hitTestResult.getType() : 0;
	}

	private void onToggleCheckedChanged(CompoundButton button, boolean isChecked)
	{
		if (toggleHeaderVisibility(isChecked))
		{
			// resize the button so that its current label fits
			ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
			int padding = toggleButton.getPaddingLeft() + toggleButton.getPaddingRight();
			String text = (isChecked ? toggleButton.getTextOn() : toggleButton.getTextOff()).toString();
			// The width is the left and right padding plus the width of the label measured in
			// upper case. For example, 24 + 24 padding and an 80 px label give 128 px.
			layoutParams.width = (int) (padding + toggleButton.getPaint().measureText(text.toUpperCase()));
			button.setLayoutParams(layoutParams);
			viewModel.onHeaderToggled(isChecked);
		}
		else
		{
			// When the header does not toggle, the check is reverted so the button matches the
			// header.
			button.setChecked(!isChecked);
		}
	}

	private void showProtectedFolderMessage()
	{
		showContent();
		dismissProgressDialog();
		attachesContainer.setVisibility(View.GONE);
		attachBlockView.setVisibility(View.GONE);
		accessDeniedBlock.setVisibility(View.VISIBLE);
		webView.setVisibility(View.GONE);
		((TextView) headerLayout.findViewById(R.id.message_in_protected_folder)).setText(getProtectedFolderMessage());
		blockContainer.setVisibility(View.GONE);
		setActionButtonsEnabled(false);
		mailViewListener.onMessageAccessDenied(headerInfo.getMailMessageId());
		attachContainer.setVisibility(View.GONE);
		setSubject(null);
		// An empty announcement is made, so no message text is read out.
		announceAccessibility("", 0L);
		for(Mutation mutation: createMutations())
		{
			mutation.remove();
		}
		// The menu is refreshed after all views and mutations have been changed.
		updateOptionsMenu();
	}

	/**
	 * The toolbar show rule uses the message container's scroll position, measured against the
	 * toolbar_min_height dimension.
	 */
	private class ToolBarShowRule implements ToolBarAnimator.ShowRule
	{

		@Override
		public boolean isHidden()
		{
			// The toolbar is hidden when this fragment is not the current one, or when the reader
			// is in the middle of the message, away from both edges.
			return !isCurrentFragment() || (!isAtTop() && !isAtBottom());
		}

		public boolean isAtTop()
		{
			// The toolbar counts as at the top while the scroll position is less than one minimum
			// toolbar height.
			return messageContainer.getScrollContainerY() < getMinToolbarHeight(messageContainer.getContext());
		}

		private int getMinToolbarHeight(Context context)
		{
			return context.getResources().getDimensionPixelSize(R.dimen.toolbar_min_height);
		}

		public boolean isAtBottom()
		{
			// The toolbar counts as at the bottom once the scroll position is within one minimum
			// toolbar height of the maximum. For example, with a maximum of 2000 px and a minimum
			// height of 150 px, this holds for any scroll position above 1850.
			return messageContainer.getMaxScrollContainerY() - getMinToolbarHeight(messageContainer.getContext()) < messageContainer.getScrollContainerY();
		}
	}
}
