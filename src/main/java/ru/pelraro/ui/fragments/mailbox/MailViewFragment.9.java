package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import com.my.mail.R;
import com.nobu_games.android.view.web.MailWebView;
import dagger.hilt.android.AndroidEntryPoint;

import java.io.File;

import ru.pelraro.MailApplication;
import ru.pelraro.ads.ui.message.MessageBannerHolder;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.plates.NotificationPromoPlate;
import ru.pelraro.march.viewmodel.ViewModelObtainer;
import ru.pelraro.march.viewmodel.ViewModelObtainerKt;
import ru.pelraro.portal.features.SnackbarHost;
import ru.pelraro.portal.ui.HeaderInfoState;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.calendar.CalendarCreateEventDelegate;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.dialogs.WebViewMenu;
import ru.pelraro.ui.dkim.DkimDelegate;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.mailbox.coloredtags.ColoredLabelsSections;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewAccessibilityDelegate;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;
import ru.pelraro.ui.fragments.mailbox.menu.Resolution;
import ru.pelraro.ui.fragments.mailbox.menu.ResolutionApplier;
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
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.readmail.MailViewListener;
import ru.pelraro.ui.reminder.LetterReminderDelegate;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.ui.writemail.WriteActivity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogBuilder;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.printing.PdfPrintAdapter;
import ru.pelraro.util.printing.PdfPrintLoader;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.utils.UriUtils;

/**
 * Shows a single mail message. It owns the WebView, the options menu, the plate delegates and
 * saved-state handling, and its behaviour follows the current State.
 */
@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
@SuppressLint("ValidFragment")
@AndroidEntryPoint
public class MailViewFragment extends Hilt_MailViewFragment implements AttachmentsAdapter.OnAttachClickListener, MailWebView.ActionModeListener, BubblePopupWindow.BubbleActionsListener, LoaderManager.LoaderCallbacks<String>, GetMessageEventCallback, MailFooterState.FooterBroker, ContentImagesView, MessageRenderStatusListener, Replyable, MailFooterConfiguration.MailFooterContainer, FastReplyPresenter.SmartReplyLoadedListener, SubmitHandlerListener, MailViewMutationHost, DateTimePickerDialog.DateTimePickerObserver, WebEventsInterface.AmpListener, AmpBridge.AmpLoadingListener, ToolbarPromoManager.MailView, DialogPromoManager.MailView, MailMessageContentProvider, AbstractPlateDelegate.PlateOwner, AbstractPlateDelegate.PlateViewOwner, ReceiptViewDelegate.AttachOwner, PhishingViewDelegate.PhishingOwner, ParentModeratePlateViewDelegate.ParentModeratePlateOwner, MonetaViewDelegate.MessageCategoryProvider, FileSaver, FragmentPaymentPlatesDelegate.Listener, OnTranslateListener, MailViewViewModel.View, TrustedMailViewDelegate.TrustedMailOwner, MailCategoryFeedbackViewDelegate.CategoryFeedbackOwner, PushPromoViewDelegate.PushPromoDelegateOwner, SnackbarHost {
    private static final Log log = Log.getLog(MailViewFragment.class);
    private final FragmentLifecycleLogger lifecycleLogger = new FragmentLifecycleLogger(this);

    /**
     * Bundle keys used by onSaveInstanceState and read back in onCreate.
     */
    private static final String EXTRA_SELECTED_ATTACH = "selected_attach";
    private static final String EXTRA_MENU_VISIBILITY = "menu_visibility";
    private static final String EXTRA_DARK_THEME_IN_MAIL = "extra_dark_theme_in_mail";
    private static final String EXTRA_MAIL_HEADER_INFO = "extra_mail_header_info";
    private static final String EXTRA_HEADER_INFO_STATE = "extra_header_info_state";
    private static final String EXTRA_IMAGE_LOADER_STATE = "extra_image_loader_state";

    private HeaderInfo headerInfo;
    private AttachInformation pendingAttachInfo = null;
    /**
     * Lifecycle callbacks are delegated to this state object.
     */
    private State state = State.INITIALIZATION_STARTED;
    private State pendingState = null;
    @Nullable
    private HeaderInfoState headerInfoState;
    private CommonDataManager dataManager;
    private MailApplication application;
    private MailViewImagePresenter imagePresenter;
    private ViewModelObtainer viewModelObtainer;
    private MailWebView webView;
    private boolean darkTheme;
    private boolean imagesAllowed;
    /**
     * Bound to the main looper. pendingRunnable is removed from it in onDetach.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ResourceObserver resourceObserver;

    private ViewHidingHelper viewHidingHelper;
    private final ReadDurabilityDelegate readDurabilityDelegate = new ReadDurabilityDelegate();
    private MailViewListener mailViewListener;
    private final ReadEmailAdBannerStorage adBannerStorage = new ReadEmailAdBannerStorage();

    private final MailContentDivider contentDivider = new MailContentDivider();

    private ColoredLabelsSections coloredLabelsSections = null;

    private MailViewAccessibilityDelegate accessibilityDelegate = new MailViewAccessibilityDelegate();
    private DialogPromoManager dialogPromoManager;

    /**
     * Tracks each opening of the options menu and forwards every visibility change to the toolbar
     * promo manager.
     */
    private class OnMenuListener implements ActionBar.OnMenuVisibilityListener {
        @Override
        public void onMenuVisibilityChanged(boolean isVisible) {
            if(isVisible) {
                trackOptionMenuView();
            }

            toolbarPromoManager.onMenuVisibilityChanged(isVisible);
        }
    }
    private OnMenuListener menuListener;
    private LetterReminderDelegate letterReminderDelegate;

    private CalendarCreateEventDelegate calendarDelegate;
    private DkimDelegate dkimDelegate;
    private MessageBannerHolder messageBannerHolder;

    private PdfPrintAdapter pdfPrintAdapter;
    private PdfPrintWebViewClient pdfPrintClient;

    private ToolbarManager toolbarManager;
    @NonNull
    private Resolution resolution;

    private ToolbarPromoManager toolbarPromoManager;
    private NotificationPromoPlate notificationPromoPlate;
    private TrustedMailViewDelegate trustedMailDelegate;
    private MailCategoryFeedbackViewDelegate categoryFeedbackDelegate;

    private PushPromoViewDelegate pushPromoDelegate;

    private Runnable pendingRunnable;

    private TranslateSection translateSection;
    private MailViewViewModel viewModel;
    @Nullable
    private MailMessageContent messageContent;
    private String accountEmail;
    private AbstractPlateDelegate defaultPlateDelegate;
    private AbstractPlateDelegate secondPlateDelegate;
    private AbstractPlateDelegate thirdPlateDelegate;
    private AbstractPlateDelegate fourthPlateDelegate;
    private AbstractPlateDelegate fifthPlateDelegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelObtainerKt.obtainViewModel(this, MailViewViewModel.class, this, getViewModelScope(requireActivity()));
        // Images start out disallowed on a first creation and allowed only when the fragment is
        // rebuilt from saved state. ToolbarPromoManager receives this flag below.
        imagesAllowed = savedInstanceState != null;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        imagePresenter = createImagePresenter(new ImageLoaderModeManagerImpl(sharedPreferences, getContext()), this);

        final MailAppAnalytics analytics = MailAppDependencies.analytics(requireContext().getApplicationContext());

        categoryFeedbackDelegate = new MailCategoryFeedbackViewDelegate(requireActivity(), sharedPreferences, analytics, this, this, ViewModelObtainerKt.getObtainer(this), getDelegateDependencies());

        pushPromoDelegate = new PushPromoViewDelegate(requireActivity(), analytics, this, this, ViewModelObtainerKt.getObtainer(this), getMailConfiguration());

        if (savedInstanceState != null) {
            // The attach was written at save time as a Serializable of its runtime type. It is
            // read back as Attach, and is null when none was selected.
            pendingAttachInfo = (Attach) savedInstanceState.getSerializable(EXTRA_SELECTED_ATTACH);
            boolean isMenuVisible = savedInstanceState.getBoolean(EXTRA_MENU_VISIBILITY);
            setMenuVisibility(isMenuVisible);
            final MailViewImagePresenterImpl.State state = savedInstanceState.getParcelable(EXTRA_IMAGE_LOADER_STATE);
            if (state != null) {
                imagePresenter.restoreState(state);
            }
            // Each plate delegate reads back only what its own saveState put into this shared
            // bundle. Keep this list in step with the five saveState calls in onSaveInstanceState.
            defaultPlateDelegate.restoreState(savedInstanceState);
            secondPlateDelegate.restoreState(savedInstanceState);
            thirdPlateDelegate.restoreState(savedInstanceState);
            fourthPlateDelegate.restoreState(savedInstanceState);
            fifthPlateDelegate.restoreState(savedInstanceState);
            headerInfo = savedInstanceState.getParcelable(EXTRA_MAIL_HEADER_INFO);
            headerInfoState = savedInstanceState.getParcelable(EXTRA_HEADER_INFO_STATE);
        }
        restoreDarkTheme(savedInstanceState);

        application = (MailApplication) getActivity().getApplicationContext();

        toolbarPromoManager = new ToolbarPromoManager(this, imagesAllowed);
        dialogPromoManager = DialogPromoManager.Companion.create(getAppContext());
        // dataManager must be set before the calendar delegate below, which takes both the manager
        // and its mailbox context.
        dataManager = CommonDataManager.from(getActivity());
        notificationPromoPlate = new NotificationPromoPlate(getAppContext());

        readArguments();
        setHasOptionsMenu(true);
        letterReminderDelegate = new LetterReminderDelegate(this);
        // The calendar delegate takes the dataManager set above.
        calendarDelegate = new CalendarCreateEventDelegate(this, dataManager, analytics, dataManager.getMailboxContext());
        dkimDelegate = new DkimDelegate(getActivity(), getMailConfiguration());
        translateSection = new TranslateSection(
                this,
                this,
                viewModelObtainer,
                getMailMessageId(),
                getDelegateDependencies(),
                sharedPreferences
        );
        // Colored labels split the content through the same divider instance that the fragment
        // holds.
        coloredLabelsSections = new ColoredLabelsSections(this, getMailConfiguration().getColoredLabelsConfig(), contentDivider::divide);
        updateOptionsMenu();
        processDeeplinkSmartReplies();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Only long-presses on the mail WebView build a menu. Other views fall through with none.
        if (v.getId() == webView.getId()) {
            WebViewMenu.Creator creator = new WebViewMenu.Creator();

            String extra = getHitTestExtra();
            int hitTestType = getHitTestType();
            // Hit-test results are tried in a fixed order: email part, then the type-7 link, then
            // a generic web link. Any other hit returns without showing a menu.
            if (isPartPresent(extra, hitTestType)) {
                addEmailMenuItems(creator, extra, hitTestType);
            } else if (isWebLinkType7(extra, hitTestType)) {
                addLinkMenuItems(creator, extra, hitTestType);
            } else if (isWebLink(extra, hitTestType)) {

                // A web link whose text also matches a URL gets the combined link and image menu.
                // Otherwise only image actions are offered.
                if (matchesUrl(extra)) {
                    fillLinkAndImageMenu(creator, extra, extra, hitTestType);
                } else {
                    fillImageMenu(creator, extra, extra, hitTestType);
                }
            } else {
                return;
            }

            showContextMenu(creator);
        }
    }

    @NonNull
    @Override
    public Loader<String> onCreateLoader(int id, @Nullable Bundle args) {
        // An empty or null subject is replaced with the placeholder string, so the PDF loader
        // always gets a title.
        String subject= getMessageContent().getSubject();
        if(TextUtils.isEmpty(subject)) {
            subject = getString(R.string.mailbox_mailmessage_empty_subject);
        }
        return new PdfPrintLoader(getAppContext(), pdfPrintAdapter, subject);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only a visible fragment rebuilds the menu. The menu is cleared first so that repeated
        // calls do not stack duplicate items from both inflated resources.
        if (isVisible()) {
            menu.clear();
            inflater.inflate(toolbarManager.getToolbarConfig().getMailViewMenuResId(), menu);
            inflater.inflate(R.menu.mailview_additional_actions, menu);
            super.onCreateOptionsMenu(menu, inflater);
            ActionBar actionBar = getSupportActionBarOrNull();
            // The listener is added only once. onDestroyOptionsMenu removes it and resets the
            // field to null, so the next menu creation adds it again.
            if (actionBar != null && menuListener == null) {
                actionBar.addOnMenuVisibilityListener(menuListener = new OnMenuListener());
           }
            // Every icon from both inflated menus gets the non-active tint from the current
            // toolbar config. Items without an icon are skipped.
            for (int i = 0; i < menu.size(); ++i) {
                Drawable drawable = menu.getItem(i).getIcon();
                if (drawable != null) {
                    DrawableCompat.setTint(drawable, toolbarManager.getToolbarConfig().getIconTint(false));
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        log.d("onDestroy");
        imagePresenter.onDestroy();
        // The read duration is sent only when one was recorded.
        if (readDurabilityDelegate.hasReadDuration()) {
            sendReadDuration(readDurabilityDelegate.getReadDuration());
        }
    }

    @Override
    public void onDestroyOptionsMenu() {
        if (menuListener != null) {
            ActionBar actionBar = getSupportActionBarOrNull();
            if (actionBar != null) {
                actionBar.removeOnMenuVisibilityListener(menuListener);
            }
            menuListener = null;
        }
        super.onDestroyOptionsMenu();
    }

    @Override
    public void onDestroyView() {
        log.d("onDestroyView");
        dismissProgressDialog();
        // The resource observer is unregistered together with the view, so no change callbacks
        // arrive while there is no view to update.
        dataManager.unregisterObserver(resourceObserver);
        if (webView != null) {
            // The WebView is taken out of its parent before destroy(). Nulling the field lets
            // later callers see that there is no view.
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        viewHidingHelper = null;
        defaultPlateDelegate.onDestroyView();
        secondPlateDelegate.onDestroyView();
        thirdPlateDelegate.onDestroyView();
        fourthPlateDelegate.onDestroyView();
        fifthPlateDelegate.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The pending main-thread task is dropped so that it cannot run after the fragment is
        // detached.
        mainHandler.removeCallbacks(pendingRunnable);
        getInnerScrollListenerDelegate(getActivity()).removeScrollListener(getShowRule());
        pdfPrintClient.release();
        log.d("onDetach");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        // A disabled action is still reported as handled (true), so no default handling runs after
        // the notification.
        if (!isMenuActionAvailable(itemId)) {
            reportDisableNotification();
            return true;
        }
        toolbarPromoManager.onMenuItemSelected(itemId);
        switch (itemId) {
            case R.id.toolbar_mailview_action_save_as_pdf:
                // Android P and newer go through the print flow for this item. Older versions use
                // saveAsPdf.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    printMessage();
                } else {
                    saveAsPdf();
                }
                return true;
            case R.id.toolbar_mailview_action_save_to_cloud:
                chooseCloudFolderForAttaches();
                return true;
            case R.id.toolbar_mailview_action_delete:
                log.d("mMailHeader.getMailMessageId() " + headerInfo.getMailMessageId());
                handleDeleteAction();
                trustedMailDelegate.trackAction(TrustedAnalyticsType.Delete.INSTANCE, getMessageContent());
                return true;
            case R.id.toolbar_mailview_action_archive:
                archiveMessage();
                trustedMailDelegate.trackAction(TrustedAnalyticsType.Archive.INSTANCE, getMessageContent());
                return true;
            case R.id.toolbar_mailview_action_spam:
                markAsSpam();
                trustedMailDelegate.trackAction(TrustedAnalyticsType.Spam.INSTANCE, getMessageContent());
                return true;
            case R.id.toolbar_mailview_action_unsubscribe:
                showUnsubscribeDialog();
                return true;
            case R.id.toolbar_mailview_action_unspam:
                markNotSpam();
                return true;
            case R.id.toolbar_mailview_action_change_cat:
                showChangeCategoryDialog(Configuration.CategoryChangeBehavior.ViewType.DOTS);
                return true;
            case R.id.toolbar_mailview_action_move:
                showMoveToFolderDialog();
                MoveToAnalyticsManager.onMoveClicked(messageContent);
                return true;
            case R.id.toolbar_mailview_action_mute:
                notifyContactAction(accountEmail, true);
                return true;
            case R.id.toolbar_mailview_action_unmute:
                notifyContactAction(accountEmail, false);
                return true;
            case R.id.toolbar_mailview_action_remind:
                letterReminderDelegate.showReminderPicker();
                return true;
            case R.id.toolbar_mailview_action_create_event:
                calendarDelegate.createEvent(headerInfo, messageContent);
                return true;
            case R.id.toolbar_mailview_action_toggle_dark_mode:
                toggleDarkMode();
                return true;
            case R.id.toolbar_mailview_action_print:
                printMessage();
                return true;
            case R.id.toolbar_mailview_action_save_all_attachments:
                saveAttachesToDownloads();
                return true;
            case R.id.toolbar_mailview_action_share_all_attachments:
                sendViewEvent();
                return true;
            case R.id.toolbar_mailview_action_translate_letter:
                MailAppDependencies.analytics(requireContext()).onMailTranslateMenuOptionClicked();
                // The field is read once into a local so that the null check and the use see the
                // same value, even if the field is reassigned in between.
                MailMessageContent messageContent = this.messageContent;
                if (messageContent != null) {
                    String msgHtml = messageContent.getFormattedBodyHtml();
                    if (!TextUtils.isEmpty(msgHtml)) {
                        translateSection.translate(msgHtml, true);
                    }
                }
                return true;
            case R.id.toolbar_mailview_action_redirect:
                redirectMail();
                return true;
            case R.id.toolbar_mailview_action_add_colored_tag:
            case R.id.toolbar_mailview_action_change_colored_tag:
                // Add and change share one handler. isReplace only tells the analytics event which
                // item was tapped.
                final boolean isReplace = (itemId == R.id.toolbar_mailview_action_change_colored_tag);
                MailAppDependencies.analytics(getContext())
                        .onChangeLabelClick(getFolderId(), getMailMessageId(), isReplace);
                coloredLabelsSections.getLabelsSection().show(true);
                return true;
            case android.R.id.home:
                // Leaving through the home button reports RESULT_CANCELED before going back.
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onPause() {
        super.onPause();
        state.onPause(this);
        // No enter animation; the leaving screen fades out.
        getActivity().overridePendingTransition(0, R.anim.fade_out);
        if (messageBannerHolder != null) {
            // Ads are requested again while pausing, before the banner view itself is paused.
            requestMessageAds();
            messageBannerHolder.getBannerView().pause();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        final Configuration configuration = getMailConfiguration();

        if (isVisible()) {
            mailViewListener.onPrepareMailViewMenu();
            log.d(new LogBuilder("onPrepareOptionsMenu").addString("subject", headerInfo.getSubject()).build());

            // The resolution is applied first. The config-driven items below are then switched on
            // after it.
            new ResolutionApplier(getAppContext()).apply(menu, resolution);
            toolbarPromoManager.onPrepareOptionsMenu(menu);

            // The translate item is shown only when the config enables it and the inflated menu
            // actually contains it.
            if (configuration.isTranslateLetterEnabled()) {
                final MenuItem translateMenuItem = menu.findItem(R.id.toolbar_mailview_action_translate_letter);
                if (translateMenuItem != null) {
                    translateMenuItem.setVisible(true);
                }
            }

            if (configuration.getColoredLabelsConfig().isEnabled()) {
                final MenuItem coloredLabelsMenuItem;
                // Messages that already carry colored labels get the change item, and the others
                // get the add item. Both lead to the same labels section.
                if (hasColoredLabels()) {
                    coloredLabelsMenuItem = menu.findItem(R.id.toolbar_mailview_action_change_colored_tag);
                } else {
                    coloredLabelsMenuItem = menu.findItem(R.id.toolbar_mailview_action_add_colored_tag);
                }
                if (coloredLabelsMenuItem != null) {
                    coloredLabelsMenuItem.setVisible(true);
                }
            }

            updateToolbarMenu(menu);
            toolbarPromoManager.onResolutionApplied(resolution);
            // The accessibility delegate is attached on every menu preparation while the fragment
            // is visible.
            accessibilityDelegate.attach(requireActivity(), getViewLifecycleOwner());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        addToContacts();
    }

    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        // The state hook runs before super.onResume(). The deferred pendingState is applied only
        // afterwards and then cleared, so it takes effect once.
        state.onResume(this);
        super.onResume();
        // A state that could not be applied earlier is stored here and applied on the next resume.
        if(pendingState != null) {
            applyState(pendingState);
            pendingState = null;
        }
        imagePresenter.onResume();
        if (messageBannerHolder != null) {
            messageBannerHolder.getBannerView().resume();
        }
        adBannerStorage.onFragmentResumed();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The banner storage is told about the save before the superclass writes its own state.
        adBannerStorage.onFragmentStateSaved();
        super.onSaveInstanceState(outState);
        outState.putSerializable(EXTRA_SELECTED_ATTACH, pendingAttachInfo);
        outState.putBoolean(EXTRA_MENU_VISIBILITY, isMenuVisible());
        outState.putBoolean(EXTRA_DARK_THEME_IN_MAIL, darkTheme);
        outState.putParcelable(EXTRA_MAIL_HEADER_INFO, headerInfo);
        outState.putParcelable(EXTRA_HEADER_INFO_STATE, headerInfoState);
        outState.putParcelable(EXTRA_IMAGE_LOADER_STATE, imagePresenter.saveState());
        defaultPlateDelegate.saveState(outState);
        secondPlateDelegate.saveState(outState);
        thirdPlateDelegate.saveState(outState);
        fourthPlateDelegate.saveState(outState);
        fifthPlateDelegate.saveState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The current state's hook runs before super.onViewCreated().
        state.onViewCreated(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onFileSaved(@NonNull Uri uriToSavedFile, @NonNull String mimeType) {
        // A content Uri has no usable file path, so only a generic success message is shown.
        if (UriUtils.isContentUri(uriToSavedFile)) {
            reportErrorAbstract(R.string.file_saved_successfully);
        } else {
            final String path = uriToSavedFile.getPath();
            // A file Uri without a path shows nothing.
            if (path == null) return;

            // The snackbar names the folder, not the file: "/storage/emulated/0/Download/a.pdf"
            // gives "/storage/emulated/0/Download".
            final String extractedPath = new File(path).getParent();
            showSnackbarFormatted(R.string.file_saved_in_folder, extractedPath);
        }
    }

    public void replyToMail() {
        // Replying needs the WRITE grant on the folder. Without it the user is notified and
        // nothing opens.
        if (!hasFolderGrant(GrantsEnum.WRITE)) {
            reportDisableNotification();
            return;
        }

        if (isSmartReplySupported()) {
            trackReply(isSmartReplyShown(), isSmartReplyPending());
        }

        Intent intent = WriteActivity.createIntent(getContext(), R.string.action_reply);
        intent.putExtra("reply_all", false);
        // The casts select the Parcelable overload of putExtra.
        intent.putExtra("extra_smart_reply_params", (Parcelable) createSmartReplyParams(false));
        intent.putExtra("extra_new_mail_params", (Parcelable) createNewMailParameters());
        startActivity(intent);

        MailAppDependencies.analytics(getContext()).messageAction("Reply", isThreadEnabled(), getMailMessageId(), getAccount());
    }

    public void replyAll() {
        if (!hasFolderGrant(GrantsEnum.WRITE)) {
            reportDisableNotification();
            return;
        }

        if (isSmartReplySupported()) {
            trackReply(isSmartReplyShown(), isSmartReplyPending());
        }

        Intent intent = WriteActivity.createIntent(getContext(), R.string.action_reply);
        intent.putExtra("reply_all", true);
        // Unlike a plain reply, reply-all also passes the current folder id to the compose screen.
        intent.putExtra("previous_folder", getCurrentFolderId());
        intent.putExtra("extra_smart_reply_params", (Parcelable) createSmartReplyParams(false));
        intent.putExtra("extra_new_mail_params", (Parcelable) createNewMailParameters());
        startActivity(intent);

        MailAppDependencies.analytics(getContext()).messageAction("replyAll", isThreadEnabled(), getMailMessageId(), getAccount());
    }

    @Override
    public void showSnackbarFormatted(final int errorIdentifier, final String ... arguments) {
        // The resource string is the format pattern. The arguments fill its placeholders in order,
        // and the message is shown for a short duration.
        final String messageFormatted = String.format(getResources().getString(errorIdentifier), arguments);

        AbstractErrorReporter.from(requireContext()).newBuilder()
                .setMessage(messageFormatted)
                .setShortDuration()
                .show();
    }
}
