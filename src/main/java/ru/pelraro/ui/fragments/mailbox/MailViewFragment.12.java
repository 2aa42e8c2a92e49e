package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.RectF;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ToggleButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.loader.app.LoaderManager;
import com.nobu_games.android.view.web.MailMessageContainer;
import com.nobu_games.android.view.web.MailWebView;
import com.nobu_games.android.view.web.ScrollRegistry;
import dagger.hilt.android.AndroidEntryPoint;
import java.util.Collections;
import ru.pelraro.ads.ui.message.GoogleMessageBannerBinder;
import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.ad.TrackAction;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.portal.features.SnackbarHost;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.ad.BannerArbiterBinder;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerItemClickListener;
import ru.pelraro.ui.fragments.adapter.ad.ReadEmailAdAdapter;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;
import ru.pelraro.ui.fragments.mailbox.mutations.MailViewMutationHost;
import ru.pelraro.ui.fragments.mailbox.mutations.MutationKt;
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
import ru.pelraro.ui.fragments.view.AbstractMailsItemView;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.fragments.view.MailsBannerView;
import ru.pelraro.ui.readmail.MailViewListener;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
@SuppressLint("ValidFragment")
@AndroidEntryPoint
public class MailViewFragment extends Hilt_MailViewFragment
        implements AttachmentsAdapter.OnAttachClickListener,
        MailWebView.ActionModeListener,
        BubblePopupWindow.BubbleActionsListener,
        LoaderManager.LoaderCallbacks<String>, GetMessageEventCallback,
        MailFooterState.FooterBroker, ContentImagesView, MessageRenderStatusListener,
        Replyable, MailFooterConfiguration.MailFooterContainer, FastReplyPresenter.SmartReplyLoadedListener,
        SubmitHandlerListener,
        MailViewMutationHost,
        DateTimePickerDialog.DateTimePickerObserver,
        WebEventsInterface.AmpListener, AmpBridge.AmpLoadingListener, ToolbarPromoManager.MailView, DialogPromoManager.MailView, MailMessageContentProvider,
        AbstractPlateDelegate.PlateOwner, AbstractPlateDelegate.PlateViewOwner, ReceiptViewDelegate.AttachOwner, PhishingViewDelegate.PhishingOwner, ParentModeratePlateViewDelegate.ParentModeratePlateOwner,
        MonetaViewDelegate.MessageCategoryProvider, FileSaver, FragmentPaymentPlatesDelegate.Listener, OnTranslateListener, MailViewViewModel.View,
        TrustedMailViewDelegate.TrustedMailOwner, MailCategoryFeedbackViewDelegate.CategoryFeedbackOwner, PushPromoViewDelegate.PushPromoDelegateOwner, SnackbarHost {

    private static final Log log = Log.getLog(MailViewFragment.class);

    private String accountEmail;
    private HeaderInfo headerInfo;
    @Nullable
    private MailMessageContent messageContent;

    private CommonDataManager dataManager;
    private MailWebView webView;

    @Nullable
    private AnalyticsEventListener analyticsEventListener;

    private LinearLayout blockContainer;

    private MailFooterConfiguration<FooterSections> footerConfiguration;
    private ToggleButton toggleButton;
    private ViewGroup topAdContainer;
    private ViewGroup headerLayout;
    private ToolbarPromoManager toolbarPromoManager;
    private boolean hasLoadError;
    private boolean ampEnabled;

    private MailViewListener mailViewListener;
    private MailViewViewModel viewModel;

    private final FragmentLifecycleLogger lifecycleLogger = new FragmentLifecycleLogger(this);
    private MailMessageContainer messageContainer;
    /**
     * Null means no state is waiting to be applied.
     */
    private State pendingState = null;
    private final ScrollRegistry scrollRegistry = new ScrollRegistry();
    private final MailContentDivider contentDivider = new MailContentDivider();

    private final ResourceObserver resourceObserver;

    /**
     * Every section uses the default footer delegate except BLANK_FRAME, which gets its own
     * blank-frame delegate.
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
     * A null attach means the whole set of attachments is saved under fileName; a non-null attach
     * means only that one.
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
     * Each state's apply runs on entry. Lifecycle hooks default to the shared behaviour below
     * unless a state overrides them.
     */
    public enum State {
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
                // Content already present or a queued state will drive the view, so the model is
                // only refreshed when neither exists. Otherwise the refresh here would race the
                // LOADED_CONTENT_OK path that the base onViewCreated has just applied.
                if (mailViewFragment.pendingState == null && mailViewFragment.messageContent == null) {
                    mailViewFragment.updateViewModel(false);
                    mailViewFragment.setActionButtonsEnabled(mailViewFragment.headerInfo.isComparableWithMailMessage());
                }
            }

            @Override
            void apply(final MailViewFragment mailViewFragment) {
                mailViewFragment.hideAccessDenied();
            }
        },
        /**
         * Every hook is replaced by a log line. In this state the web view is never paused or
         * resumed, header observation is not started, and pending states are discarded rather than
         * stored.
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
        LOADING_CONTENT {
            @Override
            void apply(final MailViewFragment mailViewFragment) {
                mailViewFragment.hideAccessDenied();
                mailViewFragment.showContentView();
            }
        },
        LOADED_CONTENT_OK {
            @Override
            void apply(final MailViewFragment mailViewFragment) {
                mailViewFragment.showContentView();
                if(mailViewFragment.messageContent != null) {
                    mailViewFragment.viewModel.updateSender(mailViewFragment.messageContent.getFrom());
                    // Content whose id differs from the current header's message id belongs to
                    // another message. It is reported and dropped, so renderMessage and the later
                    // steps run with null content rather than the wrong body.
                    if (!mailViewFragment.messageContent.getId().equals(mailViewFragment.headerInfo.getMailMessageId())) {
                        MailAppDependencies.analytics(mailViewFragment.getContext()).onMailViewSettingContentNull();
                        mailViewFragment.messageContent = null;
                    }
                }
                mailViewFragment.blockContainer.setVisibility(View.VISIBLE);
                mailViewFragment.showDkimView();
                mailViewFragment.hideAccessDenied();
                mailViewFragment.renderMessage();
                mailViewFragment.updateFooter();
                mailViewFragment.mailViewListener.onMessageLoaded(mailViewFragment.headerInfo.getMailMessageId());
                mailViewFragment.toggleButton.setEnabled(true);
                mailViewFragment.openReply();
                MutationKt.applyMutations(mailViewFragment.createMutations());

                // The switch to RENDERED is applied immediately, after mutations and before
                // auto-translate. maybeAutoTranslate therefore always runs with the state already
                // at RENDERED.
                mailViewFragment.applyStateImmediately(RENDERED);
                mailViewFragment.maybeAutoTranslate();
            }
        },
        RENDERED {
            @Override
            void apply(final MailViewFragment mailViewFragment) {
                //do nothing
            }
        },
        LOAD_ERROR() {
            @Override
            void apply(final MailViewFragment mailViewFragment) {
                mailViewFragment.showLoadFailure(mailViewFragment.hasLoadError);
            }
        },
        ACCESS_DENIED() {
            @Override
            void apply(final MailViewFragment mailViewFragment) {
                mailViewFragment.showProtectedFolderMessage();
            }
        };

        /**
         * Outside the resumed state, the state is parked in pendingState instead of applied. A
         * later call overwrites it, so only the most recent pending state survives.
         */
        public void applyPendingState(final MailViewFragment mailViewFragment, State pendingState) {
            if(mailViewFragment.isResumed()) {
                mailViewFragment.applyStateImmediately(pendingState);
            } else {
                mailViewFragment.pendingState = pendingState;
            }
        }

        abstract void apply(final MailViewFragment mailViewFragment);

        public void onResume(final MailViewFragment mailViewFragment) {
            mailViewFragment.requestActions();
            mailViewFragment.setupToolbar();
            // The web view is resumed only when there is content to show, while onPause below
            // pauses it unconditionally.
            if (mailViewFragment.messageContent != null) {
                mailViewFragment.webView.onResume();
            }
            mailViewFragment.mailViewListener.onMailViewResumed();
        }

        public void onPause(final MailViewFragment mailViewFragment) {
            mailViewFragment.webView.onPause();
        }

        /**
         * Order matters. Header observation and the resource observer are set up before
         * LOADED_CONTENT_OK is applied, so content rendered here sees later header or resource
         * updates. The listener is notified last, after any render.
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

    enum ScrollAnalyticEvent {
        MESSAGE_VIEW_SCROLL {
            @Override
            public void sendEventIfNeeded(int scrollY, int maxScrollY, final MailViewFragment mailViewFragment) {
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
                // The footer's top edge sits at maxScrollY minus the footer height, and the smart
                // reply block starts getSmartReplyOffset below that. For example, maxScrollY 2000,
                // footer 600 and offset 200 give 2000 - (600 - 200) = 1600.
                return maxScrollY - (mailViewFragment.footerConfiguration.getFooterView().getHeight()
                        - mailViewFragment.getSmartReplyOffset());
            }

            @Override
            public void sendEventIfNeeded(int scrollY, int maxScrollY, final MailViewFragment mailViewFragment) {
                // Nothing is sent without a listener or without smart reply support, even when the
                // position is reached.
                if (mailViewFragment.analyticsEventListener != null && mailViewFragment.isSmartReplySupported()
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

    private static class AdScrollListener implements ScrollRegistry.OnScrollListener {
        @NonNull
        private GoogleMessageBannerBinder.ImpressionHandler impressionHandler;

        AdScrollListener(@NonNull GoogleMessageBannerBinder.ImpressionHandler impressionHandler) {
            this.impressionHandler = impressionHandler;
        }

        @Override
        public ScrollRegistry.ListenerState onScrolled(MailMessageContainer container, int dx, int dy) {
            // Every scroll event re-checks ad visibility. Returning LISTENING keeps this listener
            // registered for later scrolls.
            impressionHandler.checkImpression();
            return ScrollRegistry.ListenerState.LISTENING;
        }
    }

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
            // The message id and account are read when the URI arrives, not when the callback is
            // created. They reflect the content shown at that moment.
            viewModel.saveAttachments(
                    Collections.singletonList(attachInformation),
                    messageContent.getId(),
                    accountEmail,
                    uri);
        }
    }

    // Aborts further evaluation once the first value of the pair is set
    static class LoadingPolicyEvaluator implements LogEvaluator<String> {
        private Pair<Boolean, String> flagAndText;
        private boolean aborted;

        public LoadingPolicyEvaluator(Pair<Boolean, String> flagAndText) {
            this.flagAndText = flagAndText;
        }

        @Override
        public String evaluate(String arg) {
            // Once a true flag has been seen, aborted stays set for the life of this evaluator.
            // The text is still returned on that same call.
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

    private class ToolBarShowRule implements ToolBarAnimator.ShowRule {

        @Override
        public boolean isHidden() {
            // The toolbar may show only while this fragment is current and the content is near
            // either end. In the middle of a long message it stays hidden.
            return !isCurrentFragment() || (!isAtTop() && !isAtBottom());
        }

        public boolean isAtTop() {
            // "Near the top" means scrolled less than one minimum toolbar height. For example,
            // with a 56 px minimum, scrollY 40 counts as top and 56 does not.
            return messageContainer.getScrollContainerY() < getMinToolbarHeight(messageContainer.getContext());
        }

        public boolean isAtBottom() {
            // With maxScroll 3000 and a 56 px minimum, any scrollY above 2944 counts as bottom. If
            // the content is shorter than the toolbar height, both top and bottom can be true.
            return messageContainer.getMaxScrollContainerY() - getMinToolbarHeight(messageContainer.getContext()) < messageContainer.getScrollContainerY();
        }

        private int getMinToolbarHeight(Context context) {
            return context.getResources().getDimensionPixelSize(com.my.mail.R.dimen.toolbar_min_height);
        }
    }

    private class BodyImageSaveAsCallback implements SaveAsCallback {
        private final String imageUrl;

        public BodyImageSaveAsCallback(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        @Override
        public void onUriSelected(Uri uri) {
            // The body image is always saved under the fixed name "attach.png", whatever the URL.
            viewModel.saveBodyImage(
                    getCurrentHeaderInfo().getAccountName(),
                    imageUrl,
                    uri,
                    "attach.png"
            );
        }
    }

    private class SaveAsActionConfiguration {
        private SaveAsCallback callback;

        /**
         * Only one callback is kept. Setting the attach callback replaces a body image callback
         * and vice versa.
         */
        void setAttachCallback(AttachInformation attachInformation) {
            this.callback = new AttachSaveAsCallback(attachInformation);
        }

        void setBodyImageCallback(String imageUrl) {
            this.callback = new BodyImageSaveAsCallback(imageUrl);
        }

        void deliverUri(Uri uri) {
            // A URI that arrives before either callback is set is dropped.
            if (callback != null) {
                callback.onUriSelected(uri);
            }
        }
    }

    private class SaveToCloudConfiguration implements View.OnClickListener {
        @Nullable
        private SaveToCloudArguments arguments;

        @Override
        public void onClick(View v) {
            // A click before any arguments are set does nothing. Without an attach, all
            // attachments are saved to the cloud.
            if (arguments != null) {
                String fileName = arguments.getName();
                Attach attach = arguments.getAttach();
                if (attach != null) {
                    saveAttachToCloud(fileName, attach);
                } else {
                    saveAttachmentsToCloud(fileName);
                }
            }
        }

        void setArguments(@NonNull String name) {
            arguments = SaveToCloudArguments.ofName(name);
        }

        void setArgumentsWithAttach(@NonNull String name, @NonNull Attach attach) {
            arguments = SaveToCloudArguments.ofNameAndAttach(name, attach);
        }

        View.OnClickListener asClickListener() {
            return this;
        }
    }

    private class TopAdBlockProvider implements ReadEmailAdAdapter.AdHostProvider {

        @Override
        public void registerScrollListener(BannerArbiterBinder binder) {
            scrollRegistry.register(ScrollRegistry.Position.TOP_AD_BLOCK, new TopBarAdBlockScrollListener(getContext(),
                    AdLocation.Type.MSG_BODY, binder));
        }

        @Override
        public void showBanner(BannersAdapterOld.StaticBannerHolder holder) {
            // The previous banner is removed first, so the top container never holds more than one
            // banner view.
            topAdContainer.removeAllViews();
            holder.rootView.setLayoutParams(createLayoutParams());
            topAdContainer.addView(holder.rootView);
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
                    // The click is forwarded as a static banner holder. The cast assumes this
                    // provider only ever receives StaticBannerHolder instances.
                    onBannerClicked((BannersAdapterOld.StaticBannerHolder) holder);
                }
            };
        }
    }

    private class BottomAdBlockProvider implements ReadEmailAdAdapter.AdHostProvider {
        private final int bottomPadding =
                getResources().getDimensionPixelSize(com.my.mail.R.dimen.bottom_banner_vertical_padding);

        @Override
        public void registerScrollListener(BannerArbiterBinder binder) {
            scrollRegistry.register(ScrollRegistry.Position.BOTTOM_AD_BLOCK,
                    new BottomBarAdBlockScrollListener(getContext(), AdLocation.Type.MESSAGEBELOW, binder));
        }

        @Override
        public void showBanner(BannersAdapterOld.StaticBannerHolder holder) {
            footerConfiguration.addSection(holder.rootView, FooterSections.BOTTOM_AD_BAR);
            // The bottom offset is set after the section is added, so it reflects the FAB area
            // with the banner in place.
            footerConfiguration.setBottomOffset(getFabAreaHeight());
        }

        @Override
        public void removeBanner() {
            footerConfiguration.removeSection(FooterSections.BOTTOM_AD_BAR);
        }

        @Override
        public void applyBannerStyle(ReadEmailAdAdapter.BannerType bannerType, BannersAdapterOld.StaticBannerHolder holder) {
            // Only the default banner gets a top divider. The big banner types get a transparent
            // background, and other types are left unchanged.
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
                    openBannerAd((BannersAdapterOld.StaticBannerHolder) holder, AdLocation.Type.MESSAGEBELOW);
                }
            };
        }
    }

    private class TopBarAdBlockScrollListener extends AdBlockScrollListener {

        TopBarAdBlockScrollListener(Context context,
                                    AdLocation.Type adLocationType,
                                    BannerArbiterBinder bannerArbiterBinder) {
            super(context, adLocationType, bannerArbiterBinder);
        }

        @Override
        void computeBannerBounds(BannersAdapterOld.BannerHolder holder, RectF tempRect) {
            int viewPortBottom = messageContainer.getHeight();
            // The banner is taken as the last itemView-height pixels above the header's bottom
            // edge, clamped to the viewport. For example, header bottom 300, banner 250 and
            // viewport 1000 give 50..300. Once the header scrolls above the top, both edges clamp
            // to 0 and the rect has zero height.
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
            footerConfiguration.getViewBounds(holder.itemView, tempRect);
        }
    }

    public static class MailMessageContainerOnScrollListener implements ScrollRegistry.OnScrollListener {
        private final ToolBarAnimator.InnerScrollListener innerScrollListener;

        public MailMessageContainerOnScrollListener(Context context, ToolBarAnimator.InnerScrollListenerDelegate showRule) {
            this.innerScrollListener = new ToolBarAnimator.InnerScrollListener(context, showRule);
        }

        @Override
        public ScrollRegistry.ListenerState onScrolled(MailMessageContainer container, int dx, int dy) {
            innerScrollListener.onScroll(dy);
            return ScrollRegistry.ListenerState.LISTENING;
        }
    }

    private class MessageViewedAnalyticsScrollListener implements ScrollRegistry.OnScrollListener {

        @Override
        public ScrollRegistry.ListenerState onScrolled(MailMessageContainer container, int dx, int dy) {
            if (analyticsEventListener != null) {
                // The offset is projected by adding dy to the container's current scroll position
                // rather than read from the container argument. The maximum is taken from the
                // argument.
                int offset = messageContainer.getScrollContainerY() + dy;
                int maxOffset = container.getMaxScrollContainerY();
                sendScrollAnalytics(offset, maxOffset);
            }
            return ScrollRegistry.ListenerState.LISTENING;
        }
    }

    private class OnMenuListener implements ActionBar.OnMenuVisibilityListener {

        @Override
        public void onMenuVisibilityChanged(boolean isVisible) {
            // Option menu views are tracked only when the menu opens. The promo manager is told
            // about both opening and closing.
            if (isVisible) {
                trackOptionMenuView();
            }
            toolbarPromoManager.onMenuVisibilityChanged(isVisible);
        }
    }
}
