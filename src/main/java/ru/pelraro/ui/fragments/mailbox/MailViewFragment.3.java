package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.StateSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.my.mail.R;
import com.nobu_games.android.view.web.MailWebView;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;
import dagger.hilt.android.AndroidEntryPoint;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.logic.content.EditOperationContextImpl;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MetaContact;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.MailboxAccessChecker;
import ru.pelraro.logic.converter.MoneyToViewModelConverter;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.portal.features.SnackbarHost;
import ru.pelraro.ui.NavigationIconSetter;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.ToolbarAnimatorFactory;
import ru.pelraro.ui.attachmentsgallery.AttachmentGalleryActivity;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.dialogs.ProgressDialogFragment;
import ru.pelraro.ui.fragments.adapter.AttachLocation;
import ru.pelraro.ui.fragments.adapter.AttachViewBinder;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.AttachmentsInReadMailDecorator;
import ru.pelraro.ui.fragments.adapter.BaseAttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate;
import ru.pelraro.ui.fragments.adapter.SmartReplyAdapter;
import ru.pelraro.ui.fragments.adapter.SpacingItemDecorator;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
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
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.fragments.view.SmartReplyView;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.util.DateFormat;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.CastUtils;

@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
@SuppressLint("ValidFragment")
@AndroidEntryPoint
public class MailViewFragment extends Hilt_MailViewFragment implements AttachmentsAdapter.OnAttachClickListener, MailWebView.ActionModeListener, BubblePopupWindow.BubbleActionsListener, LoaderManager.LoaderCallbacks<String>, GetMessageEventCallback, MailFooterState.FooterBroker, ContentImagesView, MessageRenderStatusListener, Replyable, MailFooterConfiguration.MailFooterContainer, FastReplyPresenter.SmartReplyLoadedListener, SubmitHandlerListener, MailViewMutationHost, DateTimePickerDialog.DateTimePickerObserver, WebEventsInterface.AmpListener, AmpBridge.AmpLoadingListener, ToolbarPromoManager.MailView, DialogPromoManager.MailView, MailMessageContentProvider, AbstractPlateDelegate.PlateOwner, AbstractPlateDelegate.PlateViewOwner, ReceiptViewDelegate.AttachOwner, PhishingViewDelegate.PhishingOwner, ParentModeratePlateViewDelegate.ParentModeratePlateOwner, MonetaViewDelegate.MessageCategoryProvider, FileSaver, FragmentPaymentPlatesDelegate.Listener, OnTranslateListener, MailViewViewModel.View, TrustedMailViewDelegate.TrustedMailOwner, MailCategoryFeedbackViewDelegate.CategoryFeedbackOwner, PushPromoViewDelegate.PushPromoDelegateOwner, SnackbarHost {

    private static final Log log = Log.getLog(MailViewFragment.class);

    private ToolbarManager toolbarManager;
    private View contentContainer;
    private ToggleButton toggleButton;
    private TextView attachCountLabel;
    private HeaderInfo headerInfo;
    private LinearLayout noticeContainer;
    private TextView subjectView;
    private TextView dateView;
    private MailWebView webView;
    @Nullable
    private MailMessageContent messageContent;
    private MailViewImagePresenter imagePresenter;
    private CommonDataManager dataManager;
    private SmartReplyActionDelegate<MailViewFragment> smartReplyDelegate;
    private int attachCount;
    private MailViewViewModel viewModel;
    private MetaContact metaContact;
    private Collection<Attach> attachments;
    private Collection<AttachLink> attachLinks;
    private Collection<AttachCloud> attachClouds;
    private Collection<AttachCloudStock> attachCloudStocks;
    private View attachContainer;
    private RecyclerView attachRecycler;
    private AttachmentsAdapter attachmentsAdapter;
    private boolean ampEnabled;
    private String accountEmail;
    private final FragmentLifecycleLogger lifecycleLogger = new FragmentLifecycleLogger(this);
    /**
     * This starts as an empty list so size() and conversion work before the first
     * updateAttachments call.
     */
    private Collection<AttachMoney> moneyAttaches = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MailContentDivider contentDivider = new MailContentDivider();
    private boolean contactAdded;
    private boolean contentReady;
    private BaseAttachmentsAdapter.DeleteAttachmentCallback deleteAttachCallback;
    private SaveAsActionConfiguration saveAsConfiguration;

    private boolean isSaveAsAllowed() {
        // Developer mode allows Save As regardless of configuration.
        if (BaseSettingsActivity.isDeveloperModeEnabled(getActivity())) {
            return true;
        }
        return getConfiguration2().isSaveAsEnabled();
    }

    private void onAddContactSuccess() {
        // The flag is cleared before the footer is refreshed so the footer no longer reflects a
        // pending add.
        contactAdded = false;
        updateFooter();
        MailAppDependencies.analytics(getContext()).addContactDialogueAction("AddSuccess");
    }

    private ToolBarAnimator.InnerScrollListenerDelegate getInnerScrollListenerDelegate(Activity activity) {
        return CastUtils.cast(activity, ToolbarAnimatorFactory.class).getScrollListenerDelegate();
    }

    private void loadMessageContent(final String amp) {
        if (isNotReadyForRendering()) {
            return;
        }
        log.d("Setting message content to the WebView");
        try {
            // The cache and history are cleared before new content is set, so a reused WebView
            // does not show or navigate back to the previous message. The tag records which
            // message the WebView now holds.
            webView.clearCache(true);
            webView.clearHistory();
            webView.setTag(headerInfo.getMailMessageId());
            setWebContent(webView, messageContent, new MessageContentInlineAttachProvider(messageContent),
                    new MailWebViewClient.AMPCallback() {
                        @Override
                        public void onAmpLoaded() {
                            // The AMP callback is posted to the main looper so resetAmpWebView
                            // always runs on the UI thread, whatever thread reports the load.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    resetAmpWebView();
                                }
                            });
                        }
                    });
            loadImagesIfNeeded();
            loadBody(amp);
            webView.refreshDrawableState();
        } catch (RuntimeException e) {
            log.e("Web view init error on content ready", e);
            showWebViewError();
        }

        // With AMP enabled, the content is not shown here; only the non-AMP path reveals it right
        // after loading.
        if (!ampEnabled) {
            showContent();
        }

        updateFooter();
        requestReadEmailAd();
        showTopAd();
        showBottomAd();

        if (BuildVariantHelper.isDebugBuild()) {
            refreshFrom();
        }
    }

    private boolean isChangeCategoryDialogVisible() {
        // The dialog is found by tag, so it counts as visible only while a view with that tag is
        // attached and VISIBLE.
        View view = noticeContainer.findViewWithTag("CHANGE_CATEGORY_DLG");
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    private void updateNavigationIcon() {
        // The toolbar is refreshed first so the icon read below belongs to the current toolbar.
        // The icon is set only when the activity implements NavigationIconSetter.
        toolbarManager.refresh();
        if (getActivity() instanceof NavigationIconSetter) {
            int iconRes = toolbarManager.getCurrentToolbar().getNavigationIconRes();
            ((NavigationIconSetter) getActivity()).setNavigationIcon(
                    AppCompatResources.getDrawable(getActivity(), iconRes));
        }
    }

    private boolean canChangeCategory() {
        return dataManager.checkFeatureAccess(MailFeature.CHANGE_CATEGORY, new MailFeature.ChangeCategoryParams[]{
                new MailFeature.ChangeCategoryParams(getContext(), getHeaderInfo2().getFolderId())});
    }

    private void downloadAttachment(String attachId) {
        Context context = getContext();
        // This returns quietly when the fragment has no context, for example once detached.
        if (context == null) {
            return;
        }
        Uri uri = DestinationToDownloads.getDownloadsUri(context);
        viewModel.downloadAttachment(
                getHeaderInfo2().getAccountName(),
                attachId,
                uri,
                "attach.png");
    }

    private void downloadAttachmentFile(String url) {
        Context context = getContext();
        // This returns quietly when the fragment has no context.
        if (context == null) {
            return;
        }
        Uri uri = DestinationToDownloads.getDownloadsUri(context);
        viewModel.downloadAttachmentFile(
                getHeaderInfo2().getAccountName(),
                url,
                uri,
                "attach.png");
    }

    private boolean hasEmptyAttach() {
        // No attachment list yet counts as no empty attachment.
        if (attachments == null) {
            return false;
        }

        for (Attach attach : attachments) {
            if (attach.isEmpty()) {
                return true;
            }
        }

        return false;
    }

    @Nullable
    private String getMailPaymentsMeta2() {
        // This is null until header info is set.
        if (headerInfo != null) {
            return headerInfo.getMailPaymentsMeta();
        } else return null;
    }

    private void copyUrlToClipboard(String url) {
        CopyToClipboardListener copyListener = new CopyToClipboardListener(
                R.string.clipboard_label_url, url, R.string.copied_to_clipboard_toast_url);
        copyListener.copyToClipboard(getActivity());
    }

    private void updateAttachments() {
        // This assumes messageContent is non-null; there is no check on this path.
        attachCount = messageContent.getAttachCount();
        attachments = messageContent.getAttachList(Attach.Disposition.ATTACHMENT);
        attachLinks = messageContent.getAttachLinksList();
        attachClouds = messageContent.getAttachmentsCloud();
        attachCloudStocks = messageContent.getAttachmentsCloudStock();
        moneyAttaches = messageContent.getAttachMoney();
        accountEmail = messageContent.getFrom();
        final boolean hasPendingAttachments = hasPendingAttachments();
        logAttachmentState();
        if (hasPendingAttachments) {
            attachRecycler.setVisibility(View.VISIBLE);
            attachRecycler.setItemAnimator(new SimpleAnimation());
            attachRecycler.addItemDecoration(new AttachmentsInReadMailDecorator(getActivity()));
            // The list order sets the adapter order: plain attachments, then links, clouds and
            // cloud stocks, then converted money attaches last.
            List attachmentsList = new ArrayList<>();
            attachmentsList.addAll(attachments);
            if (!attachLinks.isEmpty()) {
                attachmentsList.addAll(attachLinks);
                // A file id is looked for only when links exist, and the links are requested only
                // when the first one has none.
                if (!hasLinkWithFileId()) {
                    requestAttachLinks();
                }
            }
            // A read receipt is sent only from this branch, so a message with no pending
            // attachments never sends one here.
            if (isAttachmentsReady()) {
                sendReadReceipt();
            }
            attachmentsList.addAll(attachClouds);
            attachmentsList.addAll(attachCloudStocks);
            List attachInfoList = new ArrayList<>();
            attachInfoList.addAll(attachmentsList);
            attachInfoList.addAll(MoneyToViewModelConverter.convert(moneyAttaches));
            attachmentsAdapter = new AttachmentsAdapter(getActivity(), attachInfoList, getHeaderInfo2().getAccountName(), this, deleteAttachCallback, AttachLocation.MAIL_READ);
            attachRecycler.setAdapter(attachmentsAdapter);
            attachContainer.setVisibility(View.VISIBLE);
            // The title counts both lists. For example, 2 attachments, 1 link and 1 money attach
            // give 4, while attachmentsList passes only the non-money items.
            attachCountLabel.setText(
                    AttachmentHelper.getAttachmentsTitle(requireContext(),
                            attachmentsList.size() + moneyAttaches.size(),
                            attachmentsList)
            );
        } else {
            attachRecycler.setVisibility(View.GONE);
        }
        // The divider is shown exactly when the attachment block is shown.
        contentDivider.setDividerVisible(hasPendingAttachments);
    }

    @Nullable
    private MetaContact getMetaContact() {
        // The parsed contact is cached after the first success. Empty meta leaves it null, so
        // parsing is tried again on the next call.
        final MailMessageContent content = getMessageContent();
        if (metaContact == null && content != null) {
            final String contactMeta = content.getContactMeta();
            if (!TextUtils.isEmpty(contactMeta)) {
                metaContact = MetaContact.parse(contactMeta);
            }
        }
        return metaContact;
    }

    private void updateToggleMinWidth() {
        // The minimum width fits the wider of the two uppercase labels plus padding, so switching
        // between hide and show never resizes the container. For example, padding 16 + 16 with
        // label widths 40 and 52 gives 84.
        final float width = toggleButton.getPaddingLeft() + toggleButton.getPaddingRight()
                + Math.max(toggleButton.getPaint().measureText(getString(R.string.mailbox_hide).toUpperCase()),
                toggleButton.getPaint().measureText(getString(R.string.mailbox_show).toUpperCase()));
        contentContainer.setMinimumWidth((int) width);
    }

    private static boolean isWebLink(String type, int type2) {
        // The string argument is matched as a URL. A null string returns false before the matcher
        // runs.
        return (type != null) && isSpecialFolderType(type2)
                && Patterns.WEB_URL.matcher(type).matches();
    }

    private void saveAttachAs(String fileUrl) {
        // The body image callback is set before the download starts, so the download targets this
        // URL.
        saveAsConfiguration.setBodyImageCallback(fileUrl);
        saveAttachFile("attach.png", "image/png");
    }

    private AttachmentGalleryActivity.PreviewInfo buildPreviewInfo(View view) {
        AttachmentGalleryActivity.PreviewInfo previewInfo = new AttachmentGalleryActivity.PreviewInfo();
        // The view must contain an ImageView with id attachment_thumbnail.
        ImageView imageView = (ImageView) view.findViewById(R.id.attachment_thumbnail);

        int[] location = new int[2];
        imageView.getLocationInWindow(location);
        // The start point is in window coordinates. The rect below is the visible part in the
        // view's own coordinates, so a thumbnail clipped by scrolling gives a smaller rect than
        // width by height.
        previewInfo.startX = location[0];
        previewInfo.startY = location[1];
        previewInfo.width = imageView.getWidth();
        previewInfo.height = imageView.getHeight();

        Rect rect = new Rect();
        imageView.getLocalVisibleRect(rect);

        previewInfo.left = rect.left;
        previewInfo.top = rect.top;
        previewInfo.right = rect.right;
        previewInfo.bottom = rect.bottom;

        return previewInfo;
    }

    private void renderMailBody() {
        // Nothing happens until content is ready and loaded, so early calls are no-ops and
        // rendering must be triggered again later.
        if (contentReady && messageContent != null) {
            if (ampEnabled) {
                viewModel.loadAmpBody(messageContent.getAmpBody());
            } else {
                // The palette carries the theme mode and the current background and link colours
                // into body rendering.
                MailPalette palette = new MailPalette(getDarkThemeEnabled(), ContextCompat.getColor(getContext(), R.color.bg), ContextCompat.getColor(getContext(), R.color.link));
                viewModel.renderBody(palette, messageContent.getFormattedBodyHtml());
            }
        }
    }

    private EditorFactory createEditorFactory() {
        // A single-message thread is edited as a thread by its id. Otherwise the message is edited
        // by its message id.
        if (isSingleMessageThread()) {
            EditOperationContextImpl editContext = new EditOperationContextImpl(getFolderIds(), isNewsletter());
            return new EditorFactory.ThreadEditorFactory(Collections.singletonList(getThreadId()), editContext);
        } else {
            EditOperationContextImpl editContext = new EditOperationContextImpl(isNewsletter());
            return new EditorFactory.MailsEditorFactory(getMailMessageId2(), editContext);
        }
    }

    private AttachmentGalleryActivity.PreviewInfo getPreviewInfo(AttachInformation item, int currentAttachPosition) {
        AttachmentGalleryActivity.PreviewInfo previewInfo = null;
        // This returns null when the holder for the position is not laid out (for example scrolled
        // off) or the item cannot be previewed. Callers must handle a null preview.
        RecyclerView.ViewHolder viewHolder = attachRecycler.findViewHolderForPosition(currentAttachPosition);
        View attachView = viewHolder == null ? null : viewHolder.itemView;
        if (attachView != null && AttachViewBinder.canPreview(getContext(), attachView, item)) {
            previewInfo = buildPreviewInfo(attachView);
        }
        return previewInfo;
    }

    private void onBannerClicked(BannersAdapterOld.StaticBannerHolder holder) {
        openBannerAd(holder, AdLocation.Type.MSG_BODY);
        MailAppDependencies.analytics(getContext()).adsReadMsgAction();
    }

    private void bindHeaderInfo(HeaderInfo headerInfo) {
        final String subjectStr = headerInfo.getSubject();
        setSubject(subjectStr);
        setActionButtonsEnabled(headerInfo.isComparableWithMailMessage());
        updateImportantButton();
        setFlagChecked(headerInfo.isFlagged());
        setToggleChecked(headerInfo.isNew());
        // The date is formatted once, so the displayed text and the copied text always match.
        final String timeStr = DateFormat.getDefault().formatDate(headerInfo.getTime(),
                getActivity().getApplicationContext());
        dateView.setText(timeStr);
        dateView.setOnLongClickListener(new CopyToClipboardListener(R.string.clipboard_label_date, timeStr));
        announceAccessibility(subjectStr, headerInfo.getTime());
        setFromFromHeader(headerInfo);

        // The hide toggle listener is attached after the header values are bound.
        setHideToggleListener();
        ensureHiddenBlock();
    }

    public static Drawable getFlagDrawable(final Context context) {
        StateListDrawable drawable = new StateListDrawable();

        // StateListDrawable picks the first state set that matches, so the order of addState calls
        // matters. Checked plus enabled must come before checked alone, and the WILD_CARD entry
        // must be added last, because it matches every state and would hide any entry after it.
        // Each drawable is mutated before tinting so the tint does not spread to other users of
        // the same resource.
        Drawable checked = AppCompatResources.getDrawable(context, R.drawable.ic_flag_checked).mutate();
        checked.setTint(ContextCompat.getColor(context, R.color.ic_flag));
        drawable.addState(new int[]{android.R.attr.state_checked, android.R.attr.state_enabled}, checked);

        Drawable checkedDisabled = AppCompatResources.getDrawable(context, R.drawable.ic_flag_checked).mutate();
        checkedDisabled.setTint(ContextCompat.getColor(context, R.color.ic_flag_disabled));
        drawable.addState(new int[]{android.R.attr.state_checked}, checkedDisabled);

        Drawable normal = AppCompatResources.getDrawable(context, R.drawable.ic_flag_normal).mutate();
        normal.setTint(ContextCompat.getColor(context, R.color.icon_secondary));
        drawable.addState(new int[]{android.R.attr.state_enabled}, normal);

        Drawable normalDisabled = AppCompatResources.getDrawable(context, R.drawable.ic_flag_normal).mutate();
        normalDisabled.setTint(ContextCompat.getColor(context, R.color.icon_secondary_disabled));
        drawable.addState(StateSet.WILD_CARD, normalDisabled);

        return drawable;
    }

    @Nullable
    private ProgressDialogFragment findSaveAllDialog() {
        return (ProgressDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag("save_all_attaches_dialog");
    }

    // Matches web URLs only for the link type with code 7
    private static boolean isWebLinkType7(String type, int type2) {
        return (type != null) && (type2 == 7)
                && Patterns.WEB_URL.matcher(type).matches();
    }

    private void setHideToggleListener() {
        // The listener is attached only when the content container exists.
        if (contentContainer != null) {
            toggleButton.setOnCheckedChangeListener((button, isChecked) -> onHideToggleChanged(button, isChecked));
        }
    }

    // Only the first attach link is checked for a file id
    private boolean hasLinkWithFileId() {
        Iterator<AttachLink> iterator = attachLinks.iterator();
        // An empty link collection returns false.
        return iterator.hasNext() && iterator.next().getFileId() != null;
    }

    private void saveAttachFile(String name, final String mime) {
        // The access checker is passed along so the download can check mailbox access first.
        viewModel.downloadFile(name, mime,
                new MailboxAccessChecker(getAppContext(), dataManager.getAccessCallBack(), dataManager));
    }

    private void loadImagesIfNeeded() {
        // Image loading starts only when the message has images or inline attachments.
        if (messageContent != null && (messageContent.hasImages() || messageContent.hasInlineAttaches())) {
            imagePresenter.startImageLoading();
        }
    }

    private View createSmartReplyView(List<String> replyList) {
        View smartReplyView = getLayoutInflater(null).inflate(R.layout.smart_reply_view, null);
        // Auto-measure lets the flow layout wrap its height to the rows of reply chips.
        RecyclerView smartReplyRecycler = (SmartReplyView) smartReplyView.findViewById(R.id.smart_reply_recycler_view);
        FlowLayoutManager layoutManager = new FlowLayoutManager();
        layoutManager.setAutoMeasureEnabled(true);
        smartReplyRecycler.setLayoutManager(layoutManager);
        smartReplyRecycler.setAdapter(new SmartReplyAdapter(replyList, smartReplyDelegate));
        int horizontalSpace =
            getResources().getDimensionPixelOffset(R.dimen.smart_reply_items_horizontal_offset);
        int verticalSpace =
            getResources().getDimensionPixelOffset(R.dimen.smart_reply_items_vertical_offset);
        smartReplyRecycler.addItemDecoration(new SpacingItemDecorator(horizontalSpace, verticalSpace));
        return smartReplyView;
    }

    private void openAttachmentGallery(AttachInformation item, int currentAttachPosition) {
        // This assumes the attach recycler uses a LinearLayoutManager; any other manager fails
        // this cast.
        int firstVisiblePosition = ((LinearLayoutManager) attachRecycler.getLayoutManager()).findFirstVisibleItemPosition();
        int lastVisiblePosition = ((LinearLayoutManager) attachRecycler.getLayoutManager()).findLastVisibleItemPosition();
        Intent intent = new Intent(getActivity(), AttachmentGalleryActivity.class);
        intent.putExtra("visible_attachments", createAttachHolder(currentAttachPosition, item));
        intent.putExtra("current_visible_attach_position", currentAttachPosition);
        intent.putExtra("mail_id", headerInfo.getMailMessageId());
        intent.putExtra("mail_account", headerInfo.getAccountName());
        intent.putExtra("folder_id", headerInfo.getFolderId());
        intent.putExtra("from", accountEmail);
        // The start position and the current visible position are both the clicked position.
        intent.putExtra("start_position", currentAttachPosition);
        intent.putExtra("attachments_count", messageContent.getAttachCount());
        intent.putExtra("first_visible_position", firstVisiblePosition);
        intent.putExtra("last_visible_position", lastVisiblePosition);
        intent.putExtra("has_empty_attach", hasEmptyAttach());

        intent.setFlags(
                Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // No transition is played, together with FLAG_ACTIVITY_NO_ANIMATION above.
        getActivity().overridePendingTransition(0, 0);

        launchActivityForResultWithCode(intent, RequestCode.ATTACHMENTS_ACTIVITY);
    }

    private void setSubject(String text) {
        String subjectStr = getSubjectOrDefault(text);
        subjectView.setText(subjectStr);
        subjectView.setOnLongClickListener(new CopyToClipboardListener(R.string.clipboard_label_subject, subjectStr));
        subjectView.setContentDescription(getString(R.string.acs_subject) + subjectStr);
    }

    public static Drawable getUnreadDrawable(final Context context) {
        StateListDrawable drawable = new StateListDrawable();

        // These states follow the same rule as getFlagDrawable: most specific first, WILD_CARD
        // last. Each drawable is mutated before setTint so the tint stays on this copy.
        Drawable checked = AppCompatResources.getDrawable(context, R.drawable.ic_unread_checked).mutate();
        checked.setTint(ContextCompat.getColor(context, R.color.contrast_primary));
        drawable.addState(new int[]{android.R.attr.state_checked, android.R.attr.state_enabled}, checked);

        Drawable checkedDisabled = AppCompatResources.getDrawable(context, R.drawable.ic_unread_checked).mutate();
        checkedDisabled.setTint(ContextCompat.getColor(context, R.color.contrast_primary_disabled));
        drawable.addState(new int[]{android.R.attr.state_checked}, checkedDisabled);

        Drawable normal = AppCompatResources.getDrawable(context, R.drawable.ic_unread_normal).mutate();
        normal.setTint(ContextCompat.getColor(context, R.color.icon_secondary));
        drawable.addState(new int[]{android.R.attr.state_enabled}, normal);

        Drawable normalDisabled = AppCompatResources.getDrawable(context, R.drawable.ic_unread_normal).mutate();
        normalDisabled.setTint(ContextCompat.getColor(context, R.color.icon_secondary_disabled));
        drawable.addState(StateSet.WILD_CARD, normalDisabled);

        return drawable;
    }

}
