/*
 * Shows one mail message: a HeaderInfo taken from the arguments or saved state drives a header
 * with address bubbles, attachments, plates, ads and a footer, and the body is rendered as HTML or
 * AMP in a MailWebView inside a MailMessageContainer. Progress is tracked by the State enum, and
 * applyState holds a new state in pendingState until the fragment is resumed. LOADED_CONTENT_OK
 * renders the message and then switches at once to RENDERED. The body renders only after the first
 * layout pass sets contentReady. Toolbar actions are resolved by updateOptionsMenu and checked
 * again against folder grants. Dialog and activity results return through handleRequestResult,
 * keyed by RequestCode.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.print.PrintDocumentAdapter;
import android.provider.ContactsContract;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.util.StateSet;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import com.google.android.material.color.MaterialColors;
import com.my.mail.R;
import com.nobu_games.android.view.web.MailMessageContainer;
import com.nobu_games.android.view.web.MailWebView;
import com.nobu_games.android.view.web.ScrollRegistry;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import dagger.Lazy;
import dagger.hilt.android.AndroidEntryPoint;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;
import ru.pelraro.MailApplication;
import ru.pelraro.ads.ui.folder.google.GoogleSettingsProvider;
import ru.pelraro.ads.ui.message.GoogleMessageBannerBinder;
import ru.pelraro.ads.ui.message.MessageBannerActionTracker;
import ru.pelraro.ads.ui.message.MessageBannerHolder;
import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.analytics.PerformanceEvents;
import ru.pelraro.appmetricstracker.api.AppMetricsTracker;
import ru.pelraro.appmetricstracker.api.TimeTracker;
import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.data.entities.SmartReply;
import ru.pelraro.data.entities.SmartReplyInfo;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.AdvertisingParameters;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethod;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.consent.ConsentManager;
import ru.pelraro.logic.content.AccessCallBack;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EditOperationContextImpl;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.FolderMatcher;
import ru.pelraro.logic.content.FoldersManager;
import ru.pelraro.logic.content.MailAttacheMoney;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailInfo;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.logic.content.MailPaymentsMetaUtils;
import ru.pelraro.logic.content.MetaContact;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.TransitionAccessEvent;
import ru.pelraro.logic.content.ad.AdParamsKeysResolver;
import ru.pelraro.logic.content.ad.AdsManager;
import ru.pelraro.logic.content.ad.TrackAction;
import ru.pelraro.logic.content.impl.ActionBuilderImpl;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.EditOperationFactory;
import ru.pelraro.logic.content.impl.IsMetaThreadsEnabledForCurrentAccountEvaluator;
import ru.pelraro.logic.content.impl.MailboxAccessChecker;
import ru.pelraro.logic.content.impl.MarkNoSpamOperation;
import ru.pelraro.logic.content.impl.MessageReadDurationEvaluator;
import ru.pelraro.logic.content.impl.MoveArchiveOperation;
import ru.pelraro.logic.content.impl.MoveTrashOperation;
import ru.pelraro.logic.content.impl.RemoveFromTrashOperation;
import ru.pelraro.logic.converter.CategoryViewModelConverter;
import ru.pelraro.logic.converter.MoneyToViewModelConverter;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.header.HeaderInfoBuilder;
import ru.pelraro.logic.plates.NotificationPromoPlate;
import ru.pelraro.logic.profile.AuthOperationExecutor;
import ru.pelraro.logic.share.MailFileProvider;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.march.interactor.InteractorObtainers;
import ru.pelraro.march.viewmodel.ViewModelObtainer;
import ru.pelraro.march.viewmodel.ViewModelObtainerKt;
import ru.pelraro.network.PreferenceHostProvider;
import ru.pelraro.portal.Features;
import ru.pelraro.portal.app.adapter.di.Portal;
import ru.pelraro.portal.features.CloudFolderChooserFeature;
import ru.pelraro.portal.features.SnackbarHost;
import ru.pelraro.portal.ui.HeaderInfoState;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.snackbar.SnackbarWrapper;
import ru.pelraro.ui.CancelMoneyTransactionDialog;
import ru.pelraro.ui.CurrentMailViewFragmentInterface;
import ru.pelraro.ui.NavigationIconSetter;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.SearchActivity;
import ru.pelraro.ui.ToolbarAnimatorFactory;
import ru.pelraro.ui.addressbook.card.ContactActivity;
import ru.pelraro.ui.addressbook.model.ContactInfo;
import ru.pelraro.ui.attachmentsgallery.AttachHolder;
import ru.pelraro.ui.attachmentsgallery.AttachmentGalleryActivity;
import ru.pelraro.ui.attachmentsgallery.browser.FileBrowserIntentProcessorCompat;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.calendar.CalendarCreateEventDelegate;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.datepicker.FragmentVisibilityHelper;
import ru.pelraro.ui.dialogs.AbstractAccessDialogFragment;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.dialogs.FolderSelectDialog;
import ru.pelraro.ui.dialogs.ProgressCancelableDialog;
import ru.pelraro.ui.dialogs.ProgressDialogFragment;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.dialogs.SaveAllAttachToCloudProgress;
import ru.pelraro.ui.dialogs.SaveAttachesDialog;
import ru.pelraro.ui.dialogs.SaveToCloudBaseProgress;
import ru.pelraro.ui.dialogs.UndoListenerFabric;
import ru.pelraro.ui.dialogs.UndoListenerMailViewFabric;
import ru.pelraro.ui.dialogs.UnsubscribeCompleteDialog;
import ru.pelraro.ui.dialogs.WaitForActionDialogComplereFactory;
import ru.pelraro.ui.dialogs.WebViewMenu;
import ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamDialog;
import ru.pelraro.ui.dkim.DkimDelegate;
import ru.pelraro.ui.fragments.AttachMoneyViewModel;
import ru.pelraro.ui.fragments.OperationConfirmDialog;
import ru.pelraro.ui.fragments.adapter.AdsLoaderStrategyResolver;
import ru.pelraro.ui.fragments.adapter.AttachLocation;
import ru.pelraro.ui.fragments.adapter.AttachViewBinder;
import ru.pelraro.ui.fragments.adapter.AttachableEntity;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.AttachmentsInReadMailDecorator;
import ru.pelraro.ui.fragments.adapter.BaseAttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.CancelMoneyTransactionProcessor;
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate;
import ru.pelraro.ui.fragments.adapter.SmartReplyAdapter;
import ru.pelraro.ui.fragments.adapter.SpacingItemDecorator;
import ru.pelraro.ui.fragments.adapter.ad.BannerArbiterBinder;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerItemClickListener;
import ru.pelraro.ui.fragments.adapter.ad.ReadEmailAdAdapter;
import ru.pelraro.ui.fragments.adapter.ad.wrapper.AdAnalyticsImpl;
import ru.pelraro.ui.fragments.adapter.ad.wrapper.AdBannerMapper;
import ru.pelraro.ui.fragments.adapter.metathreads.Colorizer;
import ru.pelraro.ui.fragments.mailbox.category.CategoryViewModel;
import ru.pelraro.ui.fragments.mailbox.category.ChangeCategoryPlateTypeEvaluator;
import ru.pelraro.ui.fragments.mailbox.category.SelectCategoryDialog;
import ru.pelraro.ui.fragments.mailbox.coloredtags.ColoredLabelsSections;
import ru.pelraro.ui.fragments.mailbox.fastreply.DeepFastReply;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyMode;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.fastreply.ReplyContainer;
import ru.pelraro.ui.fragments.mailbox.mailview.AttachDialogItem;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewAccessibilityDelegate;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;
import ru.pelraro.ui.fragments.mailbox.menu.MailViewMenuBuilder;
import ru.pelraro.ui.fragments.mailbox.menu.Resolution;
import ru.pelraro.ui.fragments.mailbox.menu.ResolutionApplier;
import ru.pelraro.ui.fragments.mailbox.mutations.AbandonedCartViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.CategoryViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.FinesViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.MailCategoryFeedbackMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.MailViewMutationHost;
import ru.pelraro.ui.fragments.mailbox.mutations.MobilesPaymentViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.MonetaMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.Mutation;
import ru.pelraro.ui.fragments.mailbox.mutations.MutationKt;
import ru.pelraro.ui.fragments.mailbox.mutations.NotificationFilterPromoMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.ParentModeratePlateViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.PhishingViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.PlateInviteViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.PushPromoViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.ReceiptViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.TaxiMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.TrustedMailsMutation;
import ru.pelraro.ui.fragments.mailbox.newmail.BubbleView;
import ru.pelraro.ui.fragments.mailbox.newmail.FragmentPermissionListener;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.FragmentPaymentPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory;
import ru.pelraro.ui.fragments.mailbox.plates.PlateDelegatesFactory;
import ru.pelraro.ui.fragments.mailbox.plates.ReadMailPlateDelegatesFactory;
import ru.pelraro.ui.fragments.mailbox.plates.calendarInvite.MailCalendarInviteDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.MailCategoryFeedbackViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.officialmail.MoveToAnalyticsManager;
import ru.pelraro.ui.fragments.mailbox.plates.officialmail.TrustedMailViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.parentModerate.ParentModeratePlateViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingProvider;
import ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.PushPromoViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiDelegate;
import ru.pelraro.ui.fragments.mailbox.promodialog.DialogPromoManager;
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.PromoteMenuHelper;
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.ToolbarPromoManager;
import ru.pelraro.ui.fragments.mailbox.translate.OnTranslateListener;
import ru.pelraro.ui.fragments.mailbox.translate.TranslateSection;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.utils.ViewHidingHelper;
import ru.pelraro.ui.fragments.view.AbstractMailsItemView;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.fragments.view.MailsBannerView;
import ru.pelraro.ui.fragments.view.SmartReplyView;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver;
import ru.pelraro.ui.photos.ImageViewerActivity;
import ru.pelraro.ui.readmail.MailViewListener;
import ru.pelraro.ui.reminder.LetterReminderDelegate;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.ui.writemail.SharingActivity;
import ru.pelraro.ui.writemail.WriteActivity;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import androidx.appcompat.app.AlertDialog;
import ru.pelraro.uikit.dialog.ProgressDialog;
import ru.pelraro.uikit.view.CheckableImageView;
import ru.pelraro.uikit.view.FontTextView;
import ru.pelraro.uikit.view.Fonts;
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.util.DarkThemeUtils;
import ru.pelraro.util.DateFormat;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.analytics.AppMetricsTrackerUtils;
import ru.pelraro.util.asserter.Descriptions;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogBuilder;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.printing.MessagePrinter;
import ru.pelraro.util.printing.PdfPrintAdapter;
import ru.pelraro.util.printing.PdfPrintLoader;
import ru.pelraro.util.printing.PdfPrinter;
import ru.pelraro.util.push.ClearNotificationParams;
import ru.pelraro.util.push.NotificationHandler;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.AccessibilityUtils;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.MemoryUtils;
import ru.pelraro.utils.SdkUtils;
import ru.pelraro.utils.UriUtils;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;
import ru.pelraro.utils.safeutils.PackageManagerUtil;
import ru.pelraro.view.letterview.LetterView;
import ru.pelraro.webcomponent.chrometabs.CustomTab;

/**
 * Implements a long list of host interfaces so that plate delegates, mutations, the view model,
 * JavaScript bridges, dialogs and the footer can all call back into this one fragment; most of
 * those methods forward to a private helper or a delegate field. The fields are declared at the
 * end of the class. Several views are stored under two or three names through chained assignments
 * in onCreateMailView, so a change to one name's assignment has to keep the other names in step.
 */
@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
@SuppressLint("ValidFragment")
@AndroidEntryPoint(AbstractAccessFragment.class)
public class MailViewFragment extends Hilt_MailViewFragment implements AttachmentsAdapter.OnAttachClickListener, MailWebView.ActionModeListener, BubblePopupWindow.BubbleActionsListener, LoaderManager.LoaderCallbacks<String>,
        GetMessageEventCallback,
        MailFooterState.FooterBroker,
        ContentImagesView,
        MessageRenderStatusListener,
        Replyable,
        MailFooterConfiguration.MailFooterContainer, FastReplyPresenter.SmartReplyLoadedListener, SubmitHandlerListener, MailViewMutationHost, DateTimePickerDialog.DateTimePickerObserver, WebEventsInterface.AmpListener, AmpBridge.AmpLoadingListener,
        ToolbarPromoManager.MailView, DialogPromoManager.MailView, MailMessageContentProvider, AbstractPlateDelegate.PlateOwner, AbstractPlateDelegate.PlateViewOwner, ReceiptViewDelegate.AttachOwner, PhishingViewDelegate.PhishingOwner, ParentModeratePlateViewDelegate.ParentModeratePlateOwner, MonetaViewDelegate.MessageCategoryProvider, FileSaver, FragmentPaymentPlatesDelegate.Listener, OnTranslateListener, MailViewViewModel.View, TrustedMailViewDelegate.TrustedMailOwner, MailCategoryFeedbackViewDelegate.CategoryFeedbackOwner, PushPromoViewDelegate.PushPromoDelegateOwner, SnackbarHost {

    /**
     * Names the three address rows of the header. initView looks the row's LetterView up in
     * headerLayout only when getView still returns null, and getView returns the field that the
     * find method filled. The field therefore stays null until onCreateMailView has inflated a
     * header that contains the row, and showAddressesView reports that case instead of drawing.
     */
    public enum LetterViewType {
        TO(com.my.mail.R.string.mailbox_to) {
            @Override
            public void initView(final MailViewFragment fragment) {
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

        /**
         * String resource that showAddressesView writes into the row's label view.
         */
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

    /**
     * Set on both the category plate and its switch icon by bindCategoryView. A tap opens the
     * category dialog with the PLATE view type, which is also the view type the dialog's analytics
     * event reports, unlike the DOTS type sent from the options menu.
     */
    private class ChangeCategoryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showChangeCategoryDialog(Configuration.CategoryChangeBehavior.ViewType.PLATE);
        }
    }

    /**
     * No-op callback for owners that do not implement GetMessageEventCallback, so the pending
     * runnables of GetMessageEvent can always call through without a type or null check on the
     * owner.
     */
    private static class GetMessageEventCallbackStub implements GetMessageEventCallback {

        @Override
        public void onGetMessageError(boolean isRetryPossible) {
        }

        @Override
        public void onAccessDenied() {
        }

        @Override
        public void onGetMessageStarted() {
        }

        @Override
        public void onGetMessageSuccess(MailMessageContent messageContent, @Nullable BannersContent topBannersContent, @Nullable BannersContent bottomBannersContent) {
        }
    }

    /**
     * Serializable access event that loads one message in both FORMATTED_HTML and AMP forms.
     * Outcomes are never delivered inline: each is wrapped in a SerializableRunnable and passed to
     * handleAction, which runs it against whatever getOwner returns at that time, turned into a
     * callback by getFragmentAsInterface.
     */
    @LogConfig(logLevel = Level.D, logTag = "GetMessageEvent")
    public static class GetMessageEvent extends TransitionAccessEvent<AbstractAccessFragment, GetMessageEventCallback, DataManager.OnGetMessageCompleteListener> {
        private static final long serialVersionUID = 9074578488588399815L;
        private final static Log LOG = Log.getLog(GetMessageEvent.class);
        /**
         * Header of the message to load; getHeaderInfo exposes it to callers of the event.
         */
        private final HeaderInfo mHeaderInfo;

        /**
         * When false, a denied folder skips the base class's handling and the owner receives
         * onAccessDenied instead, which applies the ACCESS_DENIED state.
         */
        private final boolean mShowPasswordDialog;

        public GetMessageEvent(@NonNull AbstractAccessFragment fragment, HeaderInfo headerInfo, boolean showPasswordDialog) {
            super(fragment);
            mHeaderInfo = headerInfo;
            mShowPasswordDialog = showPasswordDialog;
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            // Asks the data manager for the message with the MANUAL initiator, handing this event
            // over, then queues the started notification so the owner switches to LOADING_CONTENT
            // while the request runs.
            getDataManagerOrThrow().loadMailMessage(holder, mHeaderInfo, RequestInitiator.MANUAL, this, SelectMailContent.ContentType.FORMATTED_HTML, SelectMailContent.ContentType.AMP);
            handleAction(new OnGetMessageStartedPending());
        }

        @Override
        public void onFolderAccessDenied(AccessCallBack cb, MailBoxFolder folder) {
            // With the dialog allowed, the superclass handles the denied folder. Otherwise the
            // owner is told through a pending runnable and the event is marked logically complete,
            // which is the flag the complete listener checks before it forwards any result.
            if (mShowPasswordDialog) {
                super.onFolderAccessDenied(cb, folder);
            } else {
                handleAction(new OnFolderAccessDeniedPending());
                setLogicallyComplete(true);
            }
        }

        @NonNull
        @Override
        protected DataManager.OnGetMessageCompleteListener getCallHandler(@NonNull AbstractAccessFragment fragment) {
            // A fresh listener per call; it keeps no state of its own and reads
            // isLogicallyComplete only when a result arrives, so the flag's value at that moment
            // decides.
            return createCompleteListener();
        }

        @Override
        public GetMessageEventCallback getFragmentAsInterface(Fragment f) {
            // Falls back to the no-op stub, so queued runnables never need to check the owner's
            // type.
            return f instanceof GetMessageEventCallback ? (GetMessageEventCallback) f : new GetMessageEventCallbackStub();
        }

        private DataManager.OnGetMessageCompleteListener createCompleteListener() {
            return new DataManager.OnGetMessageCompleteListener() {
                @Override
                public void onFailed(boolean isRetryPossible) {
                    // A result arriving while the event is not logically complete is dropped here;
                    // otherwise it is queued for the owner through handleAction.
                    if (isLogicallyComplete()) {
                        handleAction(new OnGetMessageErrorPending(isRetryPossible));
                    }
                }

                @Override
                public void onMessageLoaded(final MailMessageContent mailMessageContent, BannersContent topBannersContent, BannersContent bottomBannersContent) {
                    if (isLogicallyComplete()) {
                        handleAction(new OnGetMessageSuccessPending(topBannersContent, bottomBannersContent, mailMessageContent));
                    }
                }
            };
        }

        /**
         * Each pending class is an inner class of the event and looks its owner up when it runs
         * rather than holding the fragment, which keeps it serializable together with the event.
         */
        private class OnFolderAccessDeniedPending implements SerializableRunnable {

            private static final long serialVersionUID = 2828645178678382091L;

            @Override
            public void run() {
                getFragmentAsInterface(getOwner()).onAccessDenied();
            }
        }

        private class OnGetMessageStartedPending implements SerializableRunnable {

            private static final long serialVersionUID = 2237817037150862987L;

            @Override
            public void run() {
                getFragmentAsInterface(getOwner()).onGetMessageStarted();
            }
        }

        private class OnGetMessageErrorPending implements SerializableRunnable {

            private static final long serialVersionUID = -4970961458129144187L;

            private boolean mIsRetryPossible;

            /**
             * The retry flag is stored inside the runnable so it travels with the event if the
             * event is serialized before it runs.
             */
            OnGetMessageErrorPending(boolean isRetryPossible) {
                mIsRetryPossible = isRetryPossible;
            }

            @Override
            public void run() {
                // The owner sees the error first; onEventComplete then ends the event, so no later
                // result is expected from it.
                getFragmentAsInterface(getOwner()).onGetMessageError(mIsRetryPossible);
                onEventComplete();
            }
        }

        /**
         * Carries the loaded content and both banner contents, either of which may be null, to the
         * owner's onGetMessageSuccess, then ends the event the same way the error runnable does.
         */
        private class OnGetMessageSuccessPending implements SerializableRunnable {

            private static final long serialVersionUID = -4970961458129144187L;
            private final MailMessageContent mMailMessageContent;
            @Nullable
            private final BannersContent mTopBannersContent;
            @Nullable
            private final BannersContent mBottomBannersContent;
            private transient Command<?, ?> cmd;

            OnGetMessageSuccessPending(@Nullable BannersContent topBannersContent, @Nullable BannersContent bottomBannersContent, MailMessageContent mailMessageContent) {
                mMailMessageContent = mailMessageContent;
                mTopBannersContent = topBannersContent;
                mBottomBannersContent = bottomBannersContent;
            }

            @Override
            public void run() {
                getFragmentAsInterface(getOwner()).onGetMessageSuccess(mMailMessageContent, mTopBannersContent, mBottomBannersContent);
                onEventComplete();
            }
        }

        public HeaderInfo getHeaderInfo() {
            return mHeaderInfo;
        }

        @Override
        public void handle(DataManager.Call<DataManager.OnGetMessageCompleteListener> call) {
            // Answers a data-manager call with the same kind of listener getCallHandler builds, so
            // results take one path whichever way the call is wired.
            call.call(createCompleteListener());
        }

        @Override
        public boolean onCancelled() {
            // Returns true unconditionally when the event is cancelled.
            return true;
        }
    }

    /**
     * Keys for the sections the footer configuration holds. Every constant except BLANK_FRAME adds
     * its view through the default delegate; BLANK_FRAME uses the blank-frame delegate instead.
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
     * Remembers the last cloud save request so the retry action can repeat it: a folder name alone
     * stands for all attachments of the message, a name with an attach for that one attach only.
     */
    private static class SaveToCloudArguments {
        @NonNull
        private final String fileName;

        @Nullable
        private final Attach attach;

        private SaveToCloudArguments(@NonNull String fileName, @Nullable Attach attach) {
            this.fileName = fileName;
            this.attach = attach;

        }

        public static SaveToCloudArguments ofName(@NonNull String fileName) {
            return new SaveToCloudArguments(fileName, null);
        }

        public static SaveToCloudArguments ofNameAndAttach(@NonNull String fileName, @NonNull Attach attach) {
            return new SaveToCloudArguments(fileName, attach);
        }

        @Nullable
        public Attach getAttach() {
            return attach;
        }

        @NonNull
        public String getName() {
            return fileName;
        }

    }

    /**
     * Lifecycle and content states of the fragment. apply runs when a state becomes current
     * through applyStateNow. onViewCreated, onResume and onPause hold the lifecycle work shared by
     * most states; individual constants extend it or, in INITIALIZATION_ERROR, replace it.
     */
    public enum State {
        /**
         * Set by the field initializer and again by the constructor; onCreateMailView moves from
         * here to INITIALIZATION_FINISHED the first time a view is built.
         */
        INITIALIZATION_STARTED {
            @Override
            void apply(final MailViewFragment mailViewFragment) {
                // do nothing
            }
        },
        INITIALIZATION_FINISHED {
            @Override
            public void onViewCreated(final MailViewFragment mailViewFragment) {
                super.onViewCreated(mailViewFragment);
                if (mailViewFragment.pendingState == null && mailViewFragment.messageContent == null) {
                    mailViewFragment.updateHeader(false);
                    mailViewFragment.setActionButtonsEnabled(mailViewFragment.headerInfo.isComparableWithMailMessage());
                }
            }

            @Override
            void apply(final MailViewFragment mailViewFragment) {
                mailViewFragment.hideAccessDenied();
            }
        },
        /**
         * Entered from onViewDestroyed. Its overrides replace the shared lifecycle work with
         * logging, so nothing touches the destroyed views, and applyPendingState drops the
         * requested state instead of applying it or storing it. onCreateMailView only advances
         * from INITIALIZATION_STARTED, so a later view does not leave this state through that
         * path.
         */
        INITIALIZATION_ERROR {
            @Override
            public void onViewCreated(final MailViewFragment mailViewFragment) {
                log.d("INITIALIZATION_ERROR, onViewCreated");
            }

            @Override
            public void onResume(final MailViewFragment mailViewFragment) {
                log.d("INITIALIZATION_ERROR, onResume");
            }

            @Override
            public void onPause(final MailViewFragment mailViewFragment) {
                log.d("INITIALIZATION_ERROR, onPause");
            }

            @Override
            void apply(final MailViewFragment mailViewFragment) {
                // do nothing
            }

            @Override
            public void applyPendingState(final MailViewFragment mailViewFragment, final State pendingState) {
                log.d("INITIALIZATION_ERROR, applyPendingState");
            }
        },
        /**
         * Clears the error and access-denied blocks and shows the body area while the message
         * loads.
         */
        LOADING_CONTENT {
            @Override
            void apply(final MailViewFragment mailViewFragment) {
                mailViewFragment.hideAccessDenied();
                mailViewFragment.showContentView();
            }
        },
        /**
         * Renders the loaded message, refreshes the footer, fast reply and plate mutations, then
         * moves straight on to RENDERED.
         */
        LOADED_CONTENT_OK {
            @Override
            void apply(final MailViewFragment mailViewFragment) {
                mailViewFragment.showContentView();
                // Content whose id differs from the header's message id is discarded after the
                // sender update and reported, so renderMessage below returns without binding a
                // message that does not belong to this header.
                if(mailViewFragment.messageContent != null) {
                    mailViewFragment.viewModel.updateSender(mailViewFragment.messageContent.getFrom());
                    if (!mailViewFragment.messageContent.getId().equals(mailViewFragment.headerInfo.getMailMessageId())) {
                        MailAppDependencies.analytics(mailViewFragment.getContext()).onMailViewSettingContentNull();
                        mailViewFragment.messageContent = null;
                    }
                }
                // The from/to block becomes visible before renderMessage binds the header to it.
                mailViewFragment.blockContainer.setVisibility(View.VISIBLE);
                mailViewFragment.showDkimView();
                mailViewFragment.hideAccessDenied();
                mailViewFragment.renderMessage();
                mailViewFragment.updateFooter();
                // The listener learns the message id only after rendering and the footer update
                // have run.
                mailViewFragment.mailViewListener.onMessageLoaded(mailViewFragment.headerInfo.getMailMessageId());
                mailViewFragment.toggleButton.setEnabled(true);
                mailViewFragment.showFastReply();
                // Applies the fresh mutation list from createMutations; showProtectedFolderMessage
                // removes the same set when the folder turns out to be protected.
                MutationKt.applyMutations(mailViewFragment.createMutations());

                // RENDERED is applied at once rather than through applyState, so isMessageShown
                // and the promo checks already hold when auto translation starts on the next line.
                mailViewFragment.applyStateNow(RENDERED);
                mailViewFragment.maybeAutoTranslate();
            }
        },
        RENDERED {
            @Override
            void apply(final MailViewFragment mailViewFragment) {
                //do nothing
            }
        },
        /**
         * hasLoadError, set by setLoadError just before this state is applied, decides whether the
         * access-denied block appears together with the failure view.
         */
        LOAD_ERROR() {
            @Override
            void apply(final MailViewFragment mailViewFragment) {
                mailViewFragment.showLoadFailure(mailViewFragment.hasLoadError);
            }
        },
        /**
         * Replaces the header content with the protected-folder message and hides the body.
         */
        ACCESS_DENIED() {
            @Override
            void apply(final MailViewFragment mailViewFragment) {
                mailViewFragment.showProtectedFolderMessage();
            }
        };

        /**
         * While resumed the state applies at once; otherwise it waits in pendingState until
         * onResume applies it. A second call before resume overwrites the first, so only the
         * latest requested state is ever applied.
         */
        public void applyPendingState(final MailViewFragment mailViewFragment, State pendingState) {
            if(mailViewFragment.isResumed()) {
                mailViewFragment.applyStateNow(pendingState);
            } else {
                mailViewFragment.pendingState = pendingState;
            }
        }

        abstract void apply(final MailViewFragment mailViewFragment);

        /**
         * Shared resume work: reloads the folder's actions, registers the toolbar scroll listener
         * again, resumes the web view only once content exists, and tells the listener the view
         * resumed.
         */
        public void onResume(final MailViewFragment mailViewFragment) {
            mailViewFragment.loadFolderActions();
            mailViewFragment.setupToolbar();
            if (mailViewFragment.messageContent != null) {
                mailViewFragment.webView.onResume();
            }
            mailViewFragment.mailViewListener.onMailViewResumed();
        }

        /**
         * Shared pause work; INITIALIZATION_ERROR replaces it with logging.
         */
        public void onPause(final MailViewFragment mailViewFragment) {
            mailViewFragment.webView.onPause();
        }

        /**
         * Starts observing the header and the money-attachment table; content kept from an earlier
         * view is rendered again through LOADED_CONTENT_OK, which waits in pendingState if the
         * fragment is not resumed yet.
         */
        public void onViewCreated(final MailViewFragment mailViewFragment) {
            mailViewFragment.observeHeaderInfo();
            mailViewFragment.dataManager.registerObserver(mailViewFragment.resourceObserver);
            if (mailViewFragment.messageContent != null) {
                mailViewFragment.applyState(LOADED_CONTENT_OK);
            }
            mailViewFragment.notifyMailListener();
        }
    }

    /**
     * Scroll analytics. sendScrollAnalytics offers each scroll to both constants, and each sends
     * its event on every call where its threshold is met.
     */
    enum ScrollAnalyticEvent {
        MESSAGE_VIEW_SCROLL {
            @Override
            public void sendEventIfNeeded(int scrollY, int maxScrollY, final MailViewFragment mailViewFragment) {
                // Fires once the scroll reaches the maximum. Example: with a maximum of 1200, a
                // scroll of 1200 sends and 1199 does not; when trackScrollPosition finds that the
                // content fits, the maximum is 0 and any position sends.
                if (mailViewFragment.analyticsEventListener != null && mailViewFragment.isAtLeast(scrollY, maxScrollY)) {
                    mailViewFragment.analyticsEventListener.onAnalyticsEvent(AnalyticEventId.MESSAGE_VIEW_SCROLL,
                            new MessageViewScrollAnalyticEvent(), mailViewFragment.headerInfo.getMailMessageId());
                }
            }
        },
        MESSAGE_VIEW_SMART_REPLY_SHOWN {
            private boolean isSmartReplyReached(int scrollY, int maxScrollY, final MailViewFragment mailViewFragment) {
                return mailViewFragment.isAtLeast(scrollY, getSmartReplyScrollPosition(maxScrollY, mailViewFragment));
            }

            // scroll position at which the smart reply block becomes visible in the footer
            private int getSmartReplyScrollPosition(int maxScrollY, final MailViewFragment mailViewFragment) {
                // Example: a maximum scroll of 2000, a footer 600 tall and a smart reply section
                // with top 100 and height 80 give an offset of 140, so the position is 2000 - (600
                // - 140) = 1540 and the event fires from a scroll of 1540.
                return maxScrollY - (mailViewFragment.footerConfiguration.getFooterView().getHeight()
                        - mailViewFragment.getSmartReplyOffset());
            }

            @Override
            public void sendEventIfNeeded(int scrollY, int maxScrollY, final MailViewFragment mailViewFragment) {
                // Sends only when smart reply is enabled for the message; the event records
                // whether a staged reply exists and whether a reply is pending.
                if (mailViewFragment.analyticsEventListener != null && mailViewFragment.isSmartReplyEnabled()
                        && isSmartReplyReached(scrollY, maxScrollY, mailViewFragment)) {
                    mailViewFragment.analyticsEventListener.onAnalyticsEvent(AnalyticEventId.MESSAGE_VIEW_SMART_REPLY_SHOWN,
                            new SmartReplyShownAnalyticEvent(mailViewFragment.isSmartReplyAvailable(),
                                    mailViewFragment.isSmartReplyPending()),
                            mailViewFragment.headerInfo.getMailMessageId());
                }
            }
        };

        public abstract void sendEventIfNeeded(int scrollY, int maxScrollY, MailViewFragment mailViewFragment);
    }

    /**
     * Hosts the bottom banner as the BOTTOM_AD_BAR footer section and measures its visibility
     * through the footer's view bounds.
     */
    private class BottomAdBlockProvider implements ReadEmailAdAdapter.AdHostProvider {
        private final int bottomPadding =
                getResources().getDimensionPixelSize(com.my.mail.R.dimen.bottom_banner_vertical_padding);

        @Override
        public void registerScrollListener(BannerArbiterBinder binder) {
            // The scroll listener sits at the BOTTOM_AD_BLOCK position of the registry and reports
            // for the MESSAGEBELOW location.
            scrollRegistry.register(ScrollRegistry.Position.BOTTOM_AD_BLOCK,
                    new BottomBarAdBlockScrollListener(getContext(), AdLocation.Type.MESSAGEBELOW, binder));
        }

        @Override
        public void showBanner(BannersAdapterOld.StaticBannerHolder holder) {
            footerConfiguration.addSection(holder.rootView, FooterSections.BOTTOM_AD_BAR);
            // Adding a footer section here also resets the footer's bottom offset to the FAB area
            // height, as showSmartReplies and showDfpAdBanner do for their sections.
            footerConfiguration.setBottomOffset(getFabAreaHeight());
        }

        @Override
        public void removeBanner() {
            footerConfiguration.removeSection(FooterSections.BOTTOM_AD_BAR);
        }

        @Override
        public void applyBannerStyle(ReadEmailAdAdapter.BannerType bannerType, BannersAdapterOld.StaticBannerHolder holder) {
            // Default banners get their divider at the top; the big banner types get a transparent
            // background; other types keep the style they were bound with.
            if (bannerType == ReadEmailAdAdapter.BannerType.DEFAULT_BANNER) {
                MailsBannerView bannerView = holder.rootView.findViewById(com.my.mail.R.id.item_view_base_internal);
                bannerView.setDividerAlignment(AbstractMailsItemView.DividerAlignment.TOP);
            } else if (bannerType == ReadEmailAdAdapter.BannerType.BIG_GOOGLE_BANNER ||
                bannerType == ReadEmailAdAdapter.BannerType.BIG_RB_BANNER ||
                bannerType == ReadEmailAdAdapter.BannerType.BIG_MY_TARGET_BANNER) {
                holder.rootView.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
            }
        }

        @Override
        public boolean isHostAttached() {
            return isAdded();
        }

        @Override
        public OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction> createClickListener() {
            return new OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction>() {
                @Override
                public void onBannerItemClick(BannersAdapterOld.BannerHolder holder, TrackAction action) {
                    // A click opens the ad for MESSAGEBELOW, the bottom banner's location.
                    openBannerAd((BannersAdapterOld.StaticBannerHolder) holder, AdLocation.Type.MESSAGEBELOW);
                }
            };
        }
    }

    /**
     * Visibility tracking for the top banner, which sits at the bottom of the header above the
     * body.
     */
    private class TopBarAdBlockScrollListener extends AdBlockScrollListener {

        TopBarAdBlockScrollListener(Context context,
                                    AdLocation.Type adLocationType,
                                    BannerArbiterBinder bannerArbiterBinder) {
            super(context, adLocationType, bannerArbiterBinder);
        }

        @Override
        void computeBannerBounds(BannersAdapterOld.BannerHolder holder, RectF tempRect) {
            // Bounds are the header's bottom strip of banner height, both edges clamped to
            // 0..viewport height. Example: header bottom 900, banner 250 tall and a viewport of
            // 800 give a top of min(650, 800) = 650 and a bottom of min(900, 800) = 800.
            int viewPortBottom = messageContainer.getHeight();
            tempRect.set(headerLayout.getLeft(),
                    Math.max(0, Math.min(headerLayout.getBottom() - holder.itemView.getHeight(), viewPortBottom)),
                    headerLayout.getRight(),
                    Math.max(0, Math.min(headerLayout.getBottom(), viewPortBottom)));
        }
    }

    private class BottomBarAdBlockScrollListener extends AdBlockScrollListener {

        BottomBarAdBlockScrollListener(Context context,
                                       AdLocation.Type adLocationType,
                                       BannerArbiterBinder bannerArbiterBinder) {
            super(context, adLocationType, bannerArbiterBinder);
        }

        @Override
        void computeBannerBounds(BannersAdapterOld.BannerHolder holder, RectF tempRect) {
            // The footer configuration knows where the banner view sits inside the footer, so it
            // fills the rectangle.
            footerConfiguration.getViewBounds(holder.itemView, tempRect);
        }
    }

    /**
     * Each scroll asks the impression handler to check the banner; returning LISTENING keeps the
     * listener registered for every later scroll.
     */
    private static class AdScrollListener implements ScrollRegistry.OnScrollListener {
        @NonNull
        private GoogleMessageBannerBinder.ImpressionHandler impressionHandler;

        AdScrollListener(@NonNull GoogleMessageBannerBinder.ImpressionHandler impressionHandler) {
            this.impressionHandler = impressionHandler;
        }

        @Override
        public ScrollRegistry.ListenerState onScrolled(MailMessageContainer container, int dx, int dy) {
            impressionHandler.checkImpression();
            return ScrollRegistry.ListenerState.LISTENING;
        }
    }

    /**
     * Called with the destination the user picked, through saveToUri or saveToPath.
     */
    private interface SaveAsCallback {
        void onUriSelected(Uri uri);
    }

    private class AttachSaveAsCallback implements SaveAsCallback {
        private final AttachInformation attachInformation;

        AttachSaveAsCallback(AttachInformation attachInformation) {
            this.attachInformation = attachInformation;
        }

        @Override
        public void onUriSelected(Uri uri) {
            // Saves this one attachment of the current message; messageContent must still be set
            // when the destination arrives.
            viewModel.saveAttachments(
                    Collections.singletonList(attachInformation),
                    messageContent.getId(),
                    accountEmail,
                    uri);
        }
    }

    private class MessageViewedAnalyticsScrollListener implements ScrollRegistry.OnScrollListener {

        @Override
        public ScrollRegistry.ListenerState onScrolled(MailMessageContainer container, int dx, int dy) {
            if (analyticsEventListener != null) {
                // The offset is the container's current scroll plus this event's dy, checked
                // against the container's maximum by both scroll analytics events.
                int offset = messageContainer.getScrollContainerY() + dy;
                int maxOffset = container.getMaxScrollContainerY();
                sendScrollAnalytics(offset, maxOffset);
            }
            return ScrollRegistry.ListenerState.LISTENING;
        }
    }

	private final class ToggleFlagUnflagListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Clicks that arrive after the fragment left its activity are ignored.
			if (MailViewFragment.this.getActivity() == null) {
				return;
			}

			toggleFlag();
		}
	}

	private final class ReadUnreadAction implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (MailViewFragment.this.getActivity() == null) {
				return;
			}

			toggleReadState();
		}
	}

    /**
     * Web view client used for the PDF path. The fragment is held only through a weak reference
     * and onDetach clears it, so a page that finishes loading after the fragment is gone does
     * nothing.
     */
    private static class PdfPrintWebViewClient extends WebViewClient {
        private final WeakReference<MailViewFragment> fragmentRef;

        @Override
        public void onPageFinished(WebView view, String url) {
            log.d("PdfPrintWebViewClient onPageFinished");
            MailViewFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            // The loaded page is turned into a print adapter, which startPrint hands to the PDF
            // loader.
            fragment.startPrint(view.createPrintDocumentAdapter());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the web view load every URL itself instead of handing it to
            // another app.
            return false;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, final String url) {
            // Any URL ending in print_logo.png is served from the app's assets while the fragment
            // is there. If the asset cannot be opened, null is returned and the WebView loads the
            // URL normally.
            final Context context = getFragmentContext();
            if (url.endsWith("print_logo.png") && context != null) {
                WebResourceResponse response = null;
                try {
                    InputStream stream = context.getAssets().open("print_logo.png");
                    response = new WebResourceResponse("image/*", "UTF-8", stream);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return response;
            }
            return super.shouldInterceptRequest(view, url);
        }

        private Context getFragmentContext() {
            MailViewFragment mailViewFragment = fragmentRef.get();
            if (mailViewFragment == null) {
                return null;
            }
            // Returns the application context the fragment stored in onCreate, which outlives the
            // fragment's activity.
            return mailViewFragment.getAppContext();
        }

        private PdfPrintWebViewClient(MailViewFragment mailViewFragment) {
            this.fragmentRef = new WeakReference<>(mailViewFragment);
        }

        public void clearFragmentRef() {
            // Called from onDetach so the client stops reaching the fragment.
            fragmentRef.clear();
        }
    }

    /**
     * Added to the action bar once in onCreateOptionsMenu and removed in onDestroyOptionsMenu;
     * showing the menu also records an option-menu view.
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
     * Retry action of the save-to-cloud error snackbar. It replays the request stored last by
     * saveAttachToCloud or saveAttachmentsToCloud and does nothing before either has run.
     */
    private class SaveToCloudConfiguration implements View.OnClickListener {

        @Nullable
        private SaveToCloudArguments mArguments;

        @Override
        public void onClick(View view) {
            if (mArguments != null) {
                String dataCloudPath = mArguments.getName();
                Attach currentAttach = mArguments.getAttach();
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

        /**
         * Hands the snackbar this same instance, so the retry uses whatever arguments are current
         * when it is tapped.
         */
        View.OnClickListener asClickListener() {
            return this;
        }
    }

    /**
     * Hosts the top banner inside topAdContainer, replacing whatever view was there.
     */
    private class TopAdBlockProvider implements ReadEmailAdAdapter.AdHostProvider {

        @Override
        public void registerScrollListener(BannerArbiterBinder binder) {
            // Registers at the TOP_AD_BLOCK position of the registry for the MSG_BODY location.
            scrollRegistry.register(ScrollRegistry.Position.TOP_AD_BLOCK, new TopBarAdBlockScrollListener(getContext(),
                    AdLocation.Type.MSG_BODY, binder));
        }

        @Override
        public void showBanner(BannersAdapterOld.StaticBannerHolder holder) {
            topAdContainer.removeAllViews();
            holder.rootView.setLayoutParams(createLayoutParams());
            topAdContainer.addView(holder.rootView);
            // The container becomes visible here; showTopAd hides it when no top banner is
            // allowed.
            topAdContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void applyBannerStyle(ReadEmailAdAdapter.BannerType bannerType, BannersAdapterOld.StaticBannerHolder holder) {
        }

        private ViewGroup.LayoutParams createLayoutParams() {
            return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        @Override
        public void removeBanner() {
            topAdContainer.removeAllViews();
        }

        @Override
        public boolean isHostAttached() {
            return isAdded();
        }

        @Override
        public OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction> createClickListener() {
            return new OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction>() {
                @Override
                public void onBannerItemClick(BannersAdapterOld.BannerHolder holder, TrackAction action) {
                    onBannerClicked((BannersAdapterOld.StaticBannerHolder) holder);
                }
            };
        }
    }

    private static final Log log = Log.getLog(MailViewFragment.class);

    private View headerExtraView;

    /**
     * mWebView and mMailBody are set in the same assignment as webView in onCreateMailView,
     * mFromView with fromView in addAddressViews, and mCallback with mailViewListener in onAttach.
     */
    private MailWebView mWebView;
	private View mMailBody;
	private TextView mFromView;
	private MailViewListener mCallback;

    /**
     * Holds what to save while the user picks a destination: one attachment or a body image.
     * deliverUri runs the callback set last; with none set yet it does nothing.
     */
    private class SaveAsActionConfiguration {

        private SaveAsCallback callback;

        void deliverUri(@Nullable Uri uri) {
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
	 * Tells the toolbar animator when to hide the toolbar: when this is not the current mail
	 * fragment, or when the scroll is neither within one minimum toolbar height of the top nor
	 * within one of the bottom.
	 */
	private class ToolBarShowRule implements ToolBarAnimator.ShowRule
	{

		@Override
		public boolean isHidden()
		{
			return !isCurrentFragment() || (!isAtTop() && !isAtBottom());
		}

		public boolean isAtTop()
		{
			// Example: with a minimum toolbar height of 56 px, a scroll of 40 counts as the top
			// and a scroll of 56 does not.
			return messageContainer.getScrollContainerY() < getMinToolbarHeight(messageContainer.getContext());
		}

		private int getMinToolbarHeight(Context context)
		{
			return context.getResources().getDimensionPixelSize(R.dimen.toolbar_min_height);
		}

		public boolean isAtBottom()
		{
			// Example: a maximum scroll of 2000 and a minimum height of 56 make every scroll above
			// 1944 count as the bottom.
			return messageContainer.getMaxScrollContainerY() - getMinToolbarHeight(messageContainer.getContext()) < messageContainer.getScrollContainerY();
		}
	}

    private class BodyImageSaveAsCallback implements SaveAsCallback {
        private final String imageUrl;

        public BodyImageSaveAsCallback(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        @Override
        public void onUriSelected(Uri uri) {
            // Saves the body image under the current header's account with the file name
            // attach.png.
            viewModel.saveBodyImage(
                    getCurrentHeaderInfo().getAccountName(),
                    imageUrl,
                    uri,
                    "attach.png"
            );
        }
    }


	private class BubbleClickListener implements View.OnClickListener {

        private final AddressViewModel addressModel;

        private BubbleClickListener(AddressViewModel addressModel) {
            this.addressModel = addressModel;
        }

        /**
         * A tap records analytics and opens the contact card; a cancelled return under
         * CONTACT_INFO refreshes the sender view.
         */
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
         * A long press shows the address popup and consumes the event by returning true, so no
         * click follows it.
         */
        @Override
		public boolean onLongClick(View v) {
			trackContactLongTap();
			showAddressPopup(v, addressModel);
			return true;
		}

	}

    /**
     * Supplies the image loading policy text for analytics and aborts logging when the flag is set.
     */
    static class LoadingPolicyEvaluator implements LogEvaluator<String> {

        /**
         * flagAndText comes from getImagesState: whether images are already shown, paired with the
         * loading policy text.
         */
        public LoadingPolicyEvaluator(Pair<Boolean, String> flagAndText) {
            this.flagAndText = flagAndText;
        }

        private Pair<Boolean, String> flagAndText;

        /**
         * Set by evaluate when the flag is true. Callers call evaluate first and abort afterwards,
         * so once images are shown the visibility event is not sent.
         */
        private boolean aborted = false;

        @Override
        public String evaluate(String m) {
            if (flagAndText.first) {
                aborted = true;
            }
            return flagAndText.second;
        }

        @Override
        public boolean abort() {
            return aborted;
        }
    }

    public static class MailMessageContainerOnScrollListener implements ScrollRegistry.OnScrollListener {

        /**
         * Forwards each vertical scroll step to the toolbar's inner scroll listener, which moves
         * the toolbar.
         */
        private final ToolBarAnimator.InnerScrollListener innerScrollListener;

        public MailMessageContainerOnScrollListener(Context context, ToolBarAnimator.InnerScrollListenerDelegate delegate) {
            this.innerScrollListener = new ToolBarAnimator.InnerScrollListener(context, delegate);
        }

        @Override
        public ScrollRegistry.ListenerState onScrolled(MailMessageContainer container, int dx, int dy) {
            innerScrollListener.onScroll(dy);
            return ScrollRegistry.ListenerState.LISTENING;
        }
    }

    /**
     * Builds fragments together with their arguments.
     */
    private static final class FragmentsFactory {
        private static MailViewFragment create(HeaderInfo mailHeaderInfo) {
            // A null header, or any folder id other than the sent folder's, yields the base fragment. Only
            // that exact id yields MailViewSentFragment.
            return mailHeaderInfo != null && mailHeaderInfo.getFolderId() == FolderMatcher.SENT ? new MailViewSentFragment() : new MailViewFragment();
        }

        private static MailViewFragment createPrimary(@NotNull HeaderInfo headerInfo, boolean isPrimaryFragment) {
            Bundle arguments = new Bundle();
            // The keys match what readArguments reads back in onCreate.
            arguments.putParcelable("extra_mail_header_info", headerInfo);
            arguments.putBoolean("extra_is_primary_fragment", isPrimaryFragment);
            MailViewFragment fragment = FragmentsFactory.create(headerInfo);
            fragment.setArguments(arguments);
            return fragment;
        }

        private static MailViewFragment createSecondary(@NotNull HeaderInfo headerInfo) {
            // A secondary fragment is a primary one created with the flag false.
            return createPrimary(headerInfo, false);
        }
    }

    private void addToContacts() {
        MetaContact contact = getMetaContact();
        // Runs only with a parsed meta contact and the contacts permission;
        // onRequestPermissionsResult calls this for every permission result and relies on this
        // check. Name and phone are added only when non-empty, and the result returns under
        // ADD_CONTACT.
        if (contact == null || !Permission.READ_CONTACTS.isGranted(getActivity())) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, contact.getEmail());
        if (!TextUtils.isEmpty(contact.getName())) {
            intent.putExtra(ContactsContract.Intents.Insert.NAME, contact.getName());
        }
        if (!TextUtils.isEmpty(contact.getPhone())) {
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, contact.getPhone());
        }
        intent.putExtra("finishActivityOnSaveCompleted", true);

        launchForResult(intent, RequestCode.ADD_CONTACT);
    }

    private View getChangeCategoryNotice() {
        // The CHANGE_CATEGORY_DLG tag lets repeated calls reuse one notice and lets
        // isChangeCategoryDialogVisible find it; a new notice is placed first in the container.
        View result = noticeContainer.findViewWithTag("CHANGE_CATEGORY_DLG");
        if (result == null) {
            result = LayoutInflater.from(getActivity()).inflate(R.layout.change_category_notice, noticeContainer, false);
            result.setTag("CHANGE_CATEGORY_DLG");
            noticeContainer.addView(result, 0);
        }
        return result;
    }

    private void markUnflagged() {
        // Goes through the view model with an editor for the thread or the single message, as
        // createEditorFactory decides.
        viewModel.markMessage(createEditorFactory(), MarkOperation.FLAG_UNSET);

        MailAppDependencies.analytics(getContext()).messageAction("MarkUnflag", isThreadEnabled(),
                getMailMessageId(), getAccount());
    }

    private void chooseCloudFolderForAttach(@NonNull final Attach attach) {
        // The folder chooser is used only when the feature exists and the cloud config enables it;
        // otherwise the attach goes straight to the default folder name.
        CloudFolderChooserFeature feature = Features.Companion.get(CloudFolderChooserFeature.class);
        boolean isFeatureEnableInCommonConfig = getConfiguration().getCloudConfig().isSaveFolderChooserEnabled();

        if (feature == null || !isFeatureEnableInCommonConfig) {
            saveAttachToCloud(getString(R.string.cloud_folder_to_save), attach);
        } else {
            Intent intent = feature.createChooserIntent(requireContext());
            // The attach travels inside the chooser intent under the one-attach request code.
            intent.putExtra("EXTRA.HIDDEN.ATTACH", attach);
            launchForResult(intent, RequestCode.GET_CLOUD_PATH_FOR_ONE_ATTACH);
        }
    }

    /**
     * Falls back from AMP: stops and blanks the page, turns ampEnabled off and renders the
     * formatted HTML body. The AMP loading-error analytics is sent even when there is no web view
     * or the reset threw.
     */
    private void resetAmpWebView() {
        try {
            if (webView != null) {
                webView.stopLoading();
                // The mixed content mode is set back from the configuration, since
                // setupWebInterfaces switched it to compatibility mode for AMP.
                webView.getSettings().setMixedContentMode(getMixedContentMode());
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

    private void fillImageMenu(@NonNull WebViewMenu.Creator creator, @NonNull String imageName,
                                 @NonNull String src, int type) {
        // Link actions come first, then the four image actions, all carrying the image address as
        // their extra.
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
        // A missing block is only reported to analytics; the options menu is rebuilt either way.
        if(accessDeniedBlock == null) {
            MailAppDependencies.analytics(getAppContext()).viewIsNull("mAccessDeniedBlock");
        } else {
            accessDeniedBlock.setVisibility(View.GONE);
        }
        updateOptionsMenu();
    }

    private void markUnread() {
        viewModel.markMessage(createEditorFactory(), MarkOperation.UNREAD_SET);
        MailAppDependencies.analytics(getContext()).messageAction("MarkUnread", isThreadEnabled(), getMailMessageId(), getAccount());
    }

    private void chooseCloudFolderForAttaches() {
        // Same choice as for one attach; the chooser's result returns under
        // GET_CLOUD_PATH_FOR_ATTACHES.
        CloudFolderChooserFeature feature = Features.Companion.get(CloudFolderChooserFeature.class);
        boolean isFeatureEnableInCommonConfig = getConfiguration().getCloudConfig().isSaveFolderChooserEnabled();

        if (feature == null || !isFeatureEnableInCommonConfig) {
            saveAttachmentsToCloud(getString(R.string.cloud_folder_to_save));
        } else {
            launchForResult(feature.createChooserIntent(requireContext()), RequestCode.GET_CLOUD_PATH_FOR_ATTACHES);
        }
    }

    private void requestMessageAds() {
        // Called from onPause while a banner holder exists, so the message ad request is repeated
        // when the screen is left.
        CommonDataManager.from(getAppContext()).getAdsManager().forLocation(AdLocation.Type.MESSAGE).request();
    }

    private void fillLinkAndImageMenu(@NonNull WebViewMenu.Creator creator, @NonNull String linkName,
                                        @NonNull String linkAddress, int type) {
        // Like fillImageMenu but with only the open-link item and no copy or share link items.
        creator.setTitle(linkName);
        creator.addItem(R.id.action_link_open, R.string.action_link_open, linkAddress, type);
        creator.addItem(R.id.action_image_save, R.string.action_image_save, linkAddress, type);
        creator.addItem(R.id.action_image_save_as, R.string.action_image_save_as, linkAddress, type);
        creator.addItem(R.id.action_image_share, R.string.action_image_share, linkAddress, type);
        creator.addItem(R.id.action_image_open, R.string.action_image_open, linkAddress, type);
    }

    private void saveAttachesToDownloads() {
        // Saves file, link and cloud attachments, not money ones, to the public downloads
        // destination; nothing happens without content or a context.
        if (messageContent != null) {
            Context context = getContext();
            if (context == null) {
                return;
            }
            Uri destinationOnPublicFolder = DestinationToDownloads.getDownloadsUri(context);
            viewModel.saveAttachments(collectAttachments(), getHeaderInfo().getMailMessageId(), accountEmail, destinationOnPublicFolder);
        }
    }

    private void addLinkMenuItems(@NonNull WebViewMenu.Creator creator, @NonNull String linkAddress, int type) {
        // All three link items carry the link address and the hit type, which
        // onWebMenuItemSelected reads back.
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
     * Mixed content mode is set after setupWebView(WebView), so getMixedContentMode decides it whatever that
     * call left. Requires an attached activity for the host provider that supplies the user agent.
     */
    private void setupWebView() {
        setupWebView(webView);
        webView.getSettings().setMixedContentMode(getMixedContentMode());
        // The user agent comes from a host provider built on the application context.
        PreferenceHostProvider schemeProvider =
                new PreferenceHostProvider(getActivity().getApplicationContext(), "new_mail_api",
                        R.string.new_mail_api_default_scheme, R.string.new_mail_api_default_host);
        webView.getSettings().setUserAgentString(schemeProvider.getUserAgent());
        // Console messages from the page are logged and then left to the default handling.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage message) {
                log.d("Console message: " + message.message());
                return super.onConsoleMessage(message);
            }
        });
        // Registered so a long press on the body reaches onCreateContextMenu.
        registerForContextMenu(webView);
    }

    private void saveAsPdf() {
        // Used below Android P; on P and newer the same menu item prints instead. The access
        // checker is built from the data manager's mailbox context.
        viewModel.saveMessageAsPdf(getMailMessageId(), getHeaderInfo().getFolderId(), DirectoryRepository.from(getAppContext()), new MailboxAccessChecker(getAppContext(), dataManager.getMailboxContext(), dataManager));
        MailAppDependencies.analytics(getContext()).messageAction("SaveAsPdf", isThreadEnabled(), getMailMessageId(), getAccount());
    }

    private void addEmailMenuItems(WebViewMenu.Creator webViewMenuCreator,
                                   String email, int selectionType) {
        // Copy, send and search items, each carrying the address as its extra.
        webViewMenuCreator.addItem(R.id.action_email_copy, R.string.action_email_copy, email, selectionType);
        webViewMenuCreator.addItem(R.id.action_email_send, R.string.action_email_send, email, selectionType);
        webViewMenuCreator.addItem(R.id.action_email_find, R.string.action_email_find, email, selectionType);
    }

    private MailViewFragment getCurrentMailFragment() {
        // The host activity must implement CurrentMailViewFragmentInterface; while detached the
        // answer is null. isCurrentFragment compares the answer with this instance.
        return isAdded() ? ((CurrentMailViewFragmentInterface) getActivity()).getCurrentMailViewFragment() : null;
    }

    private void toggleDarkMode() {
        try {
            // The flag flips before the web view call, so the new value is what
            // getDarkThemeEnabled reports to both the web view and the analytics event.
            darkTheme = !darkTheme;
            // Exceptions thrown by the WebView while switching the theme are routed to
            // onWebViewError instead of crashing.
            webView.toggleDarkTheme(getContext(), getDarkThemeEnabled());
            updateOptionsMenu();
            MailAppDependencies.analytics(getContext()).toggleMailDarkMode(getDarkThemeEnabled(), getNightModeSetting());
        } catch (RuntimeException e) {
            log.e("Web view init error on toggle dark mode", e);
            onWebViewError();
        }
    }

    private void saveAttachToCloud(@NonNull String path, @NonNull Attach attach) {
        // At most one save dialog exists: an existing SAVE_ATTACH_TO_CLOUD fragment blocks a new
        // request, which is then not stored for retry either. The dialog's result returns under
        // SAVE_TO_CLOUD.
        SaveToCloudBaseProgress oldDialog = (SaveToCloudBaseProgress)
                getFragmentManager().findFragmentByTag("SAVE_ATTACH_TO_CLOUD");
        if (oldDialog == null) {
            saveToCloudConfiguration.setArgumentsWithAttach(path, attach);
            ResultReceiverDialog dialog = SaveAllAttachToCloudProgress.createForAttach(getResources(), attach, path);
            dialog.setResultReceiver(this, RequestCode.SAVE_TO_CLOUD);
            getFragmentManager().beginTransaction().add(dialog, "SAVE_ATTACH_TO_CLOUD").commitAllowingStateLoss();
        }
    }

    private void applyMailPalette(String mailId) {
        // The palette holds the dark flag and the background and link colours of the current
        // theme.
        MailPalette palette = new MailPalette(getDarkThemeEnabled(), ContextCompat.getColor(requireContext(), R.color.bg), ContextCompat.getColor(requireContext(), R.color.link));
        // The letter's body gets the palette's scripts; the appender loads the page it makes.
        dataManager.appendScriptsToMailBody(palette, messageContent.getFormattedBodyHtml(), this::registerScriptAppender);
    }

    private Uri resolveShareUri(@NonNull Uri uri) {
        // A URI without a scheme is taken as a file path and, on Nougat and newer, turned into a
        // content URI of the app's file provider; other URIs pass unchanged. Example: a bare path
        // becomes a provider URI, while a content URI stays as it is.
        if (uri.getScheme() == null && SdkUtils.isNougatOrHigher()) {
            File file = new File(uri.getPath());
            return MailFileProvider.getUri(getAppContext(), file);
        }
        return uri;
    }

    private void saveAttachmentsToCloud(String folder) {
        // Only ATTACHMENT-disposition items can be saved; when there are none, a plural message
        // chosen by the total attach count says so. Analytics is sent in both cases.
        if (messageContent.getAttachList(Attach.Disposition.ATTACHMENT).isEmpty()) {
            String message = getResources().getQuantityString(R.plurals.save_to_cloud_unsupported_attachments, messageContent.getAttachCount());
            AppReporter.from(getActivity()).notifier().setMessage(message).show();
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
        MailAppDependencies.analytics(getContext()).messageAttachAction("SaveToCloud");
    }

    /**
     * A view can have only one parent, so the plate is first removed from any earlier one. Any
     * failure is logged, tracked with the lifecycle history and reported as false, which keeps the
     * container hidden in onViewReady.
     */
    private boolean addPaymentPlate(@NotNull View plateView, ViewGroup container) {
        try {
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
        state.applyPendingState(this, pendingState);
    }

    private void ensureHiddenBlock() {
        // The hidden block is inflated into blockContainer and its ViewHidingHelper built only
        // once; the address rows are refreshed on every call.
        if (hiddenBlock == null) {
            LayoutInflater.from(getContext())
                    .inflate(getHiddenBlockLayoutRes(), blockContainer, true);
            hiddenBlock = blockContainer.findViewById(R.id.hidden_block);
            updateAddressBlocks();
            viewHidingHelper = new ViewHidingHelper(hiddenBlock);
        } else {
            updateAddressBlocks();
        }
    }

    private void sendTranslateSectionStatus(String status) {
        MailAppDependencies.analytics(getAppContext()).onMailTranslateSectionStatus(status, getAccount(), getMailMessageId());
    }

    private void requestReadEmailAd() {
        dataManager.getAdsManager().requestAds(AdsManager.Screen.READ_EMAIL);
    }

    /**
     * Returns the e-mail address behind a link, either directly for e-mail hit results
     * or by stripping the "mailto:" prefix.
     */
    @Nullable
    private static String extractEmailAddress(String url, int typeFromExtras) {
        if ((url != null && typeFromExtras == WebView.HitTestResult.EMAIL_TYPE)) {
            return url;
        }

        if (isWebLink(url, typeFromExtras)) {
            String stringUrl = MailWebViewClient.getMailtoUrl(url);
            if (stringUrl != null) {
                return stringUrl.substring("mailto:".length());
            }
        }

        return null;
    }

    private void sendReadDuration(long duration) {
        // The evaluator may abort, in which case no read event is sent.
        MessageReadDurationEvaluator evaluator = new MessageReadDurationEvaluator();
        String calculatedDuration = evaluator.evaluate(duration);

        if(!evaluator.abort()) {
            MailAppDependencies.analytics(getAppContext()).messageViewRead(calculatedDuration);
        }
    }

    private void updateAttachmentsList() {
        // Rebuilds the adapter items in the order updateAttachments uses: files, links, cloud,
        // cloud stock, then money view models. Called when links or money attachments change after
        // the first bind.
        List models = new ArrayList<>();
        models.addAll(attachments);
        models.addAll(attachLinks);
        models.addAll(attachClouds);
        models.addAll(attachCloudStocks);
        models.addAll(MoneyToViewModelConverter.convert(moneyAttaches));
        attachmentsAdapter.setItems(models);
    }

    private UndoListenerFabric createUndoListenerFabric() {
        return new UndoListenerMailViewFabric();
    }

    private void registerScriptAppender(final DataManager.Call call) {
        // The data manager's call is answered with a listener that loads the finished HTML into
        // the web view.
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
        // Shows the toolbar with animation; the message container calls this on a tap.
        toolBarAnimator.show(true, true);
    }

    private static LinearLayout.LayoutParams createWrapContentParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    private Context getAppContext() {
        // The application is stored in onCreate, so this is null before then.
        return application;
    }

    private void sendFinesViewAnalytics() {
        MailAppDependencies.analytics(getAppContext()).finesURLIdSigView();
    }

    private boolean isLoaderStarted() {
        // Loader id 7 is shared with initContactLoader and restartContactLoader; onCreateMailView
        // reconnects to the loader when it already exists.
        return getLoaderManager().getLoader(7) != null;
    }

    private AttachHolder createAttachHolder(final int position, final AttachInformation information) {
        // The preview info may be null when the attach's view holder is not bound or cannot be
        // previewed.
        return new AttachHolder(information, getPreviewInfo(information, position), true);
    }

    private boolean isSmartReplyShown() {
        // True only when smart reply is enabled and the analytics listener has recorded the shown
        // event for this message.
        if (isSmartReplyEnabled() && analyticsEventListener != null) {
            String messageId = headerInfo.getMailMessageId();
            return analyticsEventListener.isEventHappened(AnalyticEventId.MESSAGE_VIEW_SMART_REPLY_SHOWN, messageId);
        }
        return false;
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
        handler.post(() -> updateResolution());
    }

    protected View getCcDivider() {
        return ccDivider;
    }

    @Override
    public void onAmpLoadFailed(final String message) {
        // A failed AMP load falls back to the formatted HTML body.
        log.w("AMP body not loaded: " + message);
        resetAmpWebView();
    }

    @Override
    public void addPlateView(@NotNull final View view) {
        platesContainer.addView(view);
    }

    protected void findCcDivider() {
        // ccAddrBlockDivider and ccDivider are set together; updateAddressBlocks reads the first.
        ccAddrBlockDivider = ccDivider = headerLayout.findViewById(com.my.mail.R.id.cc_addr_block_top_divider);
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
        final ViewGroup headerLayout = this.headerLayout;
        // placed after the DKIM view when it is shown
        headerLayout.addView(view, dkimDelegate.isShownIn(headerLayout) ? 1 : 0);
    }

    public DeepFastReply getDeepFastReply() {
        return deepFastReply;
    }

    protected void findCcAddrBlock() {
        ccAddrBlock = headerLayout.findViewById(com.my.mail.R.id.cc_addr_block);
    }

    protected void findFromAddrBlock() {
        // letterView is set in the same assignment, and shouldShowNotificationPromo requires it.
        letterView = fromAddrBlock = headerLayout.findViewById(com.my.mail.R.id.from_addr_block);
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

    public long[] getFolderIds() {
        // Empty without a header; the editor context for single-message threads receives this
        // array.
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
        return (PromoteMenuHelper.ToolbarActivity) getActivity();
    }

    protected void loadFolderActions() {
        // Builds actions for the header's folder; called on every resume through State.onResume.
        viewModel.loadActions(headerInfo.getFolderId(), new ActionBuilderImpl<>(getAppContext(), dataManager));
    }

    @Override
    @Nullable
    public MailItemTransactionCategory getMailCategory() {
        final HeaderInfo info = headerInfo;
        return info != null ? info.getMailCategory() : null;
    }

    protected void findToDivider() {
        toAddrBlockDivider = toDivider = headerLayout.findViewById(com.my.mail.R.id.to_addr_block_top_divider);
    }

    @Override
    public void showSnackbar(final int messageRes) {
        AppReporter.from(requireContext()).notifier().setMessage(getString(messageRes)).show();
    }

    @Override
    public void saveToUri(@NotNull final Uri uri) {
        // Delivers the chosen destination to whichever save callback is pending.
        saveAsConfiguration.deliverUri(uri);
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
        toAddrBlock = headerLayout.findViewById(com.my.mail.R.id.to_addr_block);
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
        // Set together with messageContent in onMessageContentLoaded and clearContent, but
        // LOADED_CONTENT_OK clears only messageContent for a mismatched id.
        return mailMessageContent;
    }

    @Override
    public void onAmpLoaded(final String message) {
        showContent();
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
        // No AMP parameters are supplied; an empty JSON array is returned.
        return "[]";
    }

    @Override
    public void onReplyClicked() {
        replyToMail();
    }

    protected int getHiddenBlockLayoutRes() {
        return com.my.mail.R.layout.hidden_block_from_to;
    }

    @Override
    @NonNull
    public HeaderInfoState getHeaderInfoState() {
        final HeaderInfoState state = headerInfoState;
        // The fallback state is built per call and never stored.
        return state == null ? new HeaderInfoState(getMessageId(), false) : state;
    }

    ImageLoaderModeManagerImpl.LoadingPolicyFactory getLoadingPolicyFactory() {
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
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Posted to the main-looper handler, whose pending tasks are dropped in onDetach.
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
        // Files are exposed through the app's file provider before another app opens them.
        openFile(MailFileProvider.getUri(getAppContext(), file), mimeType);
    }

    Pair<Boolean, String> getImagesState() {
        // Pairs the shown flag with the policy text for LoadingPolicyEvaluator.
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
        // Content counts as loaded only while the state is not INITIALIZATION_ERROR.
        return mailMessageContent != null && state != State.INITIALIZATION_ERROR;
    }

    @NonNull
    public String getMailMessageId() {
        final HeaderInfo info = headerInfo;
        // Empty string instead of null when there is no header.
        return info == null ? "" : info.getMailMessageId();
    }

    @Override
    public void saveToPath(@NotNull final String path) {
        // The raw path is wrapped in a file URI so that both save paths go through
        // saveAsConfiguration.deliverUri(Uri).
        saveAsConfiguration.deliverUri(Uri.fromFile(new File(path)));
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
        // None by default, so refreshLetterView hides the row.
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
        return headerInfo == null ? null : headerInfo.getFolderId();
    }

    @Override
    @NotNull
    public String getCurrentAccount() {
        return getAccount();
    }

    @Override
    public void onReplyRequested() {
        replyToMail();
    }

    @Override
    public void onAccessDenied() {
        applyState(State.ACCESS_DENIED);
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
        // Unlike getFolderId, this needs a header and has no fallback.
        return getHeaderInfo().getFolderId();
    }

    @Override
    public void onReplyAllClicked() {
        replyAll();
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
        return info == null ? "" : info.getAccountName();
    }

    @Override
    public long getFolderId() {
        final HeaderInfo info = headerInfo;
        // -1 when there is no header.
        return info == null ? -1L : info.getFolderId();
    }

    public State getState() {
        return state;
    }

    @Override
    public void onForwardClicked() {
        forwardMail();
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
        handleDeleteAction();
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
        // Also reached from the retry button through onPrimaryClick.
        applyState(State.LOADING_CONTENT);
    }

    @Override
    public void onActionModeStarted() {
        // The header padding depends on whether text selection is active; the listener supplies
        // the value.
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
        applyState(State.ACCESS_DENIED);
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
        // The view model decides the header layout from the header and the expanded flag.
        viewModel.updateHeader(headerInfo, expanded);
    }

    public void showErrorMessage(final int messageRes) {
        AbstractErrorReporter.with(requireContext()).builder().message(messageRes).asError().show();
    }

    @Override
    public void shareFile(@NonNull final File file, final String mimeType) {
        shareFile(MailFileProvider.getUri(getAppContext(), file), mimeType);
    }

    @Override
    public void onDateTimeSelected(final Date startDate, final Date selectedDate, final String tag) {
        // Only the selected time is used; the start date and the tag are ignored.
        reminderDelegate.setReminder(selectedDate.getTime());
    }

    @Override
    @NotNull
    public String getThreadId() {
        final HeaderInfo info = headerInfo;
        return info == null ? "" : info.getThreadId();
    }

    @Override
    public void onMessageLoaded(@NonNull final MailMessageContent content, @Nullable final BannersContent topBanners,
            @Nullable final BannersContent bottomBanners) {
        onGetMessageSuccess(content, topBanners, bottomBanners);
    }

    public boolean hasMultipleRecipients() {
        // More than one recipient; false without content.
        return getMailMessageContent() != null && getMailMessageContent().getRecipientsCount() > 1;
    }

    @Override
    @NotNull
    public AbstractPlateDelegate getSubscriptionPlateDelegate() {
        return subscriptionPlateDelegate;
    }

    private void trackLoadFromPush() {
        // Sends the load-from-push metric once per message: the timer key holds the message id,
        // and stopping the timer makes later calls return early. Without a tracker the timer is
        // still stopped.
        MailMessageContent content = getMessageContent();
        if (content == null) {
            return;
        }
        String eventKey = PerformanceEvents.getLoadMailFromPush(content.getId());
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
        ImageView categoryImage = categoryPlate.findViewById(R.id.category_icon);
        Drawable drawable = VectorDrawableCompat.create(getResources(), categoryImageDrawable, null).mutate();
        Colorizer.colorize(drawable, categoryImageColor);
        categoryImage.setImageDrawable(drawable);

        FontTextView categoryName = categoryPlate.findViewById(R.id.category_name);
        categoryName.setText(categoryNameText);
        if (categoryNameIsBold) {
            categoryName.setFont(FontTextView.createFont(Fonts.FONT_ROBOTO_MEDIUM));
        } else {
            categoryName.setFont(FontTextView.createFont(Fonts.ROBOTO_REGULAR_TTF));
        }
        categoryName.setAllCaps(categoryNameIsAllCaps);
        categoryName.setTextColor(categoryNameColor);

        ImageView categorySwitchButton = categoryPlate.findViewById(R.id.category_switch);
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
        // FAB size plus its margin on both sides plus the ad bottom padding. Example: dimensions
        // of 168, 48 and 36 px give 168 + 2 × 48 + 36 = 300.
        return getResources().getDimensionPixelSize(R.dimen.fab_size_normal) +
                getResources().getDimensionPixelSize(R.dimen.reply_menu_margin) * 2 +
                getResources().getDimensionPixelSize(R.dimen.ads_in_letter_bottom_padding);
    }

    private void trackScrollPosition(int contentHeight) {
        // Needs an analytics listener and a positive content height.
        if (analyticsEventListener == null || contentHeight <= 0) {
            log.d("mAnalyticsEventListener is null object or MessageContainer height less zero");
            return;
        }
        BaseAttachmentsAdapter adapter = attachmentsAdapter;
        // An attachments list with items but no measurement yet is measured now, at most as wide
        // as its parent and with the largest height a MeasureSpec can carry, so its height counts
        // in the total.
        if (adapter != null && adapter.getItemCount() > 0 && attachContainer.getMeasuredHeight() == 0) {
            View attachmentsContainer = (View) attachContainer.getParent();
            attachContainer.measure(View.MeasureSpec.makeMeasureSpec(attachmentsContainer.getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST));
        }
        int attachmentsHeight = attachContainer.getMeasuredHeight();
        int headerHeight = headerLayout.getHeight();
        int containerHeight = messageContainer.getHeight();
        int footerHeight = footerConfiguration.getFooterView().getHeight();
        // The maximum scroll is attachments plus header plus content plus footer minus the
        // container height, floored at zero. Example: 200 + 500 + 3000 + 400 - 1000 = 3100.
        final int scrollMax = Math.max(0, attachmentsHeight + headerHeight + contentHeight + footerHeight - containerHeight);
        final int scrollY = messageContainer.getScrollContainerY();
        sendScrollAnalytics(scrollY, scrollMax);
    }

    private int getSmartReplyOffset() {
        // The middle of the SMART_REPLY section, measured from the footer's top. Example: a top of
        // 100 and a height of 80 give 140.
        return footerConfiguration.getSectionTop(FooterSections.SMART_REPLY) + footerConfiguration.getSectionHeight(FooterSections.SMART_REPLY) / 2;
    }

    private void sendScrollAnalytics(int scrollPosition, int scrollMax) {
        ScrollAnalyticEvent.MESSAGE_VIEW_SCROLL.sendEventIfNeeded(scrollPosition, scrollMax, this);
        ScrollAnalyticEvent.MESSAGE_VIEW_SMART_REPLY_SHOWN.sendEventIfNeeded(scrollPosition, scrollMax, this);
    }

    private void updateContentPadding(boolean hasMessageHeaders) {
        // Skipped until both the header and the listener exist; the web view is laid out again to
        // follow the new padding.
        if (headerLayout != null && mailViewListener != null) {
            int padding = mailViewListener.getHeaderTopPadding(hasMessageHeaders);
            headerLayout.setPadding(headerLayout.getPaddingLeft(), padding, headerLayout.getPaddingRight(), headerLayout.getPaddingBottom());
            webView.requestLayout();
        }
    }

    private boolean hasContactsActivity() {
        // Looks for an activity that can insert or edit a contact; the package manager call falls
        // back to null instead of throwing.
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType("vnd.android.cursor.item/contact");
        ResolveInfo resolveInfo = (ResolveInfo) PackageManagerUtil.create(getActivity())
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
                .withDefault(null)
                .execute();
        return resolveInfo != null;
    }

    private void sendSmartReplyOpenedAnalytics() {
        // The stage event is sent only when a staged reply exists.
        MailAppAnalytics analytics = MailAppDependencies.analytics(getContext());
        analytics.messageViewMessageWithSmartReplyOpened(isSmartReplyAvailable(), isSmartReplyPending());
        if (isSmartReplyAvailable()) {
            analytics.messageViewMessageWithSmartReplyOpenedStage(isSmartReplyPending());
        }
    }

    private void setToggleChecked(boolean isUnread) {
        // Checked means unread; the button is enabled again on every update.
        readStateButton.setChecked(isUnread);
        readStateButton.setEnabled(true);
    }

    private boolean hasAttachments() {
        // Only ATTACHMENT-disposition items count.
        if (messageContent == null) {
            return false;
        }
        return !messageContent.getAttachList(Attach.Disposition.ATTACHMENT).isEmpty();
    }

    @Nullable
    private Resolution updateOptionsMenu() {
        Activity activity = getActivity();
        if (activity == null || headerInfo == null) {
            return null;
        }
        LetterReminderDelegate lastLetterReminderDelegate = letterReminderDelegate;
        boolean hasLetterReminder = lastLetterReminderDelegate != null && lastLetterReminderDelegate.hasReminder();
        resolution = new MailViewMenuBuilder(activity).build(headerInfo, messageContent, isContentReady, hasLetterReminder, getDarkThemeEnabled(), isOptionEnabled(), isSenderMuted);
        activity.invalidateOptionsMenu();
        return resolution;
    }

    private void openBannerAd(BannersAdapterOld.StaticBannerHolder holder, AdLocation.Type location) {
        // The open is sent for the banner's current provider at the given location.
        dataManager.getAdsManager().forLocation(location).withProvider(holder.getBanner().getCurrentProvider()).open().send();
    }

    private void trackOpenFromPush() {
        // Same once-per-message pattern as trackLoadFromPush, but reporting the elapsed time of
        // the open timer.
        MailMessageContent content = getMessageContent();
        if (content == null) {
            return;
        }
        String eventKey = PerformanceEvents.getOpenMailFromPush(content.getId());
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
        // Saved state wins; with no bundle, or no key in it, the app's dark theme setting decides.
        boolean isDefaultDarkThemeEnabled = DarkThemeUtils.isDarkThemeEnabled(getContext());
        darkTheme = bundle == null ? isDefaultDarkThemeEnabled : bundle.getBoolean(EXTRA_DARK_THEME_IN_MAIL, isDefaultDarkThemeEnabled);
    }

    private void showCancelMoneyDialog(AttachMoneyViewModel vm) {
        // The dialog's result returns under CANCEL_TRANSACTION with the transaction id.
        ResultReceiverDialog dialog = CancelMoneyTransactionDialog.newInstance(vm.getId(), "SENT");
        dialog.setResultReceiver(this, RequestCode.CANCEL_TRANSACTION);
        getFragmentManager().beginTransaction().add(dialog, "cancel_money").commitAllowingStateLoss();
    }

    private void onMessageLeave(long duration) {
        MailAppDependencies.analytics(getAppContext()).messageLeave(getAccount(), getMailMessageId(), duration);
        sendReadDuration(duration);
    }

    private boolean isNotReadyForRendering() {
        // Rendering needs an added fragment, a web view and content; each missing part is reported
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

    private boolean isSaveAsAllowed() {
        // Developer mode always allows save as; otherwise the configuration decides.
        if (BaseSettingsActivity.isDeveloperModeEnabled(getActivity())) {
            return true;
        }
        return getConfiguration().isSaveAsEnabled();
    }

    private void onAddContactSuccess() {
        // contactAdded goes back to false so the footer leaves the ADD_CONTACT state.
        contactAdded = false;
        updateFooter();
        MailAppDependencies.analytics(getContext()).addContactDialogueAction("AddSuccess");
    }

    private ToolBarAnimator.InnerScrollListenerDelegate getInnerScrollListenerDelegate(Activity activity) {
        // The host activity must implement ToolbarAnimatorFactory.
        return CastUtils.cast(activity, ToolbarAnimatorFactory.class).getScrollListenerDelegate();
    }

    private void loadMessageContent(final String html) {
        // Installs a new web view client, starts image loading and loads the HTML. A web view
        // failure goes to onWebViewError, yet the steps after the try still run: content shows at
        // once unless AMP is on, in which case onAmpLoaded shows it, and the footer and ads
        // refresh.
        if (isNotReadyForRendering()) {
            return;
        }
        log.d("Setting message content to the WebView");
        try {
            webView.clearCache(true);
            webView.clearHistory();
            // The web view is tagged with the message id it holds.
            webView.setTag(headerInfo.getMailMessageId());
            setWebContent(webView, messageContent, new MessageContentInlineAttachProvider(messageContent),
                    new MailWebViewClient.AMPCallback() {
                        @Override
                        public void onAmpLoaded() {
                            // When the client reports AMP loaded, the reset runs on the main
                            // handler, whose tasks onDetach drops.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    resetAmpWebView();
                                }
                            });
                        }
                    });
            loadImagesIfNeeded();
            loadBody(html);
            webView.refreshDrawableState();
        } catch (RuntimeException e) {
            log.e("Web view init error on content ready", e);
            onWebViewError();
        }

        if (!ampEnabled) {
            showContent();
        }

        updateFooter();
        requestReadEmailAd();
        showTopAd();
        showBottomAd();

        if (BuildVariantHelper.isDebugBuild()) {
            // Debug builds refresh the sender view after every load.
            refreshMailView();
        }
    }

    private boolean isChangeCategoryDialogVisible() {
        View view = noticeContainer.findViewWithTag("CHANGE_CATEGORY_DLG");
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    private void updateNavigationIcon() {
        // The toolbar manager refreshes first so the icon matches the current toolbar.
        toolbarManager.refresh();
        if (getActivity() instanceof NavigationIconSetter) {
            int iconRes = toolbarManager.getCurrentToolbar().getNavigationIconRes();
            ((NavigationIconSetter) getActivity()).setNavigationIcon(
                    AppCompatResources.getDrawable(getActivity(), iconRes));
        }
    }

    private boolean canChangeCategory() {
        // The feature check depends on the header's folder.
        return dataManager.isFeatureAvailable(MailFeature.CHANGE_CATEGORY, new MailFeature.ChangeCategoryParams[]{
                new MailFeature.ChangeCategoryParams(getContext(), getHeaderInfo().getFolderId())});
    }

    private void downloadAttachment(String attachId) {
        // Used by the image open item: the view model downloads the image to the downloads
        // destination as attach.png.
        Context context = getContext();
        if (context == null) {
            return;
        }
        Uri uri = DestinationToDownloads.getDownloadsUri(context);
        viewModel.downloadAttachment(
                getHeaderInfo().getAccountName(),
                attachId,
                uri,
                "attach.png");
    }

    private void downloadAttachmentFile(String url) {
        // Used by the image share item, with the same destination and file name.
        Context context = getContext();
        if (context == null) {
            return;
        }
        Uri uri = DestinationToDownloads.getDownloadsUri(context);
        viewModel.downloadAttachmentFile(
                getHeaderInfo().getAccountName(),
                url,
                uri,
                "attach.png");
    }

    private boolean hasEmptyAttach() {
        // No list yet counts as no empty attach, which keeps save-all and share-all enabled.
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
    private String getMailPaymentsMetaJson() {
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
        // Each list is stored under two names: the m-prefixed copies feed logAttachmentState and
        // collectAttachments. accountEmail becomes the sender address of the content.
        mAttachCount = attachCount = messageContent.getAttachCount();
        mAttachments = attachments = messageContent.getAttachList(Attach.Disposition.ATTACHMENT);
        mAttachLinks = attachLinks = messageContent.getAttachLinksList();
        mAttachClouds = attachClouds = messageContent.getAttachmentsCloud();
        mAttachCloudStocks = attachCloudStocks = messageContent.getAttachmentsCloudStock();
        moneyAttaches = messageContent.getAttachMoney();
        accountEmail = messageContent.getFrom();
        final boolean hasPendingAttachments = hasPendingAttachments();
        logAttachmentState();
        // The list shows when there is any file attach or any money attach.
        if (hasPendingAttachments) {
            attachRecycler.setVisibility(View.VISIBLE);
            attachRecycler.setItemAnimator(new SimpleAnimation());
            // The decoration is added only once, since the adapter is rebuilt on each call.
            if (attachRecycler.getItemDecorationCount() == 0) attachRecycler.addItemDecoration(new AttachmentsInReadMailDecorator(getActivity()));
            List attachmentsList = new ArrayList<>();
            attachmentsList.addAll(attachments);
            if (!attachLinks.isEmpty()) {
                attachmentsList.addAll(attachLinks);
                // Only the first link is checked; links are fetched when it has no file id.
                if (!hasLinkWithFileId()) {
                    requestAttachLinks();
                }
            }
            // A read receipt is sent when money attachments exist and attachments are not marked
            // loaded.
            if (isAttachmentsReady()) {
                sendReadReceipt();
            }
            attachmentsList.addAll(attachClouds);
            attachmentsList.addAll(attachCloudStocks);
            List attachInfoList = new ArrayList<>();
            attachInfoList.addAll(attachmentsList);
            attachInfoList.addAll(MoneyToViewModelConverter.convert(moneyAttaches));
            // A new adapter per call, with items in the order files, links, cloud, cloud stock,
            // money view models.
            attachmentsAdapter = new AttachmentsAdapter(getActivity(), attachInfoList, getHeaderInfo().getAccountName(), this, deleteAttachCallback, AttachLocation.MAIL_READ);
            attachRecycler.setAdapter(attachmentsAdapter);
            attachContainer.setVisibility(View.VISIBLE);
            // The title counts all non-money items plus the money items. Example: 2 files, 1 link
            // and 1 money attach give 4.
            attachCountLabel.setText(
                    AttachmentHelper.getAttachmentsTitle(requireContext(),
                            attachmentsList.size() + moneyAttaches.size(),
                            attachmentsList)
            );
        } else {
            attachRecycler.setVisibility(View.GONE);
        }
        // The divider follows the same test as the list's visibility.
        contentDivider.setDividerVisible(hasPendingAttachments);
    }

    @Nullable
    private MetaContact getMetaContact() {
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
        // The width is both paddings plus the wider of the uppercased hide and show labels, so the
        // container fits either label without resizing.
        final float width = toggleButton.getPaddingLeft() + toggleButton.getPaddingRight()
                + Math.max(toggleButton.getPaint().measureText(getString(R.string.mailbox_hide).toUpperCase()),
                toggleButton.getPaint().measureText(getString(R.string.mailbox_show).toUpperCase()));
        toggleContainer.setMinimumWidth((int) width);
    }

    private static boolean isWebImage(String url, int type) {
        // An image hit whose address is a web URL.
        return (url != null) && isImageHitType(type)
                && Patterns.WEB_URL.matcher(url).matches();
    }

    private void saveAttachAs(String fileUrl) {
        // The body image becomes the pending save callback; the file is then offered as attach.png
        // with type image/png.
        saveAsConfiguration.setBodyImageCallback(fileUrl);
        saveAttachFile("attach.png", "image/png");
    }

    private AttachmentGalleryActivity.PreviewInfo buildPreviewInfo(View view) {
        // Records the thumbnail's position in the window, its size and its visible part, for the
        // gallery activity.
        AttachmentGalleryActivity.PreviewInfo previewInfo = new AttachmentGalleryActivity.PreviewInfo();
        ImageView imageView = view.findViewById(R.id.attachment_thumbnail);

        int[] location = new int[2];
        imageView.getLocationInWindow(location);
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
        // Needs the first layout pass and content; AMP bodies go through the view model's AMP
        // load, HTML bodies are rendered with the current palette.
        if (contentReady && messageContent != null) {
            if (ampEnabled) {
                viewModel.loadAmpBody(messageContent.getAmpBody());
            } else {
                MailPalette palette = new MailPalette(getDarkThemeEnabled(), ContextCompat.getColor(getContext(), R.color.bg), ContextCompat.getColor(getContext(), R.color.link));
                viewModel.renderBody(palette, messageContent.getFormattedBodyHtml());
            }
        }
    }

    private EditorFactory createEditorFactory() {
        // A single-message thread is edited as its thread by id; anything else as the message
        // itself.
        if (isSingleMessageThread()) {
            EditOperationContextImpl editContext = new EditOperationContextImpl(getFolderIds(), isNewsletter());
            return new EditorFactory.ThreadEditorFactory(Collections.singletonList(getThreadId()), editContext);
        } else {
            EditOperationContextImpl editContext = new EditOperationContextImpl(isNewsletter());
            return new EditorFactory.MailsEditorFactory(getMailMessageId(), editContext);
        }
    }

    private AttachmentGalleryActivity.PreviewInfo getPreviewInfo(AttachInformation item, int currentAttachPosition) {
        // Null when the attach's view holder is not bound or the binder says it cannot be
        // previewed.
        AttachmentGalleryActivity.PreviewInfo previewInfo = null;
        RecyclerView.ViewHolder viewHolder = attachRecycler.findViewHolderForPosition(currentAttachPosition);
        View attachView = viewHolder == null ? null : viewHolder.itemView;
        if (attachView != null && AttachViewBinder.canPreview(getContext(), attachView, item)) {
            previewInfo = buildPreviewInfo(attachView);
        }
        return previewInfo;
    }

    private void onBannerClicked(BannersAdapterOld.StaticBannerHolder holder) {
        // Top banner clicks open the ad for MSG_BODY and send their own analytics.
        openBannerAd(holder, AdLocation.Type.MSG_BODY);
        MailAppDependencies.analytics(getContext()).adsReadMsgAction();
    }

    private void bindHeaderInfo(HeaderInfo headerInfo) {
        // Binds subject, buttons and date from the header; the accessibility announcement is
        // delayed 1000 ms. The hidden block is ensured last so the address rows see the new
        // header.
        final String subjectStr = headerInfo.getSubject();
        setSubject(subjectStr);
        setActionButtonsEnabled(headerInfo.isComparableWithMailMessage());
        updateImportantButton();
        setFlagChecked(headerInfo.isFlagged());
        setToggleChecked(headerInfo.isNew());
        final String timeStr = DateFormat.getDefault().formatDate(headerInfo.getTime(),
                getActivity().getApplicationContext());
        dateView.setText(timeStr);
        dateView.setOnLongClickListener(new CopyToClipboardListener(R.string.clipboard_label_date, timeStr));
        announceAccessibility(subjectStr, 1000L);
        updateFromView(headerInfo);

        setHideToggleListener();
        ensureHiddenBlock();
    }

    public static Drawable getFlagDrawable(final Context context) {
        // A state list uses the first entry that matches, in the order added: checked and enabled,
        // checked, enabled, then the wildcard. Each entry gets its own mutated copy so the tints
        // do not leak to other users of the resource.
        StateListDrawable drawable = new StateListDrawable();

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
        return (ProgressDialogFragment) getFragmentManager().findFragmentByTag("save_all_attaches_dialog");
    }

    // Matches web URLs only for a link hit
    private static boolean isWebLink(String url, int type) {
        return (url != null) && (type == WebView.HitTestResult.SRC_ANCHOR_TYPE)
                && Patterns.WEB_URL.matcher(url).matches();
    }

    private void setHideToggleListener() {
        // The listener is attached only when the toggle container exists.
        if (toggleContainer != null) {
            toggleButton.setOnCheckedChangeListener((button, isChecked) -> onToggleCheckedChanged(button, isChecked));
        }
    }

    // Only the first attach link is checked for a file id
    private boolean hasLinkWithFileId() {
        Iterator<AttachLink> iterator = attachLinks.iterator();
        return iterator.hasNext() && iterator.next().getFileId() != null;
    }

    private void saveAttachFile(String name, final String mime) {
        // Asks the view model to download under the given name and type, with an access checker
        // for the mailbox.
        viewModel.downloadFile(name, mime,
                new MailboxAccessChecker(getAppContext(), dataManager.getMailboxContext(), dataManager));
    }

    private void loadImagesIfNeeded() {
        // Image loading starts only for content with images or inline attaches.
        if (messageContent != null && (messageContent.hasImages() || messageContent.hasInlineAttaches())) {
            imagePresenter.startImageLoading();
        }
    }

    private View createSmartReplyView(List<String> replyList) {
        // Replies flow left to right and wrap; the spacing comes from dimensions.
        View smartReplyView = getLayoutInflater(null).inflate(R.layout.smart_reply_view, null);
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
        // The visible range and tapped position go to the gallery, which can return a cancel with
        // mail_deleted under ATTACHMENTS_ACTIVITY.
        int firstVisiblePosition = ((LinearLayoutManager) attachRecycler.getLayoutManager()).findFirstVisibleItemPosition();
        int lastVisiblePosition = ((LinearLayoutManager) attachRecycler.getLayoutManager()).findLastVisibleItemPosition();
        Intent intent = new Intent(getActivity(), AttachmentGalleryActivity.class);
        intent.putExtra("visible_attachments", createAttachHolder(currentAttachPosition, item));
        intent.putExtra("current_visible_attach_position", currentAttachPosition);
        intent.putExtra("mail_id", headerInfo.getMailMessageId());
        intent.putExtra("mail_account", headerInfo.getAccountName());
        intent.putExtra("folder_id", headerInfo.getFolderId());
        intent.putExtra("from", accountEmail);
        intent.putExtra("start_position", currentAttachPosition);
        intent.putExtra("attachments_count", messageContent.getAttachCount());
        intent.putExtra("first_visible_position", firstVisiblePosition);
        intent.putExtra("last_visible_position", lastVisiblePosition);
        intent.putExtra("has_empty_attach", hasEmptyAttach());

        intent.setFlags(
                Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Zero animations, so the gallery opens without a transition.
        getActivity().overridePendingTransition(0, 0);

        launchForResult(intent, RequestCode.ATTACHMENTS_ACTIVITY);
    }

    private void setSubject(String text) {
        // An empty subject shows the placeholder; long press copies what is shown, and the content
        // description prefixes the subject label.
        String subjectStr = getSubjectOrDefault(text);
        subjectView.setText(subjectStr);
        subjectView.setOnLongClickListener(new CopyToClipboardListener(R.string.clipboard_label_subject, subjectStr));
        subjectView.setContentDescription(getString(R.string.acs_subject) + subjectStr);
    }

    public static Drawable getUnreadDrawable(final Context context) {
        // Same state order as getFlagDrawable, using the unread icons.
        StateListDrawable drawable = new StateListDrawable();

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

	public static boolean isStorageReadyForFile(String account, AttachInformation file, Context context)
	{
		// Creates the account's attach directory if missing; ready only when the file is strictly
		// smaller than the free space. Example: a 10 MB file with exactly 10 MB free is not ready.
		File fileDir = DirectoryRepository.from(context).getAttachDir(account);
		if (fileDir == null)
		{
			log.w("isStorageReadyToReceiveFile = false, reason - attachDir is null");
			return false;
		}
		boolean dirExists = true;
		if (!fileDir.exists())
		{
			dirExists = fileDir.mkdirs();
		}
		if (dirExists)
		{
			long freeSize = MemoryUtils.getAvailableSpace(fileDir);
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
		return TextUtils.isEmpty(subject) ? getString(R.string.mailbox_mailmessage_empty_subject) : subject;
	}

	private boolean isRemoveAfterSpamAvailable(EditorFactory factory)
	{
		return dataManager.isFeatureAvailable(MailFeature.REMOVE_AFTER_SPAM, new MailFeature.RemoveAfterSpamParams(
				getContext(), factory.hasNewsletters()
		));
	}

	private ToolBarAnimator.ShowRule getShowRule()
	{
		// Created once; onDetach removes this same instance from the scroll delegate, so its
		// identity must stay stable.
		if (showRule == null)
		{
			showRule = new ToolBarShowRule();
		}
		return showRule;
	}

	private AbstractAccessDialogFragment createOperationDialog(EditorFactory editorFactory)
	{
		// The confirm dialog needs both the confirm flag and remove-after-spam; otherwise the
		// unsubscribe-complete dialog is shown.
		if (isOperationConfirmEnabled() && isRemoveAfterSpamAvailable(editorFactory))
		{
			return OperationConfirmDialog.newInstance(
					new EditOperationFactory(getContext(), editorFactory).create(), getConfiguration().getOperationConfirmTitle(),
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
		// The view model prints the message by id and folder.
		viewModel.print(getMailMessageId(), getHeaderInfo().getFolderId());
		MailAppDependencies.analytics(getContext()).messageAction("Print", isThreadEnabled(), getMailMessageId(), getAccount());
	}

	private boolean isSmartReplyMode()
	{
		// Smart reply mode needs an activity that implements SmartReplyInterface with a mode other
		// than NONE.
		final boolean smartReplyInterface = getActivity() instanceof SmartReplyInterface;
		if (!smartReplyInterface)
		{
			return false;
		}
		else
		{
			return (((SmartReplyInterface) getActivity()).getFastReplyMode()) != FastReplyMode.NONE;
		}

	}

	private void shareText(String body)
	{
		// Plain text share without a chooser.
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_TEXT, body);
		shareIntent.setType("text/plain");
		startActivity(shareIntent);
	}

	private void removeFragmentByTag(String tag)
	{
		// Pending transactions are executed at once, so the fragment is gone when this returns.
		Fragment fragment = isAdded() ? getFragmentManager().findFragmentByTag(tag) : null;
		if (fragment != null)
		{
			getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
			getFragmentManager().executePendingTransactions();
		}
	}

	private SmartReplyFragmentParams createSmartReplyParams(boolean isLaunchFromSmartReply)
	{
		// Tells the writer whether smart reply is enabled, was shown, launched this reply, is
		// staged and is pending.
		return new SmartReplyFragmentParams.Builder()
				.setHasSmartReply(isSmartReplyEnabled())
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
			if (tokens.length != 1)
			{
				return;
			}

			String email = tokens[0].getAddress();

			for (Configuration.DeeplinkSmartReply deeplinkReply : replies)
			{

				if (Pattern.matches(deeplinkReply.getCondition().getFromRegex(), email))
				{
					deepFastReply = new DeepFastReply(info.getMailMessageId(), deeplinkReply);
					return;
				}
			}
		}
		catch (Exception e)
		{
			log.w("Deeplinks smart replies processing failed!", e);
		}
	}

	@Keep
	private String getNightModeSetting()
	{
		// Maps the dark theme setting to the analytics value; anything but LIGHT or DARK is
		// system.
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
		readStateButton.setEnabled(isEnabled);
		flagButton.setEnabled(isEnabled);
	}

	private void updateImportantButton()
	{
		if (FolderGrantsManager.isRestrictedFolder(getHeaderInfo().getFolderId()))
		{
			boolean hasGrant = hasFolderGrant(GrantsEnum.MARK_AS_IMPORTANT);
			flagButton.setCheckAvailable(hasGrant);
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
		// Nothing to do when onCreate already restored a header from saved state before calling
		// this. isPrimaryFragment is read from the arguments only while it is still false.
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
		HeaderInfo info = arguments.getParcelable("extra_mail_header_info");
		log.d("Header argument is '" + info);
		if (info != null)
		{
			headerInfo = info;
		}
		if (!isPrimaryFragment)
		{
			isPrimaryFragment = getArguments().getBoolean("extra_is_primary_fragment");
		}
	}

	private void openLink(String linkUrl, int type)
	{
		// Web images that also match the URL pattern open in the image viewer; everything else
		// opens in a custom tab.
		if (isWebImage(linkUrl, type) && matchesUrl(linkUrl))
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
		if (messageContent != null)
		{
			viewModel.onMessageViewed(collectAttachments(), getHeaderInfo().getMailMessageId(), accountEmail);
		}
	}

	private void reloadBody(MailMessageContent content)
	{
		// Reloads only in a loaded or rendered state; ampMode picks the AMP body over the
		// formatted HTML.
		State currentState = state;
		if (currentState == State.LOADED_CONTENT_OK || currentState == State.RENDERED)
		{
			if (ampMode)
			{
				viewModel.loadAmpBody(content.getAmpBody());
			}
			else
			{
				loadBody(messageContent.getFormattedBodyHtml());
			}
		}
	}

	private void updateOptions(Menu menu)
	{
		// Actions need content and a state other than access denied; save to cloud also needs
		// attachments, and save-all and share-all need no empty attach. Translate depends only on
		// content without an AMP body.
		MailMessageContent content = getMessageContent();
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
		// Actions not listed here are always available; change category is blocked only in
		// restricted folders.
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
				return !FolderGrantsManager.isRestrictedFolder(headerInfo.getFolderId());
			}
			case R.id.toolbar_mailview_action_create_event:
			{
				return hasFolderGrant(GrantsEnum.CREATE_EVENT);
			}
		}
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
		item.setEnabled(state);
		// Greying happens only in restricted folders and leaves the item enabled;
		// onOptionsItemSelected checks availability again and shows a notification instead of
		// acting.
		if (FolderGrantsManager.isRestrictedFolder(getHeaderInfo().getFolderId()))
		{
			if (!isMenuActionAvailable(menuActionId))
			{
				// если дейсвие не доступно, делаем итем серым
				Drawable drawable = item.getIcon();
				String title = item.getTitle().toString();
				SpannableString s = new SpannableString(title);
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
		// Footer state is applied only for the current fragment with content, but the FAB area and
		// footer view always reach the container.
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
		// With no allowed top banner the container is hidden.
		if (topBanners != null && isBannerAllowed(topBanners))
		{
			showBanner(topBanners, new TopAdBlockProvider());
		}
		else
		{
			topAdContainer.setVisibility(View.GONE);
		}
		// The analytics event depends only on the top ad container being visible, not on whether
		// a banner was just shown in it.
		if (isTopAdContainerVisible())
		{
			MailAppDependencies.analytics(getContext()).adsReadMsgView();
		}
	}

	private void requestSenderContent()
	{
		senderContentRequested = true;
		dataManager.requestSenderContent(messageContent.getId(), messageContent.getFrom());
	}

	private void showBanner(BannersContent content, ReadEmailAdAdapter.AdHostProvider provider)
	{
		// only the first banner of the content is shown
		for (AdvertisingBanner banner : content.getBanners())
		{
			final ReadEmailAdAdapter readEmailAdAdapter = adBannerStorage.getAdapter(getActivity(), banner, provider, content.getLocation().getType());
			readEmailAdAdapter.load();
			break;
		}
	}

	private void showFastReply()
	{
		// The fast reply shows only when smart reply is enabled and the activity is not in smart
		// reply mode.
		if (isSmartReplyEnabled() && !isSmartReplyMode())
		{
			ReplyContainer container = new ReplyContainer(headerInfo.getMailMessageId(), headerInfo.getTo(), headerInfo.getCc());
			getFastReplyController().forHost(this).showReply(container, null);
		}
	}

	private void showBottomAd()
	{
		// Unlike showTopAd, nothing is hidden when no bottom banner is allowed.
		if (bottomBanners != null && isBannerAllowed(bottomBanners))
		{
			showBanner(bottomBanners, new BottomAdBlockProvider());
		}
	}

	@Nullable
	private String getHitTestExtra()
	{
		// Extra of the last hit test, such as a link or image address; null without a hit result.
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
		// With no hit test result this returns UNKNOWN_TYPE.
		return hitTestResult != null ? hitTestResult.getType() : WebView.HitTestResult.UNKNOWN_TYPE;
	}

	private void onToggleCheckedChanged(CompoundButton button, boolean isChecked)
	{
		// When the hidden block changed, the button is resized to fit its current label and the
		// view model learns the new state; when nothing changed, the button is set back.
		if (toggleHeaderVisibility(isChecked))
		{
			// resize the button so that its current label fits
			ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
			int padding = toggleButton.getPaddingLeft() + toggleButton.getPaddingRight();
			String text = (isChecked ? toggleButton.getTextOn() : toggleButton.getTextOff()).toString();
			// Example: paddings of 12 and 12 and a label 80 px wide give a width of 104.
			layoutParams.width = (int) (padding + toggleButton.getPaint().measureText(text.toUpperCase()));
			button.setLayoutParams(layoutParams);
			viewModel.onHeaderToggled(isChecked);
		}
		else
		{
			button.setChecked(!isChecked);
		}
	}

	private void showProtectedFolderMessage()
	{
		// Replaces the content with the protected-folder message: progress, errors, body, from/to
		// block and attachments are hidden, the buttons disabled, the subject reset and every
		// plate mutation removed.
		showContent();
		dismissProgressDialog();
		unableToLoadView.setVisibility(View.GONE);
		retryBlockView.setVisibility(View.GONE);
		accessDeniedBlock.setVisibility(View.VISIBLE);
		webView.setVisibility(View.GONE);
		((TextView) headerLayout.findViewById(R.id.message_in_protected_folder)).setText(getProtectedFolderMessage());
		blockContainer.setVisibility(View.GONE);
		setActionButtonsEnabled(false);
		mailViewListener.onMessageAccessDenied(headerInfo.getMailMessageId());
		attachContainer.setVisibility(View.GONE);
		setSubject(null);
		announceAccessibility("", 0L);
		for(Mutation mutation: createMutations())
		{
			mutation.remove();
		}
		updateOptionsMenu();
	}

	private void showSaveToCloudError() {
		Resources resources = getResources();
		// The retry action repeats the last stored cloud request.
		String text = resources
				.getQuantityString(R.plurals.save_to_cloud_unable_to_upload, getMessageContent().getAttachCount());
		SnackbarParams snackbarParams = new SnackbarParams()
				.setText(text)
				.setAction(getString(R.string.retry), saveToCloudConfiguration.asClickListener())
				.setDuration(1500);
		showSnackbar(snackbarParams);
	}

	@SuppressLint("NewApi")
	private void loadBody(String html) {
		// AMP always uses the web view base host; HTML uses the null host when CRM is available or
		// the authenticator config asks for it.
		String baseHost;
        if (ampEnabled) {
            baseHost = "https://" + getString(R.string.webview_base_host);
        } else {
            boolean isCrmEnabled = CommonDataManager.from(getContext()).isFeatureAvailable(MailFeature.CRM, getContext());
            baseHost = isCrmEnabled || AuthenticatorConfig.getInstance().useNullWebViewHost()
                    ? "https://" + getString(R.string.null_webview_base_host)
                    : "https://" + getString(R.string.webview_base_host);
        }
        mWebView.loadDataWithBaseURL(baseHost, html, "text/html", "utf-8", null);
        // The message-load trace ends and the render trace starts once the body is handed to the
        // web view.
        PerformanceMonitor monitor = PerformanceMonitor.from(getContext());
        monitor.getMessageLoadTrace().stop();
        monitor.getMessageRenderTrace().start();
	}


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

	@Nullable
	private ActionBar getSupportActionBarOrNull() {
		FragmentActivity activity = getActivity();
		// The activity must be an AppCompatActivity.
		return (activity != null) ? ((AppCompatActivity) activity).getSupportActionBar() : null;
	}

	private void markTransactionCategory(Intent data, boolean add) {
		// Without a category in the result, the message is only marked or unmarked as a
		// transaction; otherwise the category is applied. The view model receives the category on
		// add and null on removal.
		MailItemTransactionCategory category = (MailItemTransactionCategory) data
				.getSerializableExtra("transaction_cat");
		if (category == null) {
			CommonDataManager.from(getContext()).markTransaction(
					getCurrentHeaderInfo().getMailMessageId(), add);
		} else {
			CommonDataManager.from(getContext()).applyTransactionCategory(
					category, getCurrentHeaderInfo().getMailMessageId(), add);
		}
		viewModel.onCategoryChanged(add ? category : null);
	}

	private void startIntentSafely(Intent intent) {
		// Null intents are skipped; a missing app or a refused permission becomes an error
		// message.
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

	private void openContactInfo(AddressViewModel addressModel) {
		// The card gets name, email and flags; a cancelled return under CONTACT_INFO refreshes the
		// sender view.
		ContactInfo contactInfo = new ContactInfo(addressModel.getName(), addressModel.getEmail());
		contactInfo.setFull(addressModel.isFull());
		contactInfo.setMuted(addressModel.isMuted());
		Intent intent = new Intent(getActivity(), ContactActivity.class);
		intent.putExtra("contactInfo", contactInfo);
		intent.putExtra("from", "MailView");
		launchForResult(intent, RequestCode.CONTACT_INFO);
	}

	private void showChangeCategoryDialog(Configuration.CategoryChangeBehavior.ViewType viewType) {
		// The dialog's result returns under CHANGE_CATEGORY_WITH_FILTER; analytics is skipped when
		// the threads evaluator aborts.
		SelectCategoryDialog dialog =
				SelectCategoryDialog.newInstance(getCurrentHeaderInfo(), getAppContext(), viewType);
		dialog.setResultReceiver(this, RequestCode.CHANGE_CATEGORY_WITH_FILTER);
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

	private void showContextMenu(WebViewMenu.Creator creator) {
		// The chosen item returns under CONTEXT_MENU and reaches onWebMenuItemSelected.
		ResultReceiverDialog dialog = creator.create();
		dialog.setResultReceiver(this, RequestCode.CONTEXT_MENU);
		getFragmentManager().beginTransaction()
				.add(dialog, "CONTEXT_MENU_FRAGMENT")
				.commitAllowingStateLoss();

	}

	private View createBubbleView(@NotNull AddressViewModel addressModel) {
		// A fresh bubble per address, with style 0 and both listeners.
		BubbleView v = (BubbleView) getActivity().getLayoutInflater()
				.inflate(R.layout.bubble_item, null);
		v.setStyle(0);

		v.setOnClickListener(new BubbleClickListener(addressModel));
		v.setOnLongClickListener(new BubbleLongClickListener(addressModel));

		TextView textView = v.findViewById(com.vk.qr.R.id.text);
		boolean isPhishing = messageContent != null && messageContent.isMaybePhishing();
		boolean isShowPhish = getConfiguration().getPhishingConfig().isEnabled();
		// fromSender is a substring test on the header's From value.
		boolean fromSender =
				headerInfo != null && headerInfo.getFrom() != null && headerInfo.getFrom().contains(addressModel.getEmail());
		boolean isConfirmed =
				headerInfo != null && PhishingProvider.isConfirmed(getContext(), headerInfo.getMailMessageId());
		// A suspected phishing sender is shown by its raw address in the warning color
		if (isPhishing && isShowPhish && fromSender && !isConfirmed) {
			textView.setText(addressModel.getEmail());
			@ColorInt int negativeTextColor = MaterialColors
					.getColor(textView, R.attr.vkuiColorTextNegative);
			textView.setTextColor(negativeTextColor);
		} else {
			textView.setText(addressModel.getDisplayName());
		}

		View muteIcon = v.findViewById(R.id.mute_icon);
		muteIcon.setVisibility(addressModel.isMuted() ? View.VISIBLE : View.GONE);

        ImageView leftIcon = v.findViewById(R.id.left_icon);
		// The avatar is loaded by email and hidden from accessibility.
		leftIcon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
		imageLoader.getImageLoader(addressModel.getEmail())
				.loadAvatar(leftIcon, addressModel.getName(),getActivity(), null);
		return v;
	}

	/**
	 * Content is cleared before the content area is shown, so no stale body flashes. The access-denied
	 * block appears only when authorization is required. headerInfo must be set, because the
	 * callback reads its message id.
	 */
	private void showLoadFailure(boolean isAuthorizationRequired) {
		clearContent(null);
		showContent();
		dismissProgressDialog();
		unableToLoadView.setVisibility(View.VISIBLE);
		retryBlockView.setVisibility(View.VISIBLE);
		if (isAuthorizationRequired) {
			mAccessDeniedBlock.setVisibility(View.VISIBLE);
		}

		mCallback.onMessageLoadFailed(headerInfo.getMailMessageId());
		mWebView.setVisibility(View.GONE);
	}

	private void requestAttachLinks() {
		// Links are loaded only for content with a link group id.
		if (messageContent.getAttachLinkGroupId() != null) {
			viewModel.loadAttachLinks(getMessageContent());
		}
	}

	private void removeFromTrash() {
		// Deletes from trash with an undo listener for folder -1L and REMOVE_FROM_TRASH_DIALOG as
		// request code.
		final MailsUndoStringProvider stringProvider = new MailsUndoStringProvider(1);
		final WaitForActionDialogComplereFactory completeFactory =
				new WaitForActionDialogComplereFactory();
		new RemoveFromTrashOperation.Builder()
				.setEditorFactory(createEditorFactory())
				.setUndoStringProvider(stringProvider)
				.setUndoListener(createUndoListenerFabric().getForFolder(-1L))
				.setRequestCode(RequestCode.REMOVE_FROM_TRASH_DIALOG)
				.setCompleteFactory(completeFactory)
				.setDialogListener(createDialogListener())
				.setFragmentManager(getActivity().getSupportFragmentManager())
				.build()
				.execute();
		MailAppDependencies.analytics(getContext()).messageAction("Delete",
				isThreadEnabled(), getMailMessageId(), getAccount());
	}

	private void hideBanner() {
		if (adBannerBinder != null) {
			adBannerBinder.getBanner().hide();
		}
	}

	private void archiveMessage() {
		final MailsUndoStringProvider stringProvider = new MailsUndoStringProvider(1);
		// The target archive folder id is resolved from the current folder; the undo listener uses
		// the same id.
		long archiveFolderId = FolderGrantsManager.resolveFolderId(getFolderId(),
				FolderMatcher.ARCHIVE);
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
				isThreadEnabled(), getMailMessageId(), getAccount());
	}

    private void showSdCardNotReadyDialog() {
        // The OK button only closes the dialog.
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


	private Collection<AttachInformation> collectAttachments() {
		// Reads the lists stored by updateAttachments; money attachments are left out.
		Collection<AttachInformation> attachInformation = new ArrayList<>();
		attachInformation.addAll(mAttachments);
		attachInformation.addAll(mAttachLinks);
		attachInformation.addAll(mAttachClouds);
		attachInformation.addAll(mAttachCloudStocks);
		return attachInformation;
	}

	private void renderMessage() {
		// Needs content and the sender view, which addAddressViews sets.
		if (messageContent == null) {
			return;
		}
		if (mFromView == null) {
			return;
		}
		log.d("loaded messageContent = " + messageContent.getId());

		// The header is rebuilt from the content before binding; attachments show only with the
		// VIEW_ATTACHMENT grant. The content is stored last.
		bindHeaderInfo(buildHeaderInfo(messageContent));
        if (hasFolderGrant(GrantsEnum.VIEW_ATTACHMENT)) {
			updateAttachments();
		}
		renderMailBody();
		toolbarPromoManager.onResolutionChanged(updateOptionsMenu());
        storeMessageContent();
	}

	private void notifyContactAction(@Nullable String email, boolean add) {
		// An empty address skips the change, but the analytics is still sent.
		if (!TextUtils.isEmpty(email)) {
			viewModel.setContactNotifications(email, add);
		}
		MailAppDependencies.analytics(getContext())
		        .contactNotificationAction("dots", add);
    }

	private MailFooterState getFooterState() {
		// Unsubscribe wins; then ADD_CONTACT when isReadyToRender holds, else DISABLED.
		final Context context = getContext();
		boolean canUnsubscribe = context != null && new MailViewMenuBuilder.UnsubscribeAction(context).isAvailable(headerInfo, messageContent);
		return canUnsubscribe ? MailFooterState.UNSUBSCRIBE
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

	private void handleDeleteAction() {
		// Outside trash the message moves to trash; inside trash it is removed.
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

    private boolean isSingleMessageThread() {
        // A header that is not a single mail message and does not hold several messages.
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
				isThreadEnabled(), getMailMessageId(), getAccount());
	}

	private void moveToTrash() {
		MailsUndoStringProvider stringProvider = new MailsUndoStringProvider(1);
		final WaitForActionDialogComplereFactory completeFactory =
				new WaitForActionDialogComplereFactory();
		long trashFolderId =
				FolderGrantsManager.resolveFolderId(getFolderId(), FolderMatcher.TRASH);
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
				isThreadEnabled(), getMailMessageId(), getAccount());
	}

	private List<String> extractSmartReplies(List<SmartReply> smartReplies) {
		List<String> suggestedReplies = new ArrayList<>();
		for (SmartReply reply : smartReplies) {
			suggestedReplies.add(reply.getSmartReplyContent());
		}
		return suggestedReplies;
	}

	private void markAsSpam() {
		// The dialog confirms only when confirmations are on; undo targets the spam folder.
		final ResultReceiverDialog markAsSpamDialog = ConfirmMarkSpamDialog.newInstance(
				createEditorFactory(),
				isOperationConfirmEnabled(),
				new MailsUndoStringProvider(1),
				createUndoListenerFabric().getForFolder(FolderMatcher.SPAM));
		markAsSpamDialog.setRequestCode(RequestCode.SPAM_DIALOG);
		getFragmentManager().beginTransaction()
				.add(markAsSpamDialog, "MarkSpam")
				.commitAllowingStateLoss();
		MailAppDependencies.analytics(getContext()).messageAction("MarkSpam",
				isThreadEnabled(), getMailMessageId(), getAccount());
	}

	private void showContentView() {
		// Hides the toggle and every error block and shows the body; both access-denied fields are
		// hidden.
		mToggleContainer.setVisibility(View.GONE);
		mMailBody.setVisibility(View.VISIBLE);
		unableToLoadView.setVisibility(View.GONE);
		mAccessDeniedBlock.setVisibility(View.GONE);
		accessDeniedBlock.setVisibility(View.GONE);
		retryBlockView.setVisibility(View.GONE);
	}

	private Runnable[] createAttachActions(final AttachInformation attachInformation) {
		// The attach dialog maps the tapped row to this array by index: download, save as, open,
		// share, save to cloud. The view model's item list must follow that order.
		return new Runnable[]{
				new Runnable() {
					@Override
					public void run() {
						Context context = getContext();
						if (context == null) {
							return;
						}
						Uri defaultDownloadsDir = DestinationToDownloads.getDownloadsUri(context);
						viewModel.downloadAttach(
								Collections.singletonList(attachInformation),
								messageContent.getId(),
								accountEmail,
								defaultDownloadsDir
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
						// Save to cloud casts to Attach, so it applies to file attachments.
						chooseCloudFolderForAttach((Attach) attachInformation);
					}
				},
		};
	}

    private void markAsFlagged() {
        viewModel.markMessage(createEditorFactory(), MarkOperation.FLAG_SET);
        MailAppDependencies.analytics(getContext()).messageAction("MarkFlag", isThreadEnabled(), getMailMessageId(), getAccount());
    }

    private void showSnackbar(SnackbarParams params) {
        // Prefers the activity's snackbar, otherwise wraps this fragment.
        if (getActivity() instanceof SnackbarUpdater) {
            ((SnackbarUpdater) getActivity()).showSnackbar(params);
        } else {
            SnackbarWrapper.from(this).show(params);
        }
    }

    private void markRead() {
        viewModel.markMessage(createEditorFactory(), MarkOperation.UNREAD_UNSET);
        MailAppDependencies.analytics(getContext()).messageAction("MarkRead", isThreadEnabled(), getMailMessageId(), getAccount());
    }

    private void maybeAutoTranslate() {
        // Auto translation applies to English content without an AMP body. When skipped it is
        // reported as disabled, english_interface or never, and as viewed once an HTML body is
        // sent for translation.
        if(messageContent != null && TextUtils.isEmpty(messageContent.getAmpBody()) && messageContent.isEnglish()) {
            Configuration config = getConfiguration();
            if(!config.isTranslateEnabled() || !config.isAutoTranslateEnabled()) {
                sendTranslateSectionStatus("disabled");
            } else {
                android.content.res.Configuration configuration =
                        getAppContext().getResources().getConfiguration();
                // The first configured locale on Android N and newer, the single locale before
                // that.
                Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? configuration.getLocales().get(0)
                        : configuration.locale;
                if (locale.getLanguage().equalsIgnoreCase(Locale.ENGLISH.getLanguage())) {
                    sendTranslateSectionStatus("english_interface");
                } else if (!translateSection.isAutoTranslateAllowed()) {
                    sendTranslateSectionStatus("never");
                } else {
                    String body = messageContent.getFormattedBodyHtml();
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
        // GOOGLE_PAY returns early, skipping the superclass and processResultIntent.
        if (requestCode == RequestCode.GOOGLE_PAY) {
            paymentPlatesDelegate.onGooglePayResult(resultCode, data);
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case ATTACHMENTS_ACTIVITY:
                    // A gallery cancel with mail_deleted means the mail is gone: an error shows
                    // and the screen goes back.
                    final boolean mailDeleted = data != null && data.getBooleanExtra("mail_deleted", false);
                    if (mailDeleted) {
                        AppReporter.from(getContext()).notifier().setMessage(getString(R.string.unable_to_load_message)).asError().show();
                        getActivity().onBackPressed();
                    }
                    break;
                case SAVE_TO_CLOUD:
                case SAVE_ATTACHMENTS_TO_CLOUD:
                    // A cancelled cloud save that asks for a retry shows the error snackbar with a
                    // retry action.
                    final boolean needRetry = data != null && data.getBooleanExtra("retry", false);
                    if (needRetry) {
                        showSaveToCloudError();
                    }
                    break;
                case CONTACT_INFO:
                    refreshMailView();
                    break;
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
                    // Removes the cancelled money transaction from the adapter.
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
                    // Without the chooser feature the default folder name is used.
                    String folder = chooser != null ? chooser.getFolderPath(data) : getString(R.string.cloud_folder_to_save);
                    saveAttachmentsToCloud(folder);
                    break;
                case GET_CLOUD_PATH_FOR_ONE_ATTACH:
                    CloudFolderChooserFeature chooserForOneAttach = Features.Companion.get(CloudFolderChooserFeature.class);
                    folder = chooserForOneAttach != null ? chooserForOneAttach.getFolderPath(data) : getString(R.string.cloud_folder_to_save);
                    // The attach comes back in the extra chooseCloudFolderForAttach put into the
                    // chooser intent.
                    saveAttachToCloud(folder, (Attach) data.getSerializableExtra("EXTRA.HIDDEN.ATTACH"));
                    break;
                case SAVE_ATTACHMENT:
                    new FileBrowserIntentProcessorCompat().process(data, this);
                    break;
                case ADD_CONTACT:
                    onAddContactSuccess();
                    break;
                case MOVE_MAIL:
                    if (data != null) {
                        long resultFolderId = data.getLongExtra("extra_folder_to", -1);
                        // Folder ids below 0, including the -1 default, are not reported.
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
        // Every other result also reaches the superclass and may become the activity's result.
        super.handleRequestResult(requestCode, resultCode, data);
        processResultIntent(data);
    }

    @Override
    public void refreshLetterView(@NotNull LetterViewType type) {
        // Resets the row; with no extra view the row is hidden, otherwise the extra view is
        // appended.
        LetterView view = type.getView(this);
        if (view == null) {
            return;
        }
        view.reset();
        final View extraView = getExtraLetterView(type);
        if (extraView == null) {
            view.setVisibility(View.GONE);
        } else {
            view.addView(extraView, createWrapContentParams());
        }
    }

    @Override
    public void showPromoIfAllowed() {
        if(isCurrentFragment()) {
            dialogPromoManager.showPromo(this);
        }
    }

    void showContent() {
        // Hides progress and shows the web view; attachments show only when any are pending.
        if (webView != null) {
            progressView.setVisibility(View.GONE);
            if (hasPendingAttachments()) {
                attachContainer.setVisibility(View.VISIBLE);
            } else {
                attachContainer.setVisibility(View.GONE);
            }
            webView.setVisibility(View.VISIBLE);
        }
    }

    protected boolean toggleHeaderVisibility(boolean isShown) {
        // Returns whether the helper changed the block; asking for the current state changes
        // nothing and returns false.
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
        final MailPaymentsMeta paymentsMeta = getMailPaymentsMeta();
        return paymentsMeta != null ? paymentsMeta.getId() : null;
    }

    @Override
    public void showDownloadProgress(@NonNull final String name, final int progress) {
        // Updates only a showing save-all dialog; the name is ellipsized to the message width and
        // shown under the downloading label.
        final ProgressDialogFragment downloadingDialog = findSaveAllDialog();
        if (downloadingDialog != null && downloadingDialog.isShowing()) {
            final TextView messageView = downloadingDialog.getMessageView();
            final int lineWidth = messageView.getWidth();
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
        // Without the grant a notification shows; otherwise the flag flips.
        if (!hasFolderGrant(GrantsEnum.MARK_AS_IMPORTANT)) {
            showDisableActionNotification();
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
        copyToClipboardListener.copyToClipboard(getActivity());
    }

    public void startPrint(PrintDocumentAdapter docAdapter) {
        // Restarting loader id 7 makes onCreateLoader build a PdfPrintLoader over this adapter;
        // onLoadFinished shows its string result and destroys the loader.
        pdfPrintAdapter = new PdfPrintAdapter(getActivity(), docAdapter);
        restartContactLoader();
    }

    public void toggleReadState() {
        // The header's new flag decides the direction, and the trusted-mail delegate records
        // which.
        if (headerInfo.isNew()) {
            markRead();
            trustedMailDelegate.sendAnalytics(TrustedAnalyticsType.MarkAsRead.INSTANCE, getMessageContent());
        } else {
            markUnread();
            trustedMailDelegate.sendAnalytics(TrustedAnalyticsType.MarkAsUnread.INSTANCE, getMessageContent());
        }
    }

    @Override
    public void showFormattedMessage(int key, @NotNull String... params) {
        String message = String.format(getResources().getString(key), params);
        AppReporter.from(requireContext()).notifier().setMessage(message).show();
    }

    @Override
    public boolean isSmartReplyEnabled() {
        // Needs a smart reply message, then either the feature or smart reply mode.
        if (messageContent != null && messageContent.isSmartReply()) {
            return dataManager.isFeatureAvailable(MailFeature.SMART_REPLY, getAppContext()) || isSmartReplyMode();
        }
        return false;
    }

    @Override
    public void previewAttachment(final int index) {
        final AttachInformation attach = (AttachInformation) attachmentsAdapter.getItem(index);
        // Ignored while detached or for an empty attach.
        if (isAdded() && !attach.isEmpty()) {
            viewModel.showAttachPreview(attach);
            MailAppDependencies.analytics(getContext()).onAttachPreviewFromMailLongClicked(getMailMessageId(), getAccount());
        }
    }

    protected void applyStateNow(State state) {
        // Sets the state and applies it now, bypassing the resume check of applyState.
        log.d("Apply state " + state + " this = " + this);
        this.state = state;
        this.state.apply(this);
    }

    protected void updateAddressBlocks() {
        // Rows and dividers are looked up again on each call; each divider follows whether its
        // field is empty.
        findToAddrBlock();
        findCcAddrBlock();

        if (messageContent != null) {
            updateLetterView(LetterViewType.TO, messageContent.getTo());
            updateLetterView(LetterViewType.CC, messageContent.getCC());
            findCcDivider();
            if (ccAddrBlockDivider == null) {
                MailAppDependencies.analytics(getAppContext()).viewIsNull("mCcAddrBlockDivider");
            }
            // ccAddrBlockDivider is shown only when the CC field is non-empty. toAddrBlockDivider below
            // likewise follows the To field.
            ccAddrBlockDivider.setVisibility(TextUtils.isEmpty(messageContent.getCC()) ? View.GONE : View.VISIBLE);
            findToDivider();
            if (toAddrBlockDivider == null) {
                MailAppDependencies.analytics(getAppContext()).viewIsNull("mToAddrBlockDivider");
            }
            toAddrBlockDivider.setVisibility(TextUtils.isEmpty(messageContent.getTo()) ? View.GONE : View.VISIBLE);
        }

    }

    public void storeMessageContent() {
        // Only the current fragment saves its content.
        if (isCurrentFragment() && (messageContent != null)) {
            dataManager.saveMessageContent(messageContent);
        }
    }

    void setFlagChecked(boolean checked) {
        flagButton.setChecked(checked);
        flagButton.setEnabled(true);
    }

    @Override
    public boolean isNoPromoShown() {
        // Runs pending child transactions first so a promo just added is found.
        if (isAdded()) {
            FragmentManager fragmentManager = getChildFragmentManager();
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
        if (isTopAdContainerVisible()) {
            MailAppDependencies.analytics(getContext()).adsReadMsgView();
        }
    }

    public boolean isReadyToRender() {
        // All four must hold: save as allowed, contact flag set, a meta contact, and a contacts
        // app.
        return isSaveAsAllowed() && contactAdded && getMetaContact() != null && hasContactsActivity();
    }

    public void restoreReadDurability() {
        if (readDurabilityDelegate.hasReadDuration()) {
            onMessageLeave(readDurabilityDelegate.getReadDuration());
        }
    }

    @Override
    public void setDividerEnabled(boolean showDivider) {
        contentDivider.setVisible(showDivider);
        if (coloredLabelsSections != null) {
            coloredLabelsSections.setDividerVisible(showDivider);
        }
    }

    @Override
    public void setLoadError(boolean hasLoadError) {
        // The flag is read by LOAD_ERROR's apply.
        this.hasLoadError = hasLoadError;
        applyState(State.LOAD_ERROR);
    }

    @Override
    public boolean isPlateShownForCategory() {
        // The plate shows only when category change is available and the config lists PLATE for
        // the category kind; any other kind gives false.
        Configuration.CategoryChangeBehavior categoryChangeBehavior = ConfigurationRepository.from(getAppContext()).getConfiguration().getCategoryChangeBehavior();
        if (canChangeCategory()) {
            switch (createCategoryViewModel().getType()) {
                case NO_CATEGORY:
                    return categoryChangeBehavior.getUncategorizedViewTypes().contains(Configuration.CategoryChangeBehavior.ViewType.PLATE);
                case TRANSACTION:
                case METATHREAD:
                    return categoryChangeBehavior.getCategorizedViewTypes().contains(Configuration.CategoryChangeBehavior.ViewType.PLATE);
                default:
                    return false;
            }
        }
        return false;
    }

    @Override
    public void onAddressesLoaded(@NonNull List<AddressViewModel> addresses) {
        // Expects at least one address; the first one's highlight and muted flags drive the menu.
        boolean highlighted = addresses.get(0).isHighlighted();
        boolean muted = addresses.get(0).isMuted();
        // The options menu is rebuilt only when the highlight or the muted state flips. Otherwise the promo
        // manager gets the resolution already stored.
        if (isContentReady != highlighted || isSenderMuted != muted) {
            isContentReady = highlighted;
            isSenderMuted = muted;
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
        // Needs the activity and the container; the toolbar listener is registered at the TOOLBAR
        // position, and a tap on the container shows the toolbar.
        if (getActivity() != null && messageContainer != null) {
            toolBarAnimator = ((ToolbarAnimatorFactory) getActivity()).getToolbarAnimator();
            final ToolBarAnimator.InnerScrollListenerDelegate delegate = getInnerScrollListenerDelegate(getActivity());
            final MailMessageContainerOnScrollListener listener = new MailMessageContainerOnScrollListener(getActivity(), delegate);
            scrollRegistry.register(ScrollRegistry.Position.TOOLBAR, listener);

            messageContainer.setClickListener(this::showToolbar);
            messageContainer.setToolbarAnimator(toolBarAnimator);
        }
    }


    @Override
    @Nullable
    public String getMessageTimeSeconds() {
        if (headerInfo != null) {
            // Example: 1700000000123 ms gives "1700000000".
            return String.valueOf(headerInfo.getTime() / 1000);
        }
        return null;
    }

    @Override
    public void dismissSaveAllDialog() {
        final ProgressDialogFragment progressDialogFragment = findSaveAllDialog();
        if (progressDialogFragment != null && progressDialogFragment.isShowing()) {
            progressDialogFragment.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onContentLoadStarted() {
        // Moves the progress bar under the line and shows the load-images panel; network images
        // stay blocked until loadImages.
        if (loadingView != null) {
            ConstraintSet set = new ConstraintSet();
            set.clone(rootLayout);
            set.connect(R.id.progress_bar, ConstraintSet.TOP, R.id.line, ConstraintSet.BOTTOM);
            set.applyTo(rootLayout);
            loadingView.setVisibility(View.VISIBLE);
        }
        if (webView != null) {
            webView.getSettings().setLoadsImagesAutomatically(false);
            webView.getSettings().setBlockNetworkImage(true);
        }
        LoadingPolicyEvaluator evaluator = new LoadingPolicyEvaluator(getImagesState());
        String logData = evaluator.evaluate(null);
        if (!evaluator.abort()) {
            MailAppDependencies.analytics(getContext()).showImagesBtnVisible(logData);
        }
    }

    @Override
    public void onViewReady(@NotNull View view) {
        // The container shows only after the plate was added.
        if (addPaymentPlate(view, attachmentsContainer)) {
            attachmentsContainer.setVisibility(View.VISIBLE);
        }
    }

    public void clearNotification() {
        // Clears the notification for this message id under the header's account.
        if ((headerInfo == null ? null : headerInfo.getMailMessageId()) != null) {
            final ClearNotificationParams params = new ClearNotificationParams.Builder(headerInfo.getAccountName())
                    .setMessageIds(Collections.singletonList(headerInfo.getMailMessageId()))
                    .build();
            NotificationHandler.from(requireActivity()).clearNotification(params);
        }
    }

	protected void notifyMailListener() {
		// Only for a message the listener reports active.
		String mailMessageId = headerInfo == null ? null : headerInfo.getMailMessageId();

		if (mailMessageId != null && mailViewListener != null && mailViewListener.isMessageActive(mailMessageId)) {
			clearNotification();
		}
	}

	@Override
	public void onContentHeightChanged(int newHeight) {
		// The rendering tracker stops and the container takes the new height; read duration
		// counting starts in any case.
		if (messageContainer != null) {
			PerformanceMonitor.from(getAppContext()).getRenderingTracker().stop();
			messageContainer.setContentHeight(newHeight);
		}

		readDurabilityDelegate.onContentRendered();
	}

	@Nullable
	protected View getLetterView(@NonNull LetterViewType type) {
		// Only FROM has an address view, the header extra view.
		if (type.equals(LetterViewType.FROM)) {
			return getHeaderExtraView();
		}

		return null;
	}

	@Override
	public void showDfpAdBanner(@NonNull AdvertisingParameters parameters, @NonNull AdvertisingBanner banner) {
		// Binds once: later calls keep the first binder. The banner joins the footer as DFP_AD_BAR
		// and its impressions are checked on every scroll.
		if (adBannerBinder == null) {
			footerConfiguration.addSection(messageBannerHolder.getBannerView(), FooterSections.DFP_AD_BAR);
			AdAnalyticsImpl adAnalytics = new AdAnalyticsImpl(requireContext(),
					MailAppDependencies.analytics(requireContext()));
			GoogleSettingsProvider settingsProvider = MailViewFragment.this::resolveAdParamsKeys;
			AdsManager adsManager = CommonDataManager.from(requireActivity().getApplicationContext())
					.getAdsManager();

			// Reports open, hide and click for the MESSAGE location.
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

			scrollRegistry.register(ScrollRegistry.Position.ITALIA_AD,
					new AdScrollListener(adBannerBinder.getImpressionHandler()));

			footerConfiguration.setBottomOffset(getFabAreaHeight());
		}
	}

	@SuppressLint({"NewApi", "SetJavaScriptEnabled"})
	public void setupWebView(WebView contentView) {
		// Scrollbars overlay the content and no overscroll effect is drawn.
		contentView.setVerticalScrollBarEnabled(true);
		contentView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		contentView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		contentView.setLongClickable(true);
		// An initial scale of 1 percent, with wide viewport and overview mode, starts the page
		// zoomed out to its full width.
		contentView.setInitialScale(1);

		WebSettings settings = contentView.getSettings();
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// Zoom works by gesture with no on-screen controls.
		settings.setDisplayZoomControls(false);
		settings.setJavaScriptEnabled(true);
		settings.setLoadWithOverviewMode(true);
	}

	public boolean onWebMenuItemSelected(WebViewMenu.Item item) {
		// Each handled item returns true; an unknown id, or a missing context for save, returns
		// false.
		switch (item.getId()) {
			case R.id.action_link_open:
				// The link type comes from the web view's current hit test, not from the item.
				openLink(item.getExtra(), getHitTestType());
				return true;
			case R.id.action_link_share:
				shareText(item.getExtra());
				return true;
			case R.id.action_link_copy:
				copyUrlToClipboard(item.getExtra());
				return true;
			case R.id.action_email_send:
				// Email items extract the address with the item's own type.
				shareEmailTo((extractEmailAddress(item.getExtra(), item.getType())));
				return true;
			case R.id.action_email_copy:
				copyEmailToClipboard((extractEmailAddress(item.getExtra(), item.getType())));
				return true;
			case R.id.action_email_find:
				searchByFrom((extractEmailAddress(item.getExtra(), item.getType())));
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
				Context context = getContext();
				if (context == null) {
					return false;
				}
				Uri defaultDestination = DestinationToDownloads.getDownloadsUri(context);
				viewModel.saveImage(getHeaderInfo().getAccountName(), item.getExtra(),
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
		// Only a non-empty list shows; the first reply decides whether a default exists. The
		// footer offset and view are updated after the section is added.
		List<SmartReply> replies = info.getReplies();

		if (replies.size() > 0) {
			hasDefaultSmartReply = replies.get(0).isDefault();
			smartReplyDelegate = new SmartReplyActionDelegate<>(this, getHeaderInfo());
			View smartReplyView = createSmartReplyView(extractSmartReplies(replies));
			footerConfiguration.addSection(smartReplyView, FooterSections.SMART_REPLY);
			sendSmartReplyOpenedAnalytics();
			footerConfiguration.setBottomOffset(getFabAreaHeight());
			messageContainer.setFooter(footerConfiguration.getFooterView());
			smartReplyDelegate.setAccountName(accountName);
			smartReplyDelegate.updateAvailability(isSmartReplyAvailable(), isSmartReplyPending());
		}
	}

	public void setAnalyticsListener(AnalyticsEventListener analyticsEventListener) {
		// The analytics provider gets the same listener.
		this.analyticsEventListener = analyticsEventListener;
		this.analyticsProvider.setEventListener(analyticsEventListener);
	}

	@Override
	public void onSquashButtonClicked(boolean isSquashed) {
		webView.requestLayout();
		MailAppDependencies.analytics(getAppContext()).messageViewSquashButtonClicked(isSquashed);
	}

	@Override
	public void onLoadFinished(Loader<String> loader, String data) {
		// The print loader reports one string, shown once, then the loader is destroyed so a
		// restart builds a new one.
		getLoaderManager().destroyLoader(loader.getId());
		AppReporter.from(getContext()).notifier().setMessage(data).show();
	}

	@Override
	public void searchByFrom(String email) {
		// Searches by the sender address without animation.
		startActivity(new Intent(getActivity(), SearchActivity.class)
				.putExtra("extra_search_query", MailboxSearch.createSearchForFrom(email))
				.putExtra("extra_search_type", SearchMailsFragment.SearchType.FROM.toString())
				.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
	}

	@Override
	public void showSaveAllAttachesDialog(@NotNull int title, @NotNull Cancelable cancelable, int filesCount) {
		// The dialog can cancel the command; its progress target is this fragment.
		ProgressCancelableDialog dialog = SaveAttachesDialog.newInstance(getString(title), filesCount);
		dialog.setCancelableCommand(cancelable);
		dialog.setTargetFragment(this, RequestCode.PROGRESS.id());
		getFragmentManager()
				.beginTransaction()
				.add(dialog, "save_all_attaches_dialog")
				.commitAllowingStateLoss();
	}

	public void markAsRead() {
		// Only a new message is marked read, and the button updates first.
		if (headerInfo.isNew()) {
			setToggleChecked(false);
			viewModel.markMessage(
					createEditorFactory(),
					MarkOperation.UNREAD_UNSET);
		}
	}

	@Override
	public void showSnackbar(@NonNull String message, boolean isLongDuration) {
		// 2750 ms for long, 1500 ms for short.
		showSnackbar(new SnackbarParams()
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
		// Builds the view: the header is inflated without a parent and set on the container, the
		// web view comes from the container, and the header is bound from headerInfo, which must
		// be set.
		log.d(System.currentTimeMillis() + " onCreateView start");
		View contentView = inflater.inflate(getMessageContainerLayoutRes(), viewGroup, false);
		// The tag is the hash of the message id as a Long.
		contentView.setTag(R.id.tag_item_id, Long.valueOf(headerInfo.getMailMessageId().hashCode()));
		headerLayout = (ViewGroup)inflater.inflate(R.layout.mailview_header, null);

		noticeContainer = headerLayout.findViewById(R.id.notice_container);
		attachmentsContainer = paymentPlateContainer = headerLayout.findViewById(R.id.payment_plate_container);
		platesContainer = headerLayout.findViewById(R.id.plates_container);
		notificationPromoContainer = headerLayout.findViewById(R.id.notification_promo_container);

		// One toggle view under three names.
		mToggleContainer = toggleContainer = toggleView = inflater.inflate(R.layout.mailview_toggle_view, null);
		messageContainer = contentView.findViewById(R.id.mailbox_mailmessage_content_view);
		// Every scroll listener is registered in scrollRegistry, which the container calls.
		messageContainer.setScrollListener(scrollRegistry);
		messageContainer.setNeedDrawBody(true);
		// One view under three names; it is hidden until content loading starts.
		loadingView = loadImagesPanel = showImagesLayout = headerLayout.findViewById(R.id.show_images_layout);
		if (showImagesLayout == null) {
			MailAppDependencies.analytics(getAppContext()).viewIsNull("mShowImagesLayout");
		}
		showImagesLayout.setVisibility(View.GONE);
		showImagesText = headerLayout.findViewById(R.id.show_images_text);
		showImagesText.setOnClickListener(showImagesClickListener);
		rootLayout = contentUnderHeaderLayout = headerLayout.findViewById(R.id.content_under_expandable_header);
		toolbarManager = CastUtils.cast(requireActivity(), ToolbarManagerResolver.class).getToolbarManager();

		updateNavigationIcon();

		// One web view under three names.
		mMailBody = mWebView = webView = messageContainer.getWebView();
		webView.initBackground(getContext(), getDarkThemeEnabled());
		// The render and submit bridges are added before any content loads.
		webView.addJavascriptInterface(new MessageRenderJsBridge(this), "MessageRenderJsBridge");
		webView.addJavascriptInterface(new SubmitHandlerJsBridge(this, getAppContext()), "SubmitHandlerJsBridge");
		webView.addActionModeListener(this);
		MailWebView.ActionModeListener listener =
				getActivity() instanceof MailWebView.ActionModeListener
						? (MailWebView.ActionModeListener)getActivity() : null;
		if (listener != null) {
			webView.addActionModeListener(listener);
		}
		// Invisible until showContent.
		webView.setVisibility(View.INVISIBLE);
		setupWebView();
		messageContainer.setHeader(headerLayout);
		updateContentPadding(false);
		this.progressView = progressBar = headerLayout.findViewById(R.id.progress_bar);
		retryBlockView = retryBlock = headerLayout.findViewById(R.id.retry_block);
		retryButton = headerLayout.findViewById(R.id.retry);
		// Retry calls onPrimaryClick.
		retryButton.setOnClickListener(primaryClickListener);
		mAccessDeniedBlock = accessDeniedBlock = headerLayout.findViewById(R.id.access_denied_block);
		headerLayout.findViewById(R.id.enter_password).setOnClickListener(enterPasswordClickListener);
		unableToLoadView = unableToLoadMessageView = headerLayout.findViewById(R.id.unable_to_load_message);
		attachCountLabel = headerLayout.findViewById(R.id.mailbox_attach_count_label);
		attachContainer = attachCounterView = headerLayout.findViewById(R.id.mailbox_mailcontent_attachcounter_view);

		subjectView = headerLayout.findViewById(R.id.mailbox_mailmessage_content_theme);
		dateView = headerLayout.findViewById(R.id.mailbox_mailmessage_content_date);

		flagButton = headerLayout.findViewById(R.id.mailbox_mailmessage_content_flagged);
		flagButton.setImageDrawable(getFlagDrawable(requireContext()));
		flagButton.setOnClickListener(new ToggleFlagUnflagListener());
		accessibilityDelegate.setFlagButton(flagButton);
		unreadButton = readStateButton = readButton = headerLayout.findViewById(R.id.mailbox_mailmessage_content_readed);
		readButton.setImageDrawable(getUnreadDrawable(requireContext()));
		readButton.setOnClickListener(new ReadUnreadAction());
		accessibilityDelegate.setReadButton(readButton);

		this.toggleButton = toggleView.findViewById(R.id.toggle_btn);
		accessibilityDelegate.setToggleButton(toggleButton);
		toggleButton.setEnabled(false);
		updateToggleMinWidth();
		blockContainer = fromToLayout = headerLayout.findViewById(R.id.from_to_layout);
		// The from/to layout is inflated into its container, then the toggle is placed at the end
		// of the sender row.
		inflater.inflate(getHeaderLayoutRes(), fromToLayout, true);
		fromAddressBlock = fromToLayout.findViewById(R.id.from_addr_block_container);
		// The show/hide toggle stands at the end of the sender's row.
		RelativeLayout.LayoutParams toggleParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		toggleParams.addRule(RelativeLayout.ALIGN_PARENT_END);
		fromAddressBlock.addView(toggleView, toggleParams);
		// The hidden block and rows are found before the header is bound.
		ensureHiddenBlock();
		findFromAddrBlock();
		findToAddrBlock();
		findCcAddrBlock();
		topAdContainer = headerLayout.findViewById(R.id.read_msg_ad_block);
		bindHeaderInfo(headerInfo);
		attachRecycler = headerLayout.findViewById(R.id.attachments_gallery);
		LinearLayoutManager attachLayoutManager = new LinearLayoutManager(getActivity());
		attachLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		attachRecycler.setLayoutManager(attachLayoutManager);
		attachRecycler.setAccessibilityDelegateCompat(
				new AccessibilityUtils.RecyclerAsTabViewDelegate(attachRecycler, 0));
		// Reattaches to a running loader after recreation.
		if (isLoaderStarted()) {
			initContactLoader();
		}
		log.d(System.currentTimeMillis() + " onCreateView finish");
		// Only the first view creation moves to INITIALIZATION_FINISHED.
		if (state == State.INITIALIZATION_STARTED) {
			applyStateNow(State.INITIALIZATION_FINISHED);
		}
		// The footer config and the scroll listener are set after bindHeaderInfo.
		footerConfiguration = new MailFooterConfiguration<>(requireActivity(), this);
		scrollRegistry.register(ScrollRegistry.Position.MESSAGE_SHOWED, new MessageViewedAnalyticsScrollListener());

		initBannerHolder();
		contentDivider.attach(contentView);
		coloredLabelsSections.bindHeader(headerLayout);
		translateSection.bindView(contentView);
		// Each layout change calls updateContentLayout.
		contentView.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> updateContentLayout());

		return contentView;
	}

	public void updateContentLayout() {
		// the mail body is rendered only once, when the content layout is first ready
		if (!contentReady) {
			contentReady = true;
			renderMailBody();
		}
		if (messageContainer != null) {
			// Scroll analytics are checked again on each layout change.
			trackScrollPosition(messageContainer.getContentHeight());
		}
	}

	@Override
	@Nullable
	public String getEventIcsMeta() {
		return headerInfo != null ? headerInfo.getEventICSMeta() : null;
	}

	@Override
	public void updateHeaderInfo(HeaderInfo info) {
		// Applies a new header to the footer, buttons, category plate, reminder and plates. Any
		// exception is logged and tracked instead of propagating.
		try {
			headerInfo = info;
			updateFooter();
			// The buttons exist only after the view was created.
			boolean isDropDownElementsInitialized = unreadButton != null && flagButton != null;
			if (isDropDownElementsInitialized) {
				setActionButtonsEnabled(headerInfo.isComparableWithMailMessage());
				updateImportantButton();
				setToggleChecked(headerInfo.isNew());
				setFlagChecked(headerInfo.isFlagged());
			}

			if(isChangeCategoryDialogVisible()) {
				updateCategoryPlate();
			}

			// Reminder times of -1 are not passed on.
			if(isMailFeatureEnabled() && info.getReminderTime() != -1) {
				letterReminderDelegate.setReminderTime(info.getReminderTime());
			}
			defaultPlateDelegate.onHeaderInfoChanged();
			billPlateDelegate.onHeaderInfoChanged();
			finesPlateDelegate.onHeaderInfoChanged();
			subscriptionPlateDelegate.onHeaderInfoChanged();
			transactionPlateDelegate.onHeaderInfoChanged();
			toolbarPromoManager.onResolutionChanged(resolution);
		} catch (Exception e) {
			log.e("Error while updating header info", e);
            MailViewFragmentErrorTracker.trackError(e, getAppContext(), lifecycleLogger.getHistory());
		}
	}

	@Override
	@Nullable
	public View findViewByIdSafe(int id) {
		// Only the current fragment finds views.
		return isCurrentFragment() && getView() != null ? getView().findViewById(id) : null;
	}

	@Override
	public void onMessageRendered(int renderStatus) {
		// Restores the saved scroll once the body is rendered; timers stop, and render time is
		// reported for the current fragment.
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

	public void openAttach(AttachInformation attach, int position) {
        // Opens the gallery when the attach is prefetched or fits in storage; otherwise a storage
        // dialog shows.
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
		// Replaces the row's bubbles; for FROM each bubble's text view becomes the sender view, so
		// the last one stays.
		LetterView parent = addressViewType.getView(this);
		if (parent == null) {
			return;
		}
		parent.removeAddressViews();

        for (AddressViewModel model : addresses) {
            View bubble = createBubbleView(model);
            if (addressViewType == LetterViewType.FROM) fromView = mFromView = bubble.findViewById(com.vk.qr.R.id.text);
            accessibilityDelegate.setupAddressView(bubble, addressViewType, model);
            parent.addView(bubble, createWrapContentParams());
        }
    }

	@Override
	public void shareFiles(@NonNull List<? extends File> files) {
		Intent sendIntent = new Intent();
		// Several files shared through provider URIs in one chooser.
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
		// The web events interface and AMP bridge are added before content loads; the bridge gets
		// sender and recipient from the content when present, else accountEmail and an empty
		// recipient.
		webView.addJavascriptInterface(new WebEventsInterface(getAppContext(),
                getConfiguration().getWebEventsConfig().isEnabled(), this), "MailRuWebviewInterface");
		MailMessageContent content = getMessageContent();
		final AmpBridge ampBridge =
                new AmpBridge(getConfiguration().getAmpConfig(), getDarkThemeEnabled(), ampUrl,
                        content != null ? content.getFrom() : this.accountEmail,
						content != null ? content.getTo() : "", this);
		webView.addJavascriptInterface(ampBridge, "AmpBridge");

		// Compatibility mode replaces the mode set by setupWebView.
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

	@Override
	protected void onViewDestroyed() {
		// Clears pendingState and enters INITIALIZATION_ERROR, so states requested later are
		// dropped.
		super.onViewDestroyed();
		pendingState = null;
		applyStateNow(State.INITIALIZATION_ERROR);
	}

	@Override
	public void showSaveImageProgress() {
		// The progress dialog targets this fragment.
		Fragment f = ProgressDialogFragment.newInstance(getResources().getString(R.string.downloading));
		f.setTargetFragment(this, RequestCode.PROGRESS.id());
		getActivity().getSupportFragmentManager().beginTransaction().add(f, "save_image_progress").commitAllowingStateLoss();
	}

	@Override
	public void onContactNotificationAction(String mail, boolean isNotificationEnabled) {
		viewModel.setContactNotificationsEnabled(mail, isNotificationEnabled);
		MailAppDependencies.analytics(getContext()).contactNotificationAction("menu", isNotificationEnabled);
	}

	@Override
	public void showAddressesView(@NotNull LetterViewType type, boolean showCollapsed) {
		// Finds the row if needed; a missing row is tracked with lifecycle details instead of
		// shown.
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
		// Reuses the label view when the row has one.
		View labelView = view.findViewById(R.id.mail_view_header_to_label_root);
		if (labelView == null) {
			labelView = LayoutInflater.from(getActivity()).inflate(R.layout.mailview_header_to_label, null);
		}
		labelView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
		((TextView) labelView.findViewById(R.id.label)).setText(type.getLabelRes());
		// Without an address view a Space fills the row.
		View addressView = getLetterView(type);
		if (addressView == null) {
			addressView = new Space(getActivity());
		}

		view.setLabelAndContent(labelView, addressView);
		view.setVisibility(View.VISIBLE);
	}

    @Override
	public void checkStoragePermission() {
		// Only notifies when the permission cannot be requested.
		if (Permission.WRITE_EXTERNAL_STORAGE.cannotBeRequested(getActivity())) {
			Toast.makeText(getContext(), getString(R.string.permission_external_storage_attach), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	@Nullable
	public MailPaymentsMeta getMailPaymentsMeta() {
		// Malformed JSON yields null and a warning.
		try {
			return MailPaymentsMetaUtils.parse(getMailPaymentsMetaJson());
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
		// Opens the sharing activity with the address in EXTRA_EMAIL.
		startActivity(WriteActivity.createIntent(getContext(), Intent.ACTION_SEND)
				.setClass(getActivity(), SharingActivity.class)
				.addCategory(Intent.CATEGORY_DEFAULT)
				.setType("text/plain")
				.putExtra(Intent.EXTRA_EMAIL, new String[]{to}));
	}

	public void dismissDialogs() {
		// Removes every known operation dialog by tag, each synchronously.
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
		// Marks the message as reported, then refreshes the sender view.
		PhishingProvider.markReported(getContext(), headerInfo.getMailMessageId());
		refreshMailView();
	}

	@Override
	public MailFooter getMailFooter(MailInfo info, View.OnClickListener listener) {
		// Reuses one footer, rebinding it on each call.
		if (mailFooter == null) {
			mailFooter = new MailFooter(getContext());
		}
		mailFooter.bind(info, listener);
		return mailFooter;
	}

	public void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public void redirectMail() {
		// Redirects through the write screen with header-based parameters.
		Intent redirectIntent = WriteActivity.createIntent(getContext(), R.string.action_redirect);
		redirectIntent.putExtra("extra_new_mail_params", createNewMailParameters());
		startActivity(redirectIntent);
		MailAppDependencies.analytics(getContext()).messageAction("Redirect", isThreadEnabled(), getMailMessageId(), getAccount());
	}

	@Override
	public void refreshMailView() {
		// Uses the header rebuilt from content when content exists.
		updateFromView(messageContent != null ? buildHeaderInfo(messageContent) : headerInfo);
        ensureHiddenBlock();
	}

	@Override
	public void showAttachDialog(@NonNull List<? extends AttachDialogItem> items,
								 AttachInformation information) {
		// Titles come from the items and actions from createAttachActions, matched by index.
		List<String> itemTitles = new ArrayList<>();
		for (AttachDialogItem item : items) {
			itemTitles.add(item.getItemTitle(getContext()));
		}
		Runnable[] actions = createAttachActions(information);

		AlertDialog.Builder attachDialogBuilder = new AlertDialog.Builder(getActivity());
		attachDialogBuilder.setTitle(information.getFullName());
		attachDialogBuilder.setItems(itemTitles.toArray(new String[itemTitles.size()]),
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
		// Stores the new money list, then rebuilds the list.
		setAttachMoneys(attachMoney);
		updateAttachmentsList();
	}

    @Override
	public boolean canDisplayMail() {
		// All three must hold: the listener shows it, the fragment is resumed and current.
		return mailViewListener.isMailShown(headerInfo.getMailMessageId())
				&& isResumed() && isCurrentFragment();
	}

	@Override
	public void printPdf(@Nullable MailMessageContent messageContent) {
		// PdfPrinter receives the print client, whose onPageFinished calls startPrint.
		if (messageContent != null) {
			PdfPrinter pdfPrinter = new PdfPrinter(getAppContext(), messageContent);
			pdfPrinter.print(pdfPrintClient);
		}
	}

	@Override
	public void removeAttachmentView(@NotNull View view) {
		// Hides the container when its last view goes.
		attachmentsContainer.removeView(view);
		if(attachmentsContainer.getChildCount() == 0) {
			attachmentsContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAttachPreviewClick(int position) {
		// Ignored while detached.
		if (isAdded()) {
			AttachInformation attach = (AttachInformation) attachmentsAdapter.getItem(position);
			openAttach(attach, position);
			MailAppDependencies.analytics(getContext()).onAttachPreviewFromMailClicked(getMailMessageId(), getAccount());
		}
	}

	public void finishActionMode() {
		if (webView != null) {
			webView.finishActionMode();
		}
	}

	public void forwardMail() {
		// Needs the FORWARD grant.
		if (!hasFolderGrant(GrantsEnum.FORWARD)) {
			showDisableActionNotification();
			return;
		}

		Intent forwardIntent = WriteActivity.createIntent(getContext(), R.string.action_forward);
		forwardIntent.putExtra("extra_new_mail_params", createNewMailParameters());
		startActivity(forwardIntent);
		MailAppDependencies.analytics(getContext()).messageAction("Forward", isThreadEnabled(), getMailMessageId(), getAccount());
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
		// The flag takes effect in the footer at once.
		this.contactAdded = contactAdded;
		updateFooter();
	}

	protected String getProtectedFolderMessage() {
		// Names the folder when the folders manager knows it; otherwise the generic text.
		long folderId = getCurrentHeaderInfo().getFolderId();
		FoldersManager foldersManager = dataManager.getFoldersManager();
		ContextualMailBoxFolder folder = foldersManager
				.getFolder(new AccessCallBackHolder(), folderId);
		String folderName = folder == null ? null : folder.getFolder().getName();
		return folderName == null ? getString(R.string.message_in_protected_folder)
				: getString(R.string.message_in_protected_folder_template, folderName);
	}

    @Override
	public void onAttach(@NonNull Context context) {
		// Plate delegates and other owners are created here, before onCreate, which restores their
		// state from the bundle.
		super.onAttach(context);

        FragmentActivity activity = requireActivity();
		viewModelObtainer = new ViewModelObtainer(this, this, null);
		// The activity must implement MailViewListener.
		mCallback = mailViewListener = CastUtils.cast(activity, MailViewListener.class);

		pdfPrintClient = new PdfPrintWebViewClient(this);

		// The show rule instance set here is removed in onDetach.
		getInnerScrollListenerDelegate(activity).setShowRule(getShowRule());

		PlateDelegatesFactory plateDelegatesFactory = new ReadMailPlateDelegatesFactory();
        paymentPlatesDelegate = new FragmentPaymentPlatesDelegate<>(this, requireActivity(),
				InteractorObtainers.from(this), createErrorHandler(activity), authExecutor);
		PaymentPlatesPresenterFactory paymentPresenterFactory = paymentPlatesDelegate.getPresenterFactory();
        // orderPlateDelegate and defaultPlateDelegate are the same delegate.
        orderPlateDelegate = defaultPlateDelegate = plateDelegatesFactory.createDefaultPlateDelegate(this, this, requireActivity(), this, paymentPresenterFactory);
        billPlateDelegate = plateDelegatesFactory.createBillPlateDelegate(this, this, requireActivity(), paymentPresenterFactory);
        finesPlateDelegate = plateDelegatesFactory.createFinesPlateDelegate(this, this, requireActivity(), paymentPresenterFactory);
        subscriptionPlateDelegate = plateDelegatesFactory.createSubscriptionPlateDelegate(this, this, requireActivity(), paymentPresenterFactory);
		transactionPlateDelegate = plateDelegatesFactory.createTransactionPlateDelegate(this, this, requireActivity(), this, paymentPresenterFactory);

		phishingDelegate = new PhishingViewDelegate(requireActivity(), this, this);
		parentModerateDelegate = new ParentModeratePlateViewDelegate(requireActivity(), this, this,
				getConfiguration().getParentControlConfig().getSettings());
		trustedMailDelegate = new TrustedMailViewDelegate(requireActivity(), this, this);
		taxiDelegate = plateDelegatesFactory.createTaxiDelegate(this);
		calendarInviteDelegate = new MailCalendarInviteDelegate(requireActivity(), imageLoader, this,
				viewModelObtainer, this, this, getConfiguration(), Portal.get("PortalApp"));

		log.d("onAttach");
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to the activity.
        viewModel = ViewModelObtainerKt.obtainViewModel(this, MailViewViewModel.class, this, getViewModelScope(requireActivity()));
        // Images count as allowed only when recreated from saved state.
        imagesAllowed = savedInstanceState != null;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        imagePresenter = createImagePresenter(new ImageLoaderModeManagerImpl(sharedPreferences, getContext()), this);

        final MailAppAnalytics analytics = MailAppDependencies.analytics(requireContext().getApplicationContext());

        categoryFeedbackDelegate = new MailCategoryFeedbackViewDelegate(requireActivity(), sharedPreferences, analytics, this, this, ViewModelObtainerKt.getObtainer(this), getDelegateDependencies());

        pushPromoDelegate = new PushPromoViewDelegate(requireActivity(), analytics, this, this, ViewModelObtainerKt.getObtainer(this), getConfiguration());

        // Restores the pending attach, menu visibility, image loader state, plates, header, header
        // state and scroll.
        if (savedInstanceState != null) {
            pendingAttachInfo = (Attach) savedInstanceState.getSerializable(EXTRA_SELECTED_ATTACH);
            boolean isMenuVisible = savedInstanceState.getBoolean(EXTRA_MENU_VISIBILITY);
            setMenuVisibility(isMenuVisible);
            final MailViewImagePresenterImpl.State state = savedInstanceState.getParcelable(EXTRA_IMAGE_LOADER_STATE);
            if (state != null) {
                imagePresenter.restoreState(state);
            }
            defaultPlateDelegate.restoreState(savedInstanceState);
            billPlateDelegate.restoreState(savedInstanceState);
            finesPlateDelegate.restoreState(savedInstanceState);
            subscriptionPlateDelegate.restoreState(savedInstanceState);
            transactionPlateDelegate.restoreState(savedInstanceState);
            // A restored header makes readArguments below do nothing.
            headerInfo = savedInstanceState.getParcelable(EXTRA_MAIL_HEADER_INFO);
            headerInfoState = savedInstanceState.getParcelable(EXTRA_HEADER_INFO_STATE);
            scrollPosition = savedInstanceState.getInt(EXTRA_SCROLL_POSITION);
        }
        restoreDarkTheme(savedInstanceState);

        // The application context must be a MailApplication.
        application = (MailApplication) getActivity().getApplicationContext();

        toolbarPromoManager = new ToolbarPromoManager(this, imagesAllowed);
        dialogPromoManager = DialogPromoManager.Companion.create(getAppContext());
        dataManager = CommonDataManager.from(getActivity());
        notificationPromoPlate = new NotificationPromoPlate(getAppContext());

        readArguments();
        setHasOptionsMenu(true);
        reminderDelegate = letterReminderDelegate = new LetterReminderDelegate(this);
        calendarDelegate = new CalendarCreateEventDelegate(this, dataManager, analytics, dataManager.getMailboxContext());
        dkimDelegate = new DkimDelegate(getActivity(), getConfiguration());
        translateSection = new TranslateSection(
                this,
                this,
                viewModelObtainer,
                getMailMessageId(),
                getDelegateDependencies(),
                sharedPreferences
        );
        // Colored labels split the content through the divider.
        coloredLabelsSections = new ColoredLabelsSections(this, getConfiguration().getColoredLabelsConfig(), contentDivider::divide);
        // The first resolution is built here, before the view exists.
        updateOptionsMenu();
        processDeeplinkSmartReplies();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Builds the long-press menu for the body.
        if (v.getId() == webView.getId()) {
            WebViewMenu.Creator creator = new WebViewMenu.Creator();

            String extra = getHitTestExtra();
            int hitTestType = getHitTestType();
            // Hit-test results are tried in a fixed order: email address, then the web link, then
            // a web image. Any other hit returns without showing a menu.
            if (hasEmailAddress(extra, hitTestType)) {
                addEmailMenuItems(creator, extra, hitTestType);
            } else if (isWebLink(extra, hitTestType)) {
                addLinkMenuItems(creator, extra, hitTestType);
            } else if (isWebImage(extra, hitTestType)) {

                // A web image whose address also matches a URL gets the combined link and image menu.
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
        // The subject falls back to the placeholder; the loader prints over pdfPrintAdapter.
        String subject= getMessageContent().getSubject();
        if(TextUtils.isEmpty(subject)) {
            subject = getString(R.string.mailbox_mailmessage_empty_subject);
        }
        return new PdfPrintLoader(getAppContext(), pdfPrintAdapter, subject);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only a visible fragment builds the menu; icons are tinted for the toolbar.
        if (isVisible()) {
            menu.clear();
            inflater.inflate(toolbarManager.getToolbarConfig().getMailViewMenuResId(), menu);
            inflater.inflate(R.menu.mailview_additional_actions, menu);
            super.onCreateOptionsMenu(menu, inflater);
            ActionBar actionBar = getSupportActionBarOrNull();
            // The menu listener is added once.
            if (actionBar != null && menuListener == null) {
                actionBar.addOnMenuVisibilityListener(menuListener = new OnMenuListener());
           }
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
        // The read duration is reported if any was tracked.
        imagePresenter.onDestroy();
        if (readDurabilityDelegate.hasReadDuration()) {
            sendReadDuration(readDurabilityDelegate.getReadDuration());
        }
    }

    @Override
    public void onDestroyOptionsMenu() {
        // Removes the listener so onCreateOptionsMenu can add a new one.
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
        // The web view is detached, destroyed and set to null; the plates are told the view is
        // gone.
        log.d("onDestroyView");
        dismissProgressDialog();
        dataManager.unregisterObserver(resourceObserver);
        if (webView != null) {
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        viewHidingHelper = null;
        defaultPlateDelegate.onDestroyView();
        billPlateDelegate.onDestroyView();
        finesPlateDelegate.onDestroyView();
        subscriptionPlateDelegate.onDestroyView();
        transactionPlateDelegate.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The posted main-thread tasks (render callbacks, AMP reset) are dropped so that they
        // cannot run after the fragment is detached.
        mainHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        // Removes the show rule set in onAttach; pdfPrintClient forgets this fragment.
        getInnerScrollListenerDelegate(getActivity()).removeScrollListener(getShowRule());
        pdfPrintClient.clearFragmentRef();
        log.d("onDetach");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        // An unavailable action only shows a notification.
        if (!isMenuActionAvailable(itemId)) {
            showDisableActionNotification();
            return true;
        }
        toolbarPromoManager.onMenuItemSelected(itemId);
        switch (itemId) {
            case R.id.toolbar_mailview_action_save_as_pdf:
                // Android P and newer print; older versions save as PDF.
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
                showMoveDialog();
                MoveToAnalyticsManager.onMoveClicked(messageContent);
                return true;
            case R.id.toolbar_mailview_action_mute:
                // Mute and unmute apply to accountEmail, the sender.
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
                viewModel.shareAttach(new ArrayList<>(collectAttachments()), getHeaderInfo().getMailMessageId(), accountEmail);
                return true;
            case R.id.toolbar_mailview_action_translate_letter:
                MailAppDependencies.analytics(requireContext()).onMailTranslateMenuOptionClicked();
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
                // Add and change open the same labels section; analytics records which.
                final boolean isReplace = (itemId == R.id.toolbar_mailview_action_change_colored_tag);
                MailAppDependencies.analytics(getContext())
                        .onChangeLabelClick(getFolderId(), getMailMessageId(), isReplace);
                coloredLabelsSections.getLabelsSection().show(true);
                return true;
            case android.R.id.home:
                // Home cancels and goes back.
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
        // Ads are requested again and the banner paused while paused.
        super.onPause();
        state.onPause(this);
        getActivity().overridePendingTransition(0, R.anim.fade_out);
        if (messageBannerHolder != null) {
            requestMessageAds();
            messageBannerHolder.getBannerView().pause();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        final Configuration configuration = getConfiguration();

        if (isVisible()) {
            // Only for a visible fragment: the listener prepares, the resolution is applied,
            // translate and colored label items show when configured, and the options are updated.
            mailViewListener.onPrepareMailViewMenu();
            log.d(new LogBuilder("onPrepareOptionsMenu").addString("subject", headerInfo.getSubject()).build());

            new ResolutionApplier(getAppContext()).apply(menu, resolution);
            toolbarPromoManager.onPrepareOptionsMenu(menu);

            if (configuration.isTranslateLetterEnabled()) {
                final MenuItem translateMenuItem = menu.findItem(R.id.toolbar_mailview_action_translate_letter);
                if (translateMenuItem != null) {
                    translateMenuItem.setVisible(true);
                }
            }

            if (configuration.getColoredLabelsConfig().isEnabled()) {
                final MenuItem coloredLabelsMenuItem;
                // Change when labels exist, add otherwise.
                if (hasColoredLabels()) {
                    coloredLabelsMenuItem = menu.findItem(R.id.toolbar_mailview_action_change_colored_tag);
                } else {
                    coloredLabelsMenuItem = menu.findItem(R.id.toolbar_mailview_action_add_colored_tag);
                }
                if (coloredLabelsMenuItem != null) {
                    coloredLabelsMenuItem.setVisible(true);
                }
            }

            updateOptions(menu);
            toolbarPromoManager.onResolutionApplied(resolution);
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
        // The state's resume work runs before super.onResume; a pending state is applied after it.
        state.onResume(this);
        super.onResume();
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
        // Saves the pending attach, menu visibility, dark theme, header, header state, image
        // loader state, scroll position and plates.
        adBannerStorage.onFragmentStateSaved();
        super.onSaveInstanceState(outState);
        outState.putSerializable(EXTRA_SELECTED_ATTACH, pendingAttachInfo);
        outState.putBoolean(EXTRA_MENU_VISIBILITY, isMenuVisible());
        outState.putBoolean(EXTRA_DARK_THEME_IN_MAIL, darkTheme);
        outState.putParcelable(EXTRA_MAIL_HEADER_INFO, headerInfo);
        outState.putParcelable(EXTRA_HEADER_INFO_STATE, headerInfoState);
        outState.putParcelable(EXTRA_IMAGE_LOADER_STATE, imagePresenter.saveState());
        // A missing container saves 0, so no scroll is restored.
        outState.putInt(EXTRA_SCROLL_POSITION, messageContainer == null ? 0 : messageContainer.getScrollContainerY());
        defaultPlateDelegate.saveState(outState);
        billPlateDelegate.saveState(outState);
        finesPlateDelegate.saveState(outState);
        subscriptionPlateDelegate.saveState(outState);
        transactionPlateDelegate.saveState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The state's view work runs before super.onViewCreated.
        state.onViewCreated(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onFileSaved(@NonNull Uri uriToSavedFile, @NonNull String mimeType) {
        // Content URIs show a generic message; file URIs show the parent folder. Example:
        // /a/b/c.pdf shows /a/b.
        if (UriUtils.isContentUri(uriToSavedFile)) {
            showSnackbar(R.string.file_saved_successfully);
        } else {
            final String path = uriToSavedFile.getPath();
            if (path == null) return;

            final String extractedPath = new File(path).getParent();
            showSnackbarFormatted(R.string.file_saved_in_folder, extractedPath);
        }
    }

    public void replyToMail() {
        // Needs the WRITE grant; the reply is tracked only with smart reply.
        if (!hasFolderGrant(GrantsEnum.WRITE)) {
            showDisableActionNotification();
            return;
        }

        if (isSmartReplyEnabled()) {
            trackReply(false, isSmartReplyPending());
        }

        Intent intent = WriteActivity.createIntent(getContext(), R.string.action_reply);
        intent.putExtra("reply_all", false);
        intent.putExtra("extra_smart_reply_params", createSmartReplyParams(false));
        intent.putExtra("extra_new_mail_params", createNewMailParameters());
        startActivity(intent);

        MailAppDependencies.analytics(getContext()).messageAction("Reply", isThreadEnabled(), getMailMessageId(), getAccount());
    }

    public void replyAll() {
        // Like replyToMail but with reply_all and the previous folder.
        if (!hasFolderGrant(GrantsEnum.WRITE)) {
            showDisableActionNotification();
            return;
        }

        if (isSmartReplyEnabled()) {
            trackReply(true, isSmartReplyPending());
        }

        Intent intent = WriteActivity.createIntent(getContext(), R.string.action_reply);
        intent.putExtra("reply_all", true);
        intent.putExtra("previous_folder", getFolderId());
        intent.putExtra("extra_smart_reply_params", createSmartReplyParams(false));
        intent.putExtra("extra_new_mail_params", createNewMailParameters());
        startActivity(intent);

        MailAppDependencies.analytics(getContext()).messageAction("replyAll", isThreadEnabled(), getMailMessageId(), getAccount());
    }

    @Override
    public void showSnackbarFormatted(final int messageRes, final String ... arguments) {
        final String messageFormatted = String.format(getResources().getString(messageRes), arguments);

        AbstractErrorReporter.from(requireContext()).newBuilder()
                .setMessage(messageFormatted)
                .setShortDuration()
                .show();
    }

    public void addContact() {
        // Adds at once if permitted; otherwise the permission request leads to
        // onRequestPermissionsResult.
        Permission permission = Permission.READ_CONTACTS;
        if (permission.isGranted(getActivity())) {
            addToContacts();
        } else {
            permissionListener.requestPermission(permission);
        }

        MailAppDependencies.analytics(getContext()).addContactDialogueAction("AddClick");
    }

    @Override
    public void onMessageContentLoaded(MailMessageContent content, @Nullable BannersContent banners, @Nullable BannersContent bottomBanners) {
        // The content is stored under both names.
        mailMessageContent = messageContent = content;
        ConfigurationRepository repository = Locator.from(getContext()).locate(ConfigurationRepository.class);
        boolean adsEnabled = BaseSettingsActivity.isAdsEnabled(getContext());
        boolean adsAllowed = adsEnabled && consentManager.hasAdsConsent();
        // Top banners need a data manager, read-email ads enabled and ads allowed; bottom ones
        // only need ads allowed.
        topBanners = topBannersContent = dataManager == null || !repository.getConfiguration().isReadEmailAdEnabled() || !adsAllowed ? null : banners;
        this.bottomBanners = bottomBannersContent = !adsAllowed ? null : bottomBanners;
        // AMP content counts only if the AMP config is on and the message has a non-empty AMP
        // body; the body is then shown through the AMP page.
        hasAmpContent = ampEnabled = getConfiguration().getAmpConfig().isEnabled() && messageContent != null
                && !TextUtils.isEmpty(messageContent.getAmpBody());
        MailWebView view = webView;
        if (view != null) {
            view.initBackground(getContext(), getDarkThemeEnabled());
        }
        // A resolution is built if none exists yet.
        checkResolution();
        applyState(State.LOADED_CONTENT_OK);
        trackLoadFromPush();
    }

    void loadSenderInfo() {
        MailMessageContent content = getMessageContent();
        String from = content != null ? content.getFrom() : "";
        // Sender info loads only with ads enabled.
        if (BaseSettingsActivity.isAdsEnabled(getAppContext())) {
            viewModel.loadSenderInfo(from);
        }
    }

    @Override
    public void openAttachByPartId(@NotNull String partId) {
        // An unknown part id is only logged.
        Attach attach = findAttach(partId);
        if (attach == null) {
            log.w("Attach is null!! Part ID = " + partId);
            return;
        }
        openAttach(attach, 0);
    }

    @Override
    public void showNotificationFilterPromo() {
        // The promo is inflated into its container; close hides it and tells the plate.
        View promoView = getActivity().getLayoutInflater()
                .inflate(com.my.mail.R.layout.notification_filter_promo, notificationPromoContainer, true)
                .findViewById(com.my.mail.R.id.notification_promo_view);
        promoView.findViewById(com.my.mail.R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MailViewFragment.this.onContactNotificationClose();
                promoView.setVisibility(View.GONE);
                MailViewFragment.this.notificationPromoPlate.onClose();
            }
        });
        notificationPromoPlate.onShow();
        trackContactNotificationView();
    }

    @Override
    public void shareFile(@NonNull Uri uri, @Nullable String mimeType) {
        // Shares one file through startIntentSafely.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType(mimeType);
        startIntentSafely(intent);
    }

    public void scrollToView(@NonNull View view) {
        // Keeps the view in the middle third of the screen. Example: a height of 1800 gives bounds
        // 600 and 1200; a top of 300 scrolls by -300, a top of 1500 by +300.
        if (isDescendantOf(view, getMessageContainer())) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int top = location[1];
            // keep the view within the middle third of the screen
            int upperBound = getAppContext().getResources().getDisplayMetrics().heightPixels / 3;
            int lowerBound = upperBound * 2;
            if (top < upperBound) {
                getMessageContainer().scrollBy(0, top - upperBound);
            } else if (top > lowerBound) {
                getMessageContainer().scrollBy(0, top - lowerBound);
            }
        }
    }

    public void showDisableActionNotification() {
        AppReporter.from(getAppContext()).notifier()
                .setMessage(getString(com.my.mail.R.string.disable_action_notification)).show();
    }

    @Override
    public void saveFile(@NonNull String fileName, @NonNull String mimeType) {
        // The file browser's result returns under SAVE_ATTACHMENT.
        launchForResult(new FileBrowserIntentProcessorCompat().createSaveIntent(getContext(), mimeType, fileName),
                RequestCode.SAVE_ATTACHMENT);
        getActivity()
                .overridePendingTransition(com.my.mail.R.anim.open_up_activity, com.my.mail.R.anim.close_up_activity);
    }

    @Override
    public void onAttachLinksLoaded(@Nullable Collection<AttachLink> collection) {
        setAttachLinks(collection);
        updateAttachmentsList();
    }

    @Override
    public void showMoveCompleteDialog() {
        // The undo listener is for folder 500017L; the dialog's result is MOVE_MAIL.
        UndoPreparedListener forFolder = createUndoListenerFabric().getForFolder(500017L);
        EditorFactory factory = createEditorFactory();
        MailsUndoStringProvider provider = new MailsUndoStringProvider(1);
        ResultReceiverDialog dialog = new WaitForActionDialogComplereFactory()
                .createMoveCompleteDialog(0L, factory, provider, forFolder);
        dialog.setRequestCode(RequestCode.MOVE_MAIL);
        getFragmentManager().beginTransaction().add(dialog, "MoveCompleteDialog").commitAllowingStateLoss();
    }

    @Override
    public void updateCategoryPlate() {
        // Shows the plate for categorized or uncategorized mail as configured, or else empties the
        // plate container; an unknown type throws. The alert view is logged only when the model
        // changes.
        Configuration.CategoryChangeBehavior behavior = ConfigurationRepository.from(getAppContext()).getConfiguration()
                .getCategoryChangeBehavior();
        if (isCategoryEnabled()) {
            CategoryViewModel model = createCategoryViewModel();
            boolean plateShown = false;
            switch (model.getType()) {
                case TRANSACTION:
                case METATHREAD:
                    if (behavior.getCategorizedViewTypes().contains(Configuration.CategoryChangeBehavior.ViewType.PLATE)) {
                        bindCategoryView(getChangeCategoryNotice(), model.getIcon(), model.getIconTintColor(), model.getName(), false, false,
                                ContextCompat.getColor(requireContext(), com.my.mail.R.color.text),
                                com.my.mail.R.drawable.ic_arrow_down,
                                getResources().getColor(com.my.mail.R.color.icon_secondary));
                        plateShown = true;
                        break;
                    }
                    categoryPlateContainer.removeAllViews();
                    break;
                case NO_CATEGORY:
                    if (behavior.getUncategorizedViewTypes().contains(Configuration.CategoryChangeBehavior.ViewType.PLATE)) {
                        bindCategoryView(getChangeCategoryNotice(), com.my.mail.R.drawable.ic_all_apps,
                                getResources().getColor(com.my.mail.R.color.icon_secondary),
                                com.my.mail.R.string.add_mail_category, true, true,
                                getResources().getColor(com.my.mail.R.color.contrast_primary), -1, -1);
                        plateShown = true;
                        break;
                    }
                    categoryPlateContainer.removeAllViews();
                    break;
                default:
                    throw new IllegalArgumentException("wrong cat");
            }
            if (plateShown && !model.equals(lastCategoryViewModel)) {
                logCategoryAlertView();
            }
            lastCategoryViewModel = model;
        }
    }

    @Override
    public void loadImages() {
        // Moves the progress bar under the divider, hides the panel, then enables network images.
        if (loadImagesPanel != null) {
            ConstraintSet set = new ConstraintSet();
            set.clone(contentUnderHeaderLayout);
            set.connect(com.my.mail.R.id.progress_bar, ConstraintSet.TOP, com.my.mail.R.id.gray_line_divider3, ConstraintSet.BOTTOM);
            set.applyTo(contentUnderHeaderLayout);
            loadImagesPanel.setVisibility(View.GONE);
        }
        imagesShown = true;
        WebView view = webView;
        if (view != null) {
            view.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setBlockNetworkImage(false);
        }
    }

    @Override
    public void onAppendScriptsFinished(@NonNull String html) {
        // A null content is only reported; the HTML is rendered with the content alone.
        if (messageContent == null) {
            MailAppDependencies.analytics(getAppContext()).onMailViewAppendScriptsFinishedWithContentNull();
        }
        loadMessageContent(html);
    }

    @Override
    public void openSecurityLettersLink() {
        // Opens the security letters link.
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(getResources().getString(com.my.mail.R.string.security_letters_link))));
    }

    @Override
    public void openFile(@NonNull Uri uri, @Nullable String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Read permission is granted to the viewer.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        // The uri goes through resolveShareUri before it is handed to another app.
        intent.setDataAndType(resolveShareUri(uri), mimeType);
        startIntentSafely(intent);
    }

    @Override
    public void refreshContent() {
        try {
            // messageContent may still be null here. A RuntimeException while initialising is
            // logged and handed to onWebViewError instead of propagating.
            initContent(messageContent);
        } catch (RuntimeException e) {
            log.e("Web view init error on refresh content", e);
            onWebViewError();
        }
    }

    @Override
    public boolean shouldShowNotificationPromo() {
        // Needs an activity and a sender row.
        if (getActivity() != null && letterView != null) {
            MailMessageContent content = messageContent;
            if (content != null && notificationPromoPlate.shouldShow(content.getId(), messageContent.isNewsletter())) {
                return true;
            }
        }
        return false;
    }

    @Nullable
    public Attach findAttach(String partId) {
        // Searches the adapter for a file attach with the part id.
        List<?> items = attachmentsAdapter.getItems();
        if (items != null) {
            log.d("Receipt view attachments size: " + items.size());
            for (int i = 0; i < items.size(); i++) {
                AttachableEntity entity = (AttachableEntity) items.get(i);
                if (entity instanceof Attach) {
                    Attach attach = (Attach) entity;
                    if (attach.getPartId().equals(partId)) {
                        return attach;
                    }
                }
            }
        }
        return null;
    }

    public void showMoveDialog() {
        // The move dialog gets the folder grants, the current folder and 500014L.
        ResultReceiverDialog dialog = FolderSelectDialog.newInstance(com.my.mail.R.string.action_move_to_folder, createEditorFactory(),
                createUndoListenerFabric(), new MailsUndoStringProvider(1), new WaitForActionDialogComplereFactory(),
                FolderGrantsManager.getFolderGrants(getHeaderInfo().getFolderId()), getHeaderInfo().getFolderId(), 500014L);
        dialog.setRequestCode(RequestCode.MOVE_DIALOG);
        getFragmentManager().beginTransaction().add(dialog, "FOLDER_SELECTION_DIALOG").commitAllowingStateLoss();
        MailAppDependencies.analytics(getContext()).messageAction("Move", isThreadEnabled(), getMailMessageId(), getAccount());
    }

    public void showUnsubscribeDialog() {
        // The request code comes from the unsubscribe action for mail.
        ResultReceiverDialog dialog = createOperationDialog(createEditorFactory());
        dialog.setRequestCode(EntityAction.UNSUBSCRIBE.getCode(EntityAction.Entity.MAIL));
        getFragmentManager().beginTransaction().add(dialog, "UnsubscribeCompleteDialog").commitAllowingStateLoss();
        MailAppDependencies.analytics(getContext()).messageAction("Unsubscribe", isThreadEnabled(), getMailMessageId(), getAccount());
    }

    private boolean isSmartReplyAvailable() {
        // A staged smart reply on an enabled message.
        if (isSmartReplyEnabled()) {
            MailMessageContent content = messageContent;
            if (content != null && content.isSmartReplyStage()) {
                return true;
            }
        }
        return false;
    }

    private boolean hasPendingAttachments() {
        // Any file or money attachment.
        return attachCount > 0 || !moneyAttaches.isEmpty();
    }

    private boolean isAttachmentsReady() {
        // Money attachments present and not marked loaded.
        return !moneyAttaches.isEmpty() && !attachmentsLoaded;
    }

    public static MailViewFragment newInstance(@NotNull HeaderInfo headerInfo) {
        return FragmentsFactory.createSecondary(headerInfo);
    }

    public static MailViewFragment newPrimaryInstance(@NotNull HeaderInfo headerInfo, boolean isPrimaryFragment) {
        return FragmentsFactory.createPrimary(headerInfo, isPrimaryFragment);
    }

    private int getMixedContentMode() {
        // Mixed content is never allowed when layout mode is disabled in configuration, always when enabled.
        return !getConfiguration().isLayoutModeEnabled() ? WebSettings.MIXED_CONTENT_NEVER_ALLOW : WebSettings.MIXED_CONTENT_ALWAYS_ALLOW;
    }

    private void onContactNotificationClose() {
        MailAppDependencies.analytics(getContext()).contactNotificationAction("close");
    }

    private void trackContactNotificationView() {
        MailAppDependencies.analytics(getContext()).contactNotificationView();
    }

    private void initContactLoader() {
        // Id 7 is the loader onCreateLoader builds as the PDF print loader.
        getLoaderManager().initLoader(7, null, this);
    }

    private void restartContactLoader() {
        getLoaderManager().restartLoader(7, null, this);
    }

    private void trackContactTap() {
        MailAppDependencies.analytics(getContext()).messageAction("contactTap");
    }

    private boolean isBannerAllowed(BannersContent content) {
        return dataManager.getAdsManager().isBannerAllowed(AdsManager.Screen.READ_EMAIL, content);
    }

    private void trackContactLongTap() {
        MailAppDependencies.analytics(getContext()).messageAction("contactLongTap");
    }

    private void trackReply(boolean replyAll, boolean isQuickReply) {
        MailAppDependencies.analytics(getContext()).replyWithoutSmartReply(isSmartReplyAvailable(), replyAll, isQuickReply);
    }

    private HeaderInfo buildHeaderInfo(MailMessageContent messageContent) {
        // The header is rebuilt from the content, with the current header as base.
        return HeaderInfoBuilder.build(messageContent, headerInfo);
    }

    private void announceAccessibility(String message, long delay) {
        // Announces with the sender and date views.
        accessibilityDelegate.announce(requireContext(), message, delay, fromView, dateView);
    }

    private Boolean isTopAdContainerVisible() {
        // Current fragment with a visible container.
        return isCurrentFragment() && topAdContainer.getVisibility() == View.VISIBLE;
    }

    private List<Mutation> createMutations() {
        // Each mutation gets a number and this fragment as host; a fresh list is built on each
        // call.
        return Arrays.asList(
                new PhishingViewMutation(5, this),
                new PlateInviteViewMutation(5, this),
                new PushPromoViewMutation(5, this),
                new ParentModeratePlateViewMutation(5, this),
                new TrustedMailsMutation(5, this),
                new MailCategoryFeedbackMutation(4, this),
                new ReceiptViewMutation(4, this),
                new AbandonedCartViewMutation(4, this),
                new FinesViewMutation(4, this),
                new MobilesPaymentViewMutation(4, this),
                new MonetaMutation(4, this),
                new TaxiMutation(3, this),
                new NotificationFilterPromoMutation(2, this),
                new CategoryViewMutation(1, this)
        );
    }

    private void setAttachLinks(Collection<AttachLink> attachLinks) {
        this.attachLinks = attachLinks;
    }

    private boolean isCurrentFragment() {
        // Compares with the activity's current mail fragment.
        return getCurrentMailFragment() == this;
    }

    private void setAttachMoneys(Collection<AttachMoney> attachMoneys) {
        this.moneyAttaches = attachMoneys;
    }

    private boolean isSmartReplyPending() {
        // Needs smart reply and a requested AMP load.
        return isSmartReplyEnabled() && isAmpLoadRequested;
    }

    private void trackOptionMenuView() {
        MailAppDependencies.analytics(getAppContext()).messageOptionMenuView();
    }

    private void initBannerHolder() {
        messageBannerHolder = new MessageBannerHolder(requireActivity());
    }

    private boolean hasFolderGrant(GrantsEnum grantsEnum) {
        // Grants come from the header's folder; a header is required.
        return FolderGrantsManager.hasGrant(getHeaderInfo().getFolderId(), grantsEnum);
    }

    private static boolean isImageHitType(int type) {
        return type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE;
    }

    private boolean matchesUrl(@NonNull String url) {
        return MailWebViewClient.URL_PATTERN.matcher(url).matches();
    }

    private MailViewImagePresenter createImagePresenter(ImageLoaderModeManager imageLoaderModeManager, ContentImagesView contentImagesView) {
        return new MailViewImagePresenterImpl(imageLoaderModeManager, contentImagesView);
    }

    private static boolean hasEmailAddress(String url, int type) {
        // True whenever extraction yields a non-null address.
        return extractEmailAddress(url, type) != null;
    }

    private boolean isAtLeast(int value, int threshold) {
        return value >= threshold;
    }

    @Keep
    private boolean getDarkThemeEnabled() {
        return darkTheme;
    }

    private boolean isMailFeatureEnabled() {
        return dataManager.isFeatureAvailable(MailFeature.MAIL_VIEW, new Context[]{getContext()});
    }

    @Keep
    private boolean isThreadEnabled() {
        return dataManager.isFeatureAvailable(MailFeature.THREADS, getContext());
    }

    @Override
    public void onGetMessageError(boolean isRetryPossible) {
        // A failed load is not a refused authorization.
        setLoadError(false);
    }

    @Override
    public void onGetMessageSuccess(MailMessageContent content, @Nullable BannersContent topBannersContent,
            @Nullable BannersContent bottomBannersContent) {
        onMessageContentLoaded(content, topBannersContent, bottomBannersContent);
    }

    /**
     * A web view that fails to take the letter shows the load failure.
     */
    private void onWebViewError() {
        setLoadError(false);
    }

    private void updateResolution() {
        updateOptionsMenu();
    }

    private void checkResolution() {
        // Built only when none is stored.
        if (resolution == null) {
            updateOptionsMenu();
        }
    }

    private boolean isMessageShown() {
        return state == State.RENDERED;
    }

    /**
     * The data is the form's submission as its page gives it: the form's address with its fields in
     * the query. It opens where the form sends it.
     */
    private void handleSubmit(String data) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data)));
    }

    /**
     * A form's submit button was tapped: the keyboard its fields opened goes.
     */
    private void handleSubmit() {
        ((InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(webView.getWindowToken(), 0);
    }

    private void translateMessage() {
        // Translates the formatted body on request.
        translateSection.translate(messageContent.getFormattedBodyHtml(), true);
    }

    private void handleRenderCompleted() {
        // Sets the completion flag and sends the open metric.
        renderCompleted = true;
        trackOpenFromPush();
    }

    private void handleRenderFailed() {
        onWebViewError();
    }

    private boolean checkCanShowPromo() {
        // Promo only for the current, rendered message.
        return isCurrentFragment() && isMessageShown();
    }

    private void finishView() {
        getActivity().onBackPressed();
    }

    private boolean isOptionEnabled() {
        return isMailFeatureEnabled();
    }

    private boolean isCategoryEnabled() {
        return canChangeCategory();
    }

    private void setWebContent(MailWebView view, MailMessageContent content,
            MessageContentInlineAttachProvider attachProvider, MailWebViewClient.AMPCallback ampCallback) {
        // Only the attach provider and the AMP callback are used.
        view.setWebViewClient(new MailWebViewClient(attachProvider, ampCallback));
    }

    /**
     * The receipt the sender asked for goes once; the server keeps that it went.
     */
    private void sendReadReceipt() {
        if (messageContent.isReadReceipt()) {
            messageContent.setReadReceipt(false);
            dataManager.request("api/v1/messages/receipt", new JSONObject(Map.of("id", messageContent.getId())), null);
        }
    }

    private FastReplyPresenter getFastReplyController() {
        return new FastReplyPresenter();
    }

    private void clearContent(@Nullable MailMessageContent content) {
        // The content is cleared under both names and the page goes blank.
        mailMessageContent = messageContent = content;
        if (webView != null) {
            webView.loadUrl("about:blank");
        }
    }

    /**
     * Dialogs of the operations report back to this fragment.
     */
    private Fragment createDialogListener() {
        return this;
    }

    /**
     * A result that carries data is the screen's result too, so whoever opened the letter learns what
     * was done with it; it may change what the letter allows (a reminder, labels): the menu is resolved again.
     */
    private void processResultIntent(@Nullable Intent data) {
        if (data != null && getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, data);
            updateOptionsMenu();
        }
    }

    private void hideContentProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The letter scrolls back to where it was when its state was saved, once its body is there to scroll.
     */
    private void restoreScrollPosition() {
        if (scrollPosition > 0 && messageContainer != null) {
            messageContainer.scrollTo(0, scrollPosition);
            scrollPosition = 0;
        }
    }

    /**
     * Render times are tracked for the letter the user sees.
     */
    private boolean isRenderTrackingEnabled() {
        return isCurrentFragment();
    }

    private void reportRenderTime() {
        PerformanceMonitor.from(getAppContext()).getMessageRenderTrace().stop();
    }

    private AppReporter createErrorHandler(FragmentActivity activity) {
        return AppReporter.from(activity);
    }

    /**
     * The view model lives as long as the activity.
     */
    private LifecycleOwner getViewModelScope(FragmentActivity activity) {
        return activity;
    }

    private DataManager getDelegateDependencies() {
        return CommonDataManager.from(requireContext());
    }

    private void initContent(@Nullable MailMessageContent content) {
        // Renders only when content exists.
        if (content != null) {
            renderMessage();
        }
    }

    /**
     * The retry of a failed load: the letter is asked for again.
     */
    private void onPrimaryClick(View view) {
        onGetMessageStarted();
        observeHeaderInfo();
    }

    /**
     * The protected folder's password is asked for; the right one opens the folder and the letter.
     */
    private void onEnterPasswordClick(View view) {
        final EditText password = new EditText(requireContext());
        // A password field; OK hands the text to the view model.
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        new AlertDialog.Builder(requireContext()).setTitle(R.string.enter_password).setView(password)
                .setPositiveButton(R.string.ok, (dialog, which) -> viewModel.unlockFolder(password.getText().toString()))
                .show();
    }

    private void collapseHeader(View view) {
        updateHeader(false);
    }

    private void expandHeader(View view) {
        updateHeader(true);
    }

    /**
     * Records lifecycle history used in error tracking.
     */
    private final FragmentLifecycleLogger lifecycleLogger = new FragmentLifecycleLogger(this);

    /**
     * Bundle keys for onSaveInstanceState and onCreate.
     */
    private static final String EXTRA_SELECTED_ATTACH = "selected_attach";
    private static final String EXTRA_MENU_VISIBILITY = "menu_visibility";
    private static final String EXTRA_DARK_THEME_IN_MAIL = "extra_dark_theme_in_mail";
    private static final String EXTRA_MAIL_HEADER_INFO = "extra_mail_header_info";
    private static final String EXTRA_HEADER_INFO_STATE = "extra_header_info_state";
    private static final String EXTRA_IMAGE_LOADER_STATE = "extra_image_loader_state";
    private static final String EXTRA_SCROLL_POSITION = "extra_scroll_position";
    /**
     * Restored from saved state and applied once by restoreScrollPosition.
     */
    private int scrollPosition;


    private ViewGroup attachmentsContainer;

    private final SaveToCloudConfiguration saveToCloudConfiguration = new SaveToCloudConfiguration();
    /**
     * Money attachments; starts empty so checks work before content arrives.
     */
    private Collection<AttachMoney> moneyAttaches = new ArrayList<>();
    private FragmentPermissionListener permissionListener = new FragmentPermissionListener(this);
    private AttachInformation pendingAttachInfo = null;

    private Collection<Attach> attachments;
    private Collection<AttachLink> attachLinks;
    private boolean imagesShown;
    private boolean attachmentsLoaded;
    private Collection<AttachCloud> attachClouds;
    private Collection<AttachCloudStock> attachCloudStocks;
    /**
     * Current state, changed only through applyStateNow.
     */
    private State state = State.INITIALIZATION_STARTED;
    private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean ampMode;
	private boolean isPrimaryFragment;
    private final CancelMoneyTransactionProcessor cancelMoneyTransactionProcessor = new CancelMoneyTransactionProcessor();
    /**
     * State waiting for resume; cleared in onResume and onViewDestroyed.
     */
    private State pendingState = null;
    /**
     * Bound to the main looper. Its tasks are removed in onDetach.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Holds scroll listeners by position; the container calls it.
     */
    private final ScrollRegistry scrollRegistry = new ScrollRegistry();

    /**
     * Tracks read duration from render until the message is left.
     */
    private final ReadDurabilityDelegate readDurabilityDelegate = new ReadDurabilityDelegate();
    private boolean hasLoadError;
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
	private View unableToLoadMessageView;
	private View showImagesLayout;
	private View showImagesText;
	private View progressBar;
    private View passwordBlock;
    private View retryBlock;
	private View retryButton;
    private View showImagesBlock;
    private ToggleButton flagToggle;
    private TextView subjectView;
    /**
     * Header of the shown message; from the arguments or saved state, replaced by
     * updateHeaderInfo.
     */
    private HeaderInfo headerInfo;
    private LinearLayout categoryPlateContainer;
    private LinearLayout noticeContainer;
    private ViewGroup headerContainer;
    private TextView fromView;
    private TextView dateView;
    private View loadImagesPanel;
	private LinearLayout fromToLayout;
	private RelativeLayout fromAddressBlock;
    private View dividerView;
    private MailViewListener mailViewListener;
	private CheckableImageView flagButton;
	private CheckableImageView unreadButton;
	private CheckableImageView readButton;
    private View progressView;
    /**
     * Dark theme for the body, toggled by toggleDarkMode and saved.
     */
    private boolean darkTheme;
    @Nullable
    private BannersContent bottomBannersContent;
    private boolean imagesAllowed;
    private MailMessageContainer messageContainer;
    private View topDivider;
    private View bottomDivider;
    /**
     * Nulled in onDestroyView.
     */
    private MailWebView webView;
    private View bottomView;
    private View loadingView;
    private ProgressDialog progressDialog;
    @Nullable
    private MailMessageContent mailMessageContent;
    private ConstraintLayout rootLayout;
    private ViewGroup platesContainer;
    private MailViewImagePresenter imagePresenter;
    private CommonDataManager dataManager;
    private View toAddrBlockDivider;
    private SmartReplyActionDelegate<MailViewFragment> smartReplyDelegate;
    private int attachCount;
    private SmartReplyActionDelegate<MailViewFragment> smartReplyActionDelegate;
    private int mailPosition;
    private MailApplication application;
    private FragmentPaymentPlatesDelegate<MailViewFragment> paymentPlatesDelegate;
    private ViewHidingHelper viewHidingHelper;
    private View hiddenBlock;
    private LinearLayout blockContainer;
    private View attachContainer;

	private ViewGroup topAdContainer;
    @Nullable
    private BannersContent topBannersContent;
    private RecyclerView attachRecycler;
	private View attachCounterView;
    private ToolBarAnimator toolBarAnimator;
    private ToolBarAnimator.ShowRule toolbarShowRule;
    private MailViewViewModel viewModel;
    private Collection<Attach> attaches;

	/**
	 * Copies set together with the unprefixed lists in updateAttachments.
	 */
	private int mAttachCount;
	private Collection<Attach> mAttachments;
	private Collection<AttachLink> mAttachLinks;
	private Collection<AttachCloud> mAttachClouds;
	private Collection<AttachCloudStock> mAttachCloudStocks;
	private View mToggleContainer;

	private boolean senderContentRequested;
	private ToolBarAnimator.ShowRule showRule;
    private PdfPrintAdapter pdfPrintAdapter;
    private MetaContact metaContact;
    private boolean isBodyRendered;
    private TranslateSection translateSection;
	private RelativeLayout contentLayout;
    private boolean isViewDestroyed;
    private LinearLayout bottomContainer;
    private View attachmentsBlock;
    private CategoryViewModel categoryViewModel;
    private RelativeLayout bodyLayout;
    private RecyclerView attachmentsList;
    private OnMenuListener menuListener;
    private LetterReminderDelegate reminderDelegate;
    private LetterReminderDelegate letterReminderDelegate;

    private CalendarCreateEventDelegate calendarDelegate;
    private ViewGroup headerLayout;
	private View toggleView;

	private ConstraintLayout contentUnderHeaderLayout;
    private ViewGroup footerContainer;
    private CalendarCreateEventDelegate calendarCreateEventDelegate;
    private MailFooter mailFooter;
	private boolean headerExpanded;

	private MessageBannerHolder messageBannerHolder;
    private boolean hasAmpContent;
    private DkimDelegate dkimDelegate;
    private boolean renderCompleted;
    private MessageBannerHolder bannerHolder;
    /**
     * True while the AMP body is used; cleared by resetAmpWebView.
     */
    private boolean ampEnabled;
	private GoogleMessageBannerBinder adBannerBinder;
    private GoogleMessageBannerBinder googleBannerBinder;
    private ViewModelObtainer viewModelObtainer;
	private AbstractPlateDelegate defaultPlateDelegate;
    private MailFooterConfiguration<FooterSections> footerConfiguration;
    private AbstractPlateDelegate orderPlateDelegate;
    private AbstractPlateDelegate billPlateDelegate;
    private boolean messageVisible;
    private AbstractPlateDelegate finesPlateDelegate;
    private AbstractPlateDelegate transactionPlateDelegate;
    private AbstractPlateDelegate subscriptionPlateDelegate;
    private LetterView letterView;
    private LetterView secondaryLetterView;
    private View headerView;

	private View.OnClickListener retryClickListener;
    private AbstractPlateDelegate topPlateDelegate;
    private String accountEmail;
	private boolean contentLoaded;
    private PdfPrintWebViewClient pdfPrintClient;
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
    private LetterView fromAddrBlock;
    private LetterView fromLetterView;
    private ParentModeratePlateViewDelegate parentModerateDelegate;
    private LetterView toAddrBlock;
    private LetterView toLetterView;
    private TrustedMailViewDelegate trustedMailDelegate;
    private LetterView ccAddrBlock;
    private LetterView ccLetterView;
    private MailCategoryFeedbackViewDelegate categoryFeedbackDelegate;
    private View ccDivider;
    private PushPromoViewDelegate pushPromoDelegate;
    private View toDivider;
    private View footerView;
    private NotificationPromoPlate notificationPromoPlate;
    private ToolbarPromoManager toolbarPromoManager;
    private DialogPromoManager dialogPromoManager;
    private ToolbarManager toolbarManager;
    private View toggleContainer;
    private ToggleButton toggleButton;
    private TextView attachCountLabel;
	private ViewGroup paymentPlateContainer;
    /**
     * Set by the first layout pass; renderMailBody waits for it.
     */
    private boolean contentReady;
    private SmartReplyActionDelegate<MailViewFragment> unusedSmartReplyHolder;

    private MailViewAccessibilityDelegate accessibilityDelegate = new MailViewAccessibilityDelegate();

    /**
     * Sets the same defaults as the field initializers.
     */
    public MailViewFragment() {
        moneyAttaches = new ArrayList<>();
        permissionListener = new FragmentPermissionListener(this);
        pendingAttachInfo = null;
        state = State.INITIALIZATION_STARTED;
        pendingState = null;
    }

    private Runnable pendingRunnable = () -> invalidateWebView();

    @Nullable
    private HeaderInfoState headerInfoState;

    /**
     * Content of the shown message; LOADED_CONTENT_OK clears it for a mismatched id.
     */
    @Nullable
    private MailMessageContent messageContent;

    @Nullable
    private AnalyticsEventListener analyticsEventListener;

	private boolean hasDefaultSmartReply = false;

    /**
     * Resolved on first get.
     */
    @Inject
    Lazy<AppMetricsTracker> metricsTracker;

    @Inject
    ImageLoaderRepository imageLoader;

    @Inject
    ConsentManager consentManager;
    private CategoryViewModel lastCategoryViewModel;
    private RelativeLayout notificationPromoContainer;

    @Inject
    AuthOperationExecutor authExecutor;
    /**
     * Drives the ADD_CONTACT footer state with isReadyToRender.
     */
    private boolean contactAdded = false;
    /**
     * Tracks the first address's highlight flag, so onAddressesLoaded rebuilds the menu only on a
     * change.
     */
    private boolean isContentReady = false;
    private boolean isSenderMuted;

    private View ccAddrBlockDivider;
    private CheckableImageView readStateButton;

	private View unableToLoadView;
	private View mAccessDeniedBlock;
	private View retryBlockView;
    /**
     * Starts empty, so the menu can be applied before the first build.
     */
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
     * Reports the loading policy and shows the images.
     */
    private View.OnClickListener showImagesClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            MailAppDependencies
                    .analytics(getContext())
                    .showImagesBtnPressed(getLoadingPolicyFactory().toString());
            imagePresenter.showImages();
        }
    };

    // Refreshes money attachments of the open message when their table changes
    private final ResourceObserver resourceObserver = new ResourceObserver("vnd.android.cursor.dir/vnd.com.my.mailbox.content.mails_money_attachments") {
        @Override
        public void onChanged() {
            // Reloads money attachments for the open message by its generated id.
            if (messageContent != null) {
                viewModel.onMoneyAttachesChanged(messageContent.getGeneratedId());
            }
        }
    };

    /**
     * Deleting a money attach opens the cancel dialog.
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
