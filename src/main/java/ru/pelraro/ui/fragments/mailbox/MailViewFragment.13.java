package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import com.nobu_games.android.view.web.MailWebView;
import dagger.hilt.android.AndroidEntryPoint;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.logic.content.AccessCallBack;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.TransitionAccessEvent;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.portal.features.SnackbarHost;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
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
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
@SuppressLint("ValidFragment")
@AndroidEntryPoint
public class MailViewFragment extends Hilt_MailViewFragment implements AttachmentsAdapter.OnAttachClickListener, MailWebView.ActionModeListener, BubblePopupWindow.BubbleActionsListener,
        LoaderManager.LoaderCallbacks<String>, GetMessageEventCallback, MailFooterState.FooterBroker, ContentImagesView, MessageRenderStatusListener, Replyable, MailFooterConfiguration.MailFooterContainer, FastReplyPresenter.SmartReplyLoadedListener, SubmitHandlerListener, MailViewMutationHost,
        DateTimePickerDialog.DateTimePickerObserver, WebEventsInterface.AmpListener, AmpBridge.AmpLoadingListener, ToolbarPromoManager.MailView, DialogPromoManager.MailView, MailMessageContentProvider, AbstractPlateDelegate.PlateOwner, AbstractPlateDelegate.PlateViewOwner,
        ReceiptViewDelegate.AttachOwner, PhishingViewDelegate.PhishingOwner, ParentModeratePlateViewDelegate.ParentModeratePlateOwner, MonetaViewDelegate.MessageCategoryProvider, FileSaver, FragmentPaymentPlatesDelegate.Listener, OnTranslateListener, MailViewViewModel.View,
        TrustedMailViewDelegate.TrustedMailOwner, MailCategoryFeedbackViewDelegate.CategoryFeedbackOwner, PushPromoViewDelegate.PushPromoDelegateOwner, SnackbarHost {

    private static final Log log = Log.getLog(MailViewFragment.class);
    private final FragmentLifecycleLogger lifecycleLogger = new FragmentLifecycleLogger(this);
    /**
     * No-op implementation of every callback, used when the event's owner fragment is not a
     * GetMessageEventCallback.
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

    @LogConfig(logLevel = Level.D, logTag = "GetMessageEvent")
    public static class GetMessageEvent extends TransitionAccessEvent<AbstractAccessFragment, GetMessageEventCallback, DataManager.OnGetMessageCompleteListener> {
        private static final long serialVersionUID = 9074578488588399815L;
        private final static Log LOG = Log.getLog(GetMessageEvent.class);
        private final HeaderInfo mHeaderInfo;

        private final boolean mShowPasswordDialog;

        public GetMessageEvent(@NonNull AbstractAccessFragment fragment, HeaderInfo headerInfo, boolean show) {
            super(fragment);
            mHeaderInfo = headerInfo;
            mShowPasswordDialog = show;
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            // Requests both the formatted HTML and the AMP body in one load. The "started" notice
            // is queued only after the load request has been issued.
            getDataManagerOrThrow().loadMailMessage(holder, mHeaderInfo, RequestInitiator.MANUAL, this, SelectMailContent.ContentType.FORMATTED_HTML, SelectMailContent.ContentType.AMP);
            handleAction(new OnGetMessageStartedPending());
        }

        @Override
        public void onFolderAccessDenied(AccessCallBack cb, MailBoxFolder folder) {
            // With the password dialog off, a locked folder is reported to the fragment as access
            // denied, and the event is marked logically complete instead of going through the base
            // class's handling.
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
            return createCompleteListener();
        }

        @Override
        public GetMessageEventCallback getFragmentAsInterface(Fragment f) {
            // Falls back to a no-op stub when the owner does not implement the callback, so the
            // pending runnables can always call through without a cast failure.
            return f instanceof GetMessageEventCallback ? (GetMessageEventCallback) f : new GetMessageEventCallbackStub();
        }

        private DataManager.OnGetMessageCompleteListener createCompleteListener() {
            return new DataManager.OnGetMessageCompleteListener() {
                @Override
                public void onMessageComplete(boolean isRetryPossible) {
                    // Results reach the fragment only while isLogicallyComplete() is true.
                    // Otherwise the callback is dropped and onEventComplete() is never reached
                    // through this path.
                    if (isLogicallyComplete()) {
                        handleAction(new OnGetMessageErrorPending(isRetryPossible));
                    }
                }

                @Override
                public void onMessageContentLoaded(final MailMessageContent mailMessageContent, BannersContent topBannersContent, BannersContent bottomBannersContent) {
                    if (isLogicallyComplete()) {
                        handleAction(new OnGetMessageSuccessPending(topBannersContent, bottomBannersContent, mailMessageContent));
                    }
                }
            };
        }

        /**
         * Runnables are serializable so they can be held as pending actions. As inner classes they
         * also carry the enclosing event, which is itself serializable.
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

            OnGetMessageErrorPending(boolean isRetryPossible) {
                mIsRetryPossible = isRetryPossible;
            }

            /**
             * Error and success both end the event after notifying the fragment. The started and
             * access-denied runnables leave it open.
             */
            @Override
            public void run() {
                getFragmentAsInterface(getOwner()).onGetMessageError(mIsRetryPossible);
                onEventComplete();
            }
        }

        private class OnGetMessageSuccessPending implements SerializableRunnable {

            private static final long serialVersionUID = -4970961458129144187L;
            private final MailMessageContent mMailMessageContent;
            @Nullable
            private final BannersContent mTopBannersContent;
            @Nullable
            private final BannersContent mBottomBannersContent;
            /**
             * Transient, so it is never written when the runnable is serialized and is null after
             * restore.
             */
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
            call.call(createCompleteListener());
        }

        @Override
        public boolean onCancelled() {
            return true;
        }
    }

    private final class ToggleFlagUnflagListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                toggleFlag();
            }
        }
    }

    private final class ReadUnreadAction implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                toggleReadState();
            }
        }
    }

    /**
     * Static, holding the fragment only through a WeakReference, so a WebView that outlives the
     * fragment does not keep it in memory.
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
            // Printing starts only once the page has finished loading, so the print adapter sees
            // the full document.
            fragment.startPrint(view.createPrintDocumentAdapter());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every URL itself rather than handing it off.
            return false;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, final String url) {
            // Any URL ending in print_logo.png is served from the app's assets. If the asset
            // cannot be opened, null is returned and the WebView loads the URL normally.
            if (url.endsWith("print_logo.png")) {
                WebResourceResponse response = null;
                try {
                    InputStream stream = getFragmentContext().getAssets().open("print_logo.png");
                    response = new WebResourceResponse("image/*", "UTF-8", stream);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return response;
            }
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * Returns null once the fragment has been collected.
         */
        private Context getFragmentContext() {
            MailViewFragment mailViewFragment = fragmentRef.get();
            if (mailViewFragment == null) {
                return null;
            }
            return mailViewFragment.getAppContext();
        }

        private PdfPrintWebViewClient(MailViewFragment mailViewFragment) {
            this.fragmentRef = new WeakReference<>(mailViewFragment);
        }

        /**
         * Lets the owner drop the fragment reference before the WebView is released.
         */
        public void clearFragmentRef() {
            fragmentRef.clear();
        }
    }


    private class BubbleClickListener implements View.OnClickListener {

        private final AddressViewModel addressModel;

        @Override
        public void onClick(View v) {
            trackContactTap();
            openContactInfo(addressModel);
        }

        private BubbleClickListener(AddressViewModel addressModel) {
            this.addressModel = addressModel;
        }
    }

    private class BubbleLongClickListener implements View.OnLongClickListener {
        private final AddressViewModel addressModel;

        @Override
        public boolean onLongClick(View v) {
            trackContactLongTap();
            showAddressPopup(v, addressModel);
            // Returning true consumes the long press, so no regular click follows it.
            return true;
        }

        private BubbleLongClickListener(AddressViewModel addressModel) {
            this.addressModel = addressModel;
        }

    }

    private final static class FragmentsFactory {
        /**
         * A null header, or any folder other than the sent one, gets the base fragment.
         */
        private static MailViewFragment create(final HeaderInfo headerInfo) {
            MailViewFragment mailViewFragment = null;
            // 500000 is the id of the sent folder
            if (headerInfo != null && headerInfo.getFolderId() == 500000L) {
                mailViewFragment = new MailViewSentFragment();
            } else {
                mailViewFragment = new MailViewFragment();
            }
            return mailViewFragment;
        }

        /**
         * Header and primary flag travel in the arguments Bundle, so a fragment recreated by the
         * system gets them back.
         */
        private static MailViewFragment createPrimary(@NotNull HeaderInfo header, boolean isPrimary) {
            Bundle args = new Bundle();
            args.putParcelable("extra_mail_header_info", header);
            args.putBoolean("extra_is_primary_fragment", isPrimary);
            MailViewFragment fragment = FragmentsFactory.create(header);
            fragment.setArguments(args);
            return fragment;
        }

        private static MailViewFragment createSecondary(@NotNull HeaderInfo header) {
            // Same as a primary fragment, with the primary flag set to false.
            return createPrimary(header, false);
        }
    }
}
