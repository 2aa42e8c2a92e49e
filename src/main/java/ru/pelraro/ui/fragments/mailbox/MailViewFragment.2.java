package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import com.my.mail.R;
import com.nobu_games.android.view.web.MailMessageContainer;
import com.nobu_games.android.view.web.MailWebView;

import dagger.Lazy;
import dagger.hilt.android.AndroidEntryPoint;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.analytics.PerformanceEvents;
import ru.pelraro.appmetricstracker.api.AppMetricsTracker;
import ru.pelraro.appmetricstracker.api.TimeTracker;
import ru.pelraro.config.Configuration;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.logic.content.ad.AdsManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.MailboxAccessChecker;
import ru.pelraro.logic.content.impl.MessageReadDurationEvaluator;
import ru.pelraro.logic.converter.MoneyToViewModelConverter;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.share.MailFileProvider;
import ru.pelraro.portal.features.SnackbarHost;
import ru.pelraro.ui.CancelMoneyTransactionDialog;
import ru.pelraro.ui.CurrentMailViewFragmentInterface;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.dialogs.SaveAllAttachToCloudProgress;
import ru.pelraro.ui.dialogs.SaveToCloudBaseProgress;
import ru.pelraro.ui.dialogs.WebViewMenu;
import ru.pelraro.ui.fragments.AttachMoneyViewModel;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.BaseAttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.CancelMoneyTransactionProcessor;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;
import ru.pelraro.ui.fragments.adapter.metathreads.Colorizer;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;
import ru.pelraro.ui.fragments.mailbox.menu.MailViewMenuBuilder;
import ru.pelraro.ui.fragments.mailbox.menu.Resolution;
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
import ru.pelraro.ui.fragments.utils.ViewHidingHelper;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.readmail.MailViewListener;
import ru.pelraro.ui.reminder.LetterReminderDelegate;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.uikit.view.CheckableImageView;
import ru.pelraro.uikit.view.FontTextView;
import ru.pelraro.uikit.view.Fonts;
import ru.pelraro.util.DarkThemeUtils;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.analytics.AppMetricsTrackerUtils;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.SdkUtils;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
@SuppressLint("ValidFragment")
@AndroidEntryPoint
public class MailViewFragment extends Hilt_MailViewFragment
        implements AttachmentsAdapter.OnAttachClickListener, MailWebView.ActionModeListener,
        BubblePopupWindow.BubbleActionsListener, LoaderManager.LoaderCallbacks<String>, GetMessageEventCallback,
        MailFooterState.FooterBroker, ContentImagesView, MessageRenderStatusListener, Replyable,
        MailFooterConfiguration.MailFooterContainer, FastReplyPresenter.SmartReplyLoadedListener, SubmitHandlerListener,
        MailViewMutationHost, DateTimePickerDialog.DateTimePickerObserver, WebEventsInterface.AmpListener,
        AmpBridge.AmpLoadingListener, ToolbarPromoManager.MailView, DialogPromoManager.MailView,
        MailMessageContentProvider, AbstractPlateDelegate.PlateOwner, AbstractPlateDelegate.PlateViewOwner,
        ReceiptViewDelegate.AttachOwner, PhishingViewDelegate.PhishingOwner,
        ParentModeratePlateViewDelegate.ParentModeratePlateOwner, MonetaViewDelegate.MessageCategoryProvider, FileSaver,
        FragmentPaymentPlatesDelegate.Listener, OnTranslateListener, MailViewViewModel.View,
        TrustedMailViewDelegate.TrustedMailOwner, MailCategoryFeedbackViewDelegate.CategoryFeedbackOwner,
        PushPromoViewDelegate.PushPromoDelegateOwner, SnackbarHost {

    private static final Log log = Log.getLog(MailViewFragment.class);

    private MailMessageContainer messageContainer;

    @NonNull
    private Resolution resolution;
    private HeaderInfo headerInfo;
    private MailWebView webView;
    @Nullable
    private MailMessageContent messageContent;
    private MailViewListener mailViewListener;
    private boolean darkTheme;
    private CommonDataManager dataManager;
    private ViewHidingHelper viewHidingHelper;
    private View hiddenBlock;
    private LinearLayout blockContainer;
    private View attachContainer;
    @Nullable
    private AnalyticsEventListener analyticsEventListener;
    @Inject
    Lazy<AppMetricsTracker> metricsTracker;
    private MailViewViewModel viewModel;
    private Collection<Attach> attachments;
    private Collection<AttachLink> attachLinks;
    private Collection<AttachCloud> attachClouds;
    private Collection<AttachCloudStock> attachCloudStocks;
    private AttachmentsAdapter attachmentsAdapter;
    private LetterReminderDelegate letterReminderDelegate;
    private ViewGroup headerLayout;
    private MailFooterConfiguration<FooterSections> footerConfiguration;
    private boolean isContentReady;
    private CheckableImageView flagButton2;
    private ParentModeratePlateViewDelegate parentModerateDelegate;
    /**
     * Its history is attached to tracked errors, for example when a payment plate cannot be added.
     */
    private final FragmentLifecycleLogger lifecycleLogger = new FragmentLifecycleLogger(this);

    private final SaveToCloudConfiguration saveToCloudConfiguration = new SaveToCloudConfiguration();
    private Collection<AttachMoney> moneyAttaches = new ArrayList<>();
    /**
     * Every fragment starts in INITIALIZATION_STARTED. Pending states are applied relative to the
     * current one.
     */
    private State state = State.INITIALIZATION_STARTED;
    private final CancelMoneyTransactionProcessor cancelMoneyTransactionProcessor = new CancelMoneyTransactionProcessor();

    private void saveAsPdf() {
        viewModel.saveMessageAsPdf(getMailMessageId2(), getHeaderInfo2().getFolderId(), DirectoryRepository.getInstance(getAppContext()), new MailboxAccessChecker(getAppContext(), dataManager.getMailboxContext(), dataManager));
        MailAppDependencies.analytics(getContext()).messageAction("SaveAsPdf", isThreadEnabled(), getMailMessageId2(), getAccount());
    }

    private void addEmailMenuItems(WebViewMenu.Creator webViewMenuCreator,
                                   String email, int selectionType) {
        webViewMenuCreator.addItem(R.id.action_email_copy, R.string.action_email_copy, email, selectionType);
        webViewMenuCreator.addItem(R.id.action_email_send, R.string.action_email_send, email, selectionType);
        webViewMenuCreator.addItem(R.id.action_email_find, R.string.action_email_find, email, selectionType);
    }

    private MailViewFragment getCurrentMailFragment() {
        // This is null once the fragment is detached. The host activity must implement
        // CurrentMailViewFragmentInterface, or the cast throws.
        return isAdded() ? ((CurrentMailViewFragmentInterface) getActivity()).getCurrentMailViewFragment() : null;
    }

    private void toggleDarkMode() {
        try {
            darkTheme = !darkTheme;
            // Exceptions thrown by the WebView while switching the theme are routed to
            // handleWebViewError instead of crashing.
            webView.toggleDarkTheme(getContext(), getDarkThemeEnabled());
            updateOptionsMenu();
            MailAppDependencies.analytics(getContext()).toggleMailDarkMode(getDarkThemeEnabled(), getNightModeSetting());
        } catch (RuntimeException e) {
            log.e("Web view init error on toggle dark mode", e);
            handleWebViewError();
        }
    }

    private void saveAttachToCloud(@NonNull String path, @NonNull Attach attach) {
        // Both the single-attachment and the all-attachments flows use the tag
        // "SAVE_ATTACH_TO_CLOUD". While either dialog exists, a new request is silently ignored.
        SaveToCloudBaseProgress oldDialog = (SaveToCloudBaseProgress)
                getFragmentManager().findFragmentByTag("SAVE_ATTACH_TO_CLOUD");
        if (oldDialog == null) {
            saveToCloudConfiguration.setArgumentsWithAttach(path, attach);
            ResultReceiverDialog dialog = SaveAllAttachToCloudProgress.createForAttach(getResources(), attach, path);
            dialog.setResultReceiver(this, RequestCode.SAVE_TO_CLOUD);
            // commitAllowingStateLoss avoids an exception after onSaveInstanceState. The dialog
            // may then be lost if the state is restored.
            getFragmentManager().beginTransaction().add(dialog, "SAVE_ATTACH_TO_CLOUD").commitAllowingStateLoss();
        }
    }

    private void applyMailPalette(String mailId) {
        // The palette follows the current dark theme flag. requireContext throws if the fragment
        // is not attached.
        MailPalette palette = new MailPalette(getDarkThemeEnabled(), ContextCompat.getColor(requireContext(), R.color.bg), ContextCompat.getColor(requireContext(), R.color.link));
        // The message content is requested with the palette before the body is loaded.
        dataManager.loadMessageWithPalette(palette, mailId, this::registerScriptAppender);

        loadBody(mailId);
    }

    private Uri resolveShareUri(@NonNull Uri uri) {
        if (uri.getScheme() == null && SdkUtils.isNougatOrHigher()) {
            File file = new File(uri.getPath());
            return MailFileProvider.getUri(getAppContext(), file);
        }
        return uri;
    }

    private void saveAttachmentsToCloud(String folder) {
        // When no attachment has the ATTACHMENT disposition, only a message is shown. The plural
        // form is picked from the total attachment count, not from the empty list.
        if (messageContent.getAttachList(Attach.Disposition.ATTACHMENT).isEmpty()) {
            String message = getResources().getQuantityString(R.plurals.save_to_cloud_unsupported_attachments, messageContent.getAttachCount());
            AppReporter.from(getActivity()).build().withMessage(message).withDefaultDuration().show();
        } else {
            SaveToCloudBaseProgress oldDialog = (SaveToCloudBaseProgress)
                    getFragmentManager().findFragmentByTag("SAVE_ATTACH_TO_CLOUD");
            if (oldDialog == null) {
                saveToCloudConfiguration.setArguments(folder);
                ResultReceiverDialog dialog = SaveAllAttachToCloudProgress.createForAllAttachments(getResources(), messageContent, folder);
                dialog.setResultReceiver(this, RequestCode.SAVE_ATTACHMENTS_TO_CLOUD);
                getFragmentManager().beginTransaction().add(dialog, "SAVE_ATTACH_TO_CLOUD").commitAllowingStateLoss();
            }
        }
        // This is sent in every branch, including when the request was ignored because a dialog
        // was already open.
        MailAppDependencies.analytics(getContext()).messageAttachAction("SaveToCloud");
    }

    private boolean addPaymentPlate(@NotNull View plateView, ViewGroup container) {
        try {
            // A view that already has a parent makes addView throw, so the plate is first detached
            // from wherever it was. Any failure is logged and tracked with the lifecycle history,
            // and false is returned.
            ViewParent parent = plateView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(plateView);
            }
            container.addView(plateView);
            return true;
        } catch (Exception e) {
            log.e("Unable to add payment plate", e);
            MailViewFragmentErrorTracker.track(e, getContext(), lifecycleLogger.getHistory());
        }
        return false;
    }

    private void applyState(State pendingState) {
        log.d("Apply pending state " + pendingState + " this = "+ this);
        // The current state decides what applying pendingState means, so the same request can act
        // differently depending on how far initialization got.
        state.applyPendingState(this, pendingState);
    }

    private void ensureHiddenBlock() {
        if (hiddenBlock == null) {
            // The hidden block is inflated only once, into blockContainer. Later calls only
            // refresh the address blocks and reuse the existing ViewHidingHelper.
            LayoutInflater.from(getContext())
                    .inflate(getHiddenBlockLayout(), blockContainer, true);
            hiddenBlock = blockContainer.findViewById(R.id.hidden_block);
            updateAddressBlocks();
            viewHidingHelper = new ViewHidingHelper(hiddenBlock);
        } else {
            updateAddressBlocks();
        }
    }

    private void sendTranslateSectionStatus(String status) {
        MailAppAnalytics mailAnalytics = MailAppDependencies.analytics(getAppContext());
        mailAnalytics.onMailTranslateSectionStatus(status, getAccount(), getMailMessageId2());
    }

    private void requestReadEmailAd() {
        dataManager.getAdsManager().requestAds(AdsManager.Screen.READ_EMAIL);
    }

    /**
     * Returns the e-mail address behind a link, either directly for e-mail hit results
     * or by stripping the "mailto:" prefix.
     */
    @Nullable
    private static String extractLinkPath(String url, int typeFromExtras) {
        // An e-mail hit result already holds the bare address. A null url skips this branch and
        // falls through to the link check.
        if ((url != null && typeFromExtras == WebView.HitTestResult.EMAIL_TYPE)) {
            return url;
        }

        if (isWebLinkType7(url, typeFromExtras)) {
            String stringUrl = MailWebViewClient.getMailtoUrl(url);
            if (stringUrl != null) {
                return stringUrl.substring("mailto:".length());
            }
        }

        return null;
    }

    private void sendReadDuration(long duration) {
        MessageReadDurationEvaluator evaluator = new MessageReadDurationEvaluator();
        // evaluate must run before abort() is queried. When the evaluator aborts, no read event is
        // sent.
        String calculatedDuration = evaluator.evaluate(duration);

        if(!evaluator.abort()) {
            MailAppDependencies.analytics(getAppContext()).messageViewRead(calculatedDuration);
        }
    }

    private void updateAttachmentsList() {
        // A raw list is used because the models have different types. The order here sets the
        // display order: files, links, cloud items, cloud stock items, then money items.
        List models = new ArrayList<>();
        models.addAll(attachments);
        models.addAll(attachLinks);
        models.addAll(attachClouds);
        models.addAll(attachCloudStocks);
        // Money attachments are converted to view models first, so the adapter receives them in a
        // form it can bind.
        models.addAll(MoneyToViewModelConverter.convert(moneyAttaches));
        attachmentsAdapter.setItems(models);
    }

    private boolean isSmartReplyShown() {
        // This is false unless smart reply is supported and an analytics listener exists. "Shown"
        // comes from whether the event was already recorded for this message id.
        if (isSmartReplySupported() && analyticsEventListener != null) {
            String messageId = headerInfo.getMailMessageId();
            return analyticsEventListener.isEventHappened(AnalyticEventId.MESSAGE_VIEW_SMART_REPLY_SHOWN, messageId);
        }
        return false;
    }

    private void trackLoadFromPush() {
        MailMessageContent content = getMessageContent();
        if (content == null) {
            return;
        }
        String eventKey = PerformanceEvents.getLoadMailFromPush(content.getId());
        // The event is reported only if a timer was started for this message. Stopping the timer
        // afterwards makes the event fire at most once per start.
        if (!TimeTracker.isStarted(eventKey)) {
            return;
        }
        AppMetricsTracker metricsTracker = this.metricsTracker.get();
        if (metricsTracker != null) {
            AppMetricsTrackerUtils.sendLoadEvent("load_mail_from_push", content,
                    metricsTracker, dataManager, getActivity());
        }
        TimeTracker.stop(eventKey);
    }

    private void bindCategoryView(@NonNull View categoryPlate,
                                  @DrawableRes int categoryImageDrawable, @ColorInt int categoryImageColor,
                                  @StringRes int categoryNameText, boolean categoryNameIsBold, boolean categoryNameIsAllCaps, @ColorInt int categoryNameColor,
                                  @DrawableRes int switchDrawable, @ColorInt int switchColor) {
        ImageView categoryImage = (ImageView) categoryPlate.findViewById(R.id.category_icon);
        // mutate keeps the tint from leaking into other drawables that share the same constant
        // state.
        Drawable drawable = VectorDrawableCompat.create(getResources(), categoryImageDrawable, null).mutate();
        Colorizer.colorize(drawable, categoryImageColor);
        categoryImage.setImageDrawable(drawable);

        FontTextView categoryName = (FontTextView) categoryPlate.findViewById(R.id.category_name);
        categoryName.setText(categoryNameText);
        if (categoryNameIsBold) {
            categoryName.setFont(FontTextView.createFont(Fonts.FONT_ROBOTO_MEDIUM));
        } else {
            categoryName.setFont(FontTextView.createFont(Fonts.ROBOTO_REGULAR_TTF));
        }
        categoryName.setAllCaps(categoryNameIsAllCaps);
        categoryName.setTextColor(categoryNameColor);

        ImageView categorySwitchButton = (ImageView) categoryPlate.findViewById(R.id.category_switch);
        // A switchDrawable of -1 hides the switch button. The plate itself always stays clickable
        // and opens the category dialog.
        if (switchDrawable != -1) {
            categorySwitchButton.setVisibility(View.VISIBLE);
            Drawable d = VectorDrawableCompat.create(getResources(), switchDrawable, null).mutate();
            Colorizer.colorize(d, switchColor);
            categorySwitchButton.setImageDrawable(d);
            categorySwitchButton.setClickable(true);
            categorySwitchButton.setOnClickListener(new ChangeCategoryClickListener());
        } else {
            categorySwitchButton.setVisibility(View.GONE);
        }
        categoryPlate.setOnClickListener(new ChangeCategoryClickListener());
    }

    private int getFabAreaHeight() {
        // The reserved height is the FAB plus its margin on both sides plus the ad bottom padding.
        // For example, 56 + 2 × 16 + 24 = 112 px.
        return getResources().getDimensionPixelSize(R.dimen.fab_size_normal) +
                getResources().getDimensionPixelSize(R.dimen.reply_menu_margin) * 2 +
                getResources().getDimensionPixelSize(R.dimen.ads_in_letter_bottom_padding);
    }

    private void trackScrollPosition(int y) {
        // A zero or negative body height means nothing is measured yet, and without a listener
        // there is nowhere to report, so no scroll event is sent.
        if (analyticsEventListener == null || y <= 0) {
            log.d("mAnalyticsEventListener is null object or MessageContainer height less zero");
            return;
        }
        BaseAttachmentsAdapter adapter = attachmentsAdapter;
        // Only a non-empty adapter whose container still measures 0 needs the manual pass. An
        // empty adapter keeps the 0 height.
        if (adapter != null && adapter.getItemCount() > 0 && attachContainer.getMeasuredHeight() == 0) {
            View attachmentsContainer = (View) attachContainer.getParent();
            // The attachments row has not been laid out yet, so it is measured by hand here. (1 <<
            // 30) - 1 = 1073741823 is the largest size a MeasureSpec can carry, because its top
            // two bits hold the mode. With AT_MOST this leaves the height effectively unbounded.
            attachContainer.measure(View.MeasureSpec.makeMeasureSpec(attachmentsContainer.getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST));
        }
        int attachmentsHeight = attachContainer.getMeasuredHeight();
        int headerHeight = headerLayout.getHeight();
        int webViewHeight = messageContainer.getHeight();
        int footerHeight = footerConfiguration.getFooterView().getHeight();
        // This is the furthest the content can scroll, clamped at 0 when everything fits. For
        // example, 200 attachments + 300 header + 1500 body + 400 footer - 1000 container = 1400.
        final int scrollMax = Math.max(0, attachmentsHeight + headerHeight + y + footerHeight - webViewHeight);
        final int scrollY = messageContainer.getScrollContainerY();
        sendScrollAnalytics(scrollY, scrollMax);
    }

    private int getSmartReplyOffset() {
        // This is the vertical middle of the smart reply section. For example, top 800 and height
        // 120 give 860.
        return footerConfiguration.getSectionTop(FooterSections.SMART_REPLY) + footerConfiguration.getSectionHeight(FooterSections.SMART_REPLY) / 2;
    }

    private void sendScrollAnalytics(int scrollPosition, int scrollMax) {
        ScrollAnalyticEvent.MESSAGE_VIEW_SCROLL.sendEventIfNeeded(scrollPosition, scrollMax, this);
        ScrollAnalyticEvent.MESSAGE_VIEW_SMART_REPLY_SHOWN.sendEventIfNeeded(scrollPosition, scrollMax, this);
    }

    private void updateContentPadding(boolean hasMessageHeaders) {
        // Only the top padding changes; the other sides keep their values. Nothing happens until
        // both the header and the listener exist.
        if (headerLayout != null && mailViewListener != null) {
            int padding = mailViewListener.getHeaderTopPadding(hasMessageHeaders);
            headerLayout.setPadding(headerLayout.getPaddingLeft(), padding, headerLayout.getPaddingRight(), headerLayout.getPaddingBottom());
            webView.requestLayout();
        }
    }

    private boolean hasContactsActivity() {
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType("vnd.android.cursor.item/contact");
        ResolveInfo resolveInfo = (ResolveInfo) PackageManagerUtil.create(getActivity())
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
                .withDefault(null)
                .execute();
        return resolveInfo != null;
    }

    private void sendSmartReplyOpenedAnalytics() {
        MailAppAnalytics analytics = MailAppDependencies.analytics(getContext());
        analytics.messageViewMessageWithSmartReplyOpened(isSmartReplyAvailable(), isSmartReplyPending());
        // The stage event is sent only when smart reply is available.
        if (isSmartReplyAvailable()) {
            analytics.messageViewMessageWithSmartReplyOpenedStage(isSmartReplyPending());
        }
    }

    private void setToggleChecked(boolean isLettedRead) {
        flagButton2.setChecked(isLettedRead);
        // The button is re-enabled only after its checked state is set.
        flagButton2.setEnabled(true);
    }

    private boolean hasAttachments() {
        // There are no attachments while the content is still null.
        if (messageContent == null) {
            return false;
        }
        return !messageContent.getAttachList(Attach.Disposition.ATTACHMENT).isEmpty();
    }

    @Nullable
    private Resolution updateOptionsMenu() {
        Activity activity = getActivity();
        // This returns null without an activity or header info. In that case the resolution field
        // keeps its previous value.
        if (activity == null || headerInfo == null) {
            return null;
        }
        // The field is copied to a local so the null check and the hasReminder call see the same
        // delegate.
        LetterReminderDelegate lastLetterReminderDelegate = letterReminderDelegate;
        boolean hasLetterReminder = lastLetterReminderDelegate != null && lastLetterReminderDelegate.hasReminder();
        resolution = new MailViewMenuBuilder(activity).build(headerInfo, messageContent, isContentReady, hasLetterReminder, getDarkThemeEnabled(), isOptionEnabled());
        activity.invalidateOptionsMenu();
        return resolution;
    }

    private void openBannerAd(BannersAdapterOld.StaticBannerHolder itemView, AdLocation.Type location) {
        dataManager.getAdsManager().forLocation(location).withProvider(itemView.getBanner().getCurrentProvider()).open().send();
    }

    private void trackOpenFromPush() {
        MailMessageContent content = getMessageContent();
        if (content == null) {
            return;
        }
        String eventKey = PerformanceEvents.getOpenMailFromPush(content.getId());
        // Same rule as the load event: report only while the timer runs, then stop it. The elapsed
        // time is read before stop.
        if (!TimeTracker.isStarted(eventKey)) {
            return;
        }
        AppMetricsTracker metricsTracker = this.metricsTracker.get();
        if (metricsTracker != null) {
            AppMetricsTrackerUtils.sendOpenEvent("open_mail_from_push", content,
                    metricsTracker, dataManager, getActivity(), TimeTracker.getElapsed(eventKey));
        }
        TimeTracker.stop(eventKey);
    }

    private void restoreDarkTheme(Bundle bundle) {
        boolean isDefaultDarkThemeEnabled = DarkThemeUtils.isDarkThemeEnabled(getContext());
        // A saved value wins. A missing bundle or key falls back to the system dark theme setting.
        darkTheme = bundle == null ? isDefaultDarkThemeEnabled : bundle.getBoolean("extra_dark_theme_in_mail", isDefaultDarkThemeEnabled);
    }

    private void showCancelMoneyDialog(AttachMoneyViewModel vm) {
        ResultReceiverDialog dialog = CancelMoneyTransactionDialog.newInstance(vm.getId(), "SENT");
        dialog.setResultReceiver(this, RequestCode.CANCEL_TRANSACTION);
        getFragmentManager().beginTransaction().add(dialog, "cancel_money").commitAllowingStateLoss();
    }

    private void onMessageLeave(long duration) {
        MailAppDependencies.analytics(getAppContext()).messageLeave(getAccount(), getMailMessageId2(), duration);
        sendReadDuration(duration);
    }

    private boolean isNotReadyForRendering() {
        // All three conditions are evaluated every time, so the analytics event reports each cause
        // separately.
        boolean isNotAdded = !isAdded();
        boolean isWebViewNull = webView == null;
        boolean isMessageContentNull = messageContent == null;
        boolean isNotReadyForRendering = isNotAdded || isWebViewNull || isMessageContentNull;

        if (isNotReadyForRendering) {
            MailAppDependencies.analytics(getContext())
                    .onMailViewNotReadyForRendering(isNotAdded, isWebViewNull, isMessageContentNull);
        }

        return isNotReadyForRendering;
    }

    private class ChangeCategoryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showChangeCategoryDialog(Configuration.CategoryChangeBehavior.ViewType.PLATE);
        }
    }

    enum FooterSections implements AddFooterComponentDelegate.DelegateProvider {
        SMART_REPLY, CARD, DFP_AD_BAR, BOTTOM_AD_BAR, BLANK_FRAME(new AddFooterComponentDelegate.BlankFrame());

        @NonNull
        private final AddFooterComponentDelegate mDelegate;

        /**
         * BLANK_FRAME supplies its own BlankFrame delegate. Every other section uses the Default
         * delegate through the no-argument constructor.
         */
        FooterSections(@NonNull AddFooterComponentDelegate delegate) {
            mDelegate = delegate;
        }

        FooterSections() {
            this(new AddFooterComponentDelegate.Default());
        }

        @Override
        @NonNull
        public AddFooterComponentDelegate getDelegate() {
            return mDelegate;
        }
    }
}
