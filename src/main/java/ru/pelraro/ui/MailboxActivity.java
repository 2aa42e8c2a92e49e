/*
 * Joins a banners adapter and a mail items adapter in one RecyclerView, banners first, and fills
 * them only after the data manager's success callback fires. That callback shows the login,
 * subscribes to folder changes, builds the folder interactor and creates the promo view model, in
 * that order. The interactor's channels feed the item list and the canLoadMore flag that the
 * scroll listener reads and clears. Its context info channel reloads banners only when the login
 * differs from bannersLogin. onDestroy undoes the folder subscription, the interactor and the
 * banners.
 */
package ru.pelraro.ui;

import android.os.Bundle;
import android.widget.TextView;

import java.util.Objects;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;
import ru.pelraro.ads.ui.folder.BannersAdapter;
import ru.pelraro.ads.ui.folder.FolderBanners;
import ru.pelraro.ads.ui.folder.rb.parallax.ParallaxSettingsProvider;
import ru.pelraro.ads.ui.folder.tracking.AdStatTracker;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.dao.ContentObserver;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.folders.interactor.FolderItemsInteractorImpl;
import ru.pelraro.logic.folders.interactor.ItemsListParams;
import ru.pelraro.logic.folders.interactor.ItemsListParamsFactory;
import ru.pelraro.logic.folders.interactor.MailboxContextInfo;
import ru.pelraro.logic.folders.interactor.feature.FeatureFactory;
import ru.pelraro.march.viewmodel.ViewModel;
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindPromo;
import ru.pelraro.ui.fragments.PersistentInteractorAccessor;
import ru.pelraro.ui.fragments.mailbox.PromoSheetViewModel;
import ru.pelraro.ui.fragments.mailbox.ThreadPageFragment;
import ru.pelraro.ui.readmail.ReadActivity;
import ru.pelraro.ui.navigation.shared.LeelooDrawerNavigator;
import ru.pelraro.ui.promosheet.PromoSheet;

/**
 * The launcher. Once the data manager is initialized it shows the current account, when it is
 * signed in, and again as the folders change, and below it the current folder's list through the
 * folder items interactor, which follows account and folder changes and pages on at the list's
 * end, with the account's ad banners at its top, loaded again when the account changes. Its folders are in the folders drawer, which the folders button opens.
 * A letter picked in the list opens in the read activity; a picked thread opens its newest letter.
 * Over it shows the promo sheet that the promo sheet view model offers, once.
 */
@AndroidEntryPoint(AppCompatActivity.class)
public class MailboxActivity extends Hilt_MailboxActivity implements PromoSheetViewModel.View {

    private TextView mailbox;
    private CommonDataManager dataManager;
    private FolderItemsInteractorImpl interactor;
    /**
     * Starts false, so the scroll listener does nothing before the interactor exists. It is
     * cleared before each loadMore, so reaching the end asks for one page until the bottom bar
     * state sets it again.
     */
    private boolean canLoadMore;
    private final MailItemsAdapter itemsAdapter = new MailItemsAdapter(this::openItem);
    private BannersAdapter bannersAdapter;
    /**
     * The login whose banners were last requested. It is null at first, so the first context info
     * that carries a login triggers a load.
     */
    private String bannersLogin;
    private PromoSheetViewModel promoSheetViewModel;
    /**
     * Refreshes the login label on any folder change; it is registered only inside onDone, once
     * the data manager is ready.
     */
    private final ContentObserver foldersObserver = new ContentObserver(MailBoxFolder.class) {
        @Override
        public void onChanged() {
            showMailbox();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final LeelooDrawerNavigator navigator = new LeelooDrawerNavigator(this);
        // The layout comes from the navigator, so mailbox, folders_button and mail_list have to
        // exist in it.
        setContentView(navigator.getLayoutId());
        mailbox = findViewById(R.id.mailbox);
        findViewById(R.id.folders_button).setOnClickListener(view -> navigator.open());
        dataManager = CommonDataManager.from(this);
        bannersAdapter = new BannersAdapter(this, new AdStatTracker(dataManager), new ParallaxSettingsProvider() { });
        final RecyclerView list = findViewById(R.id.mail_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Banners take the first positions, and the letters follow after however many banners
        // there are.
        list.setAdapter(new ConcatAdapter(bannersAdapter, itemsAdapter));
        bannersAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // Banners that come in above the letters shown at the top are shown too.
                if (positionStart == 0 && !list.canScrollVertically(-1)) {
                    list.scrollToPosition(0);
                }
            }
        });
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false at the bottom of the list. The offset passed is
                // itemsAdapter's count, which holds the mail items only and leaves out the banner
                // rows.
                if (canLoadMore && !recyclerView.canScrollVertically(1)) {
                    canLoadMore = false;
                    interactor.loadMore(itemsAdapter.getItemCount());
                }
            }
        });
        // Everything that needs the current account waits for this callback; before it, interactor
        // and promoSheetViewModel are still null.
        dataManager.addSuccessObserver(new SuccessObserver<Object>() {
            @Override
            public void onDone(Object result) {
                showMailbox();
                // The label is shown once directly, so the first display does not depend on a
                // change event.
                dataManager.registerContentObserver(foldersObserver);
                showList();
                // The promo search starts with the view model, once the account is known.
                promoSheetViewModel = new ViewModelProvider(MailboxActivity.this).get(PromoSheetViewModel.class);
                promoSheetViewModel.attachConsumer(new ViewModel.FlowConsumer<>(MailboxActivity.this, MailboxActivity.this));
            }
        });
    }

    @Override
    protected void onDestroy() {
        dataManager.unregisterContentObserver(foldersObserver);
        // interactor stays null when onDone never ran or showList returned early without an active
        // profile.
        if (interactor != null) {
            interactor.onDestroy();
        }
        bannersAdapter.clear();
        super.onDestroy();
    }

    /**
     * The bind promo closes itself by its tag, "VKIDBindPromo".
     */
    @Override
    public void showPromo(PromoSheet promoSheet) {
        ((DialogFragment) promoSheet).show(getSupportFragmentManager(),
                promoSheet instanceof VKIDBindPromo ? "VKIDBindPromo" : "PromoSheet");
        // promoSheetViewModel is assigned in onDone before attachConsumer, so it is set by the
        // time the consumer delivers a sheet here.
        promoSheetViewModel.markPromoDisplayed();
    }

    /**
     * A letter opens right away. Any other item is taken as a thread, its newest letter is loaded
     * asynchronously, and the read activity opens in that callback.
     */
    private void openItem(Object item) {
        if (item instanceof MailMessage) {
            ReadActivity.start(this, (MailMessage) item);
            return;
        }
        ThreadPageFragment.loadNewestLetter(dataManager, ((MailThreadRepresentation) item).getMailThreadId(),
                letter -> ReadActivity.start(this, letter));
    }

    private void showMailbox() {
        final MailboxProfile profile = dataManager.getCurrentContext().getProfile();
        // Both a profile and an active profile are required; otherwise the label is blanked so
        // that it does not keep showing an earlier login.
        if (profile == null || !dataManager.hasActiveProfile()) {
            mailbox.setText("");
            return;
        }
        mailbox.setText(profile.getLogin());
    }

    private void showList() {
        final MailboxProfile profile = dataManager.getCurrentContext().getProfile();
        // isDestroyed covers a data manager that finishes after the activity is already gone, so
        // no interactor is built for a dead screen.
        if (isDestroyed() || profile == null || !dataManager.hasActiveProfile()) {
            return;
        }
        // One accessor is shared by the feature factory and the interactor.
        final PersistentInteractorAccessor accessor = new PersistentInteractorAccessor(new AccessCallBackHolder());
        final Configuration configuration = ConfigurationRepository.from(this).getConfiguration();
        interactor = new FolderItemsInteractorImpl(true, new FeatureFactory(dataManager, accessor), dataManager,
                accessor, configuration);
        interactor.onCreate();
        // Adapter changes are posted with runOnUiThread because the channel's callback thread is
        // not relied on here.
        interactor.getAdapterStateChannel().observe(state -> runOnUiThread(() -> itemsAdapter.setItems(state.getItems())));
        // This is not posted, because the flag is only read in the scroll listener and changes no
        // view.
        interactor.getBottomBarStateChannel().observe(state -> canLoadMore = state.getCanLoadMore());
        // The params come from the current login and the mailbox context's folder id; the same
        // object is stored with setParams and then loaded.
        final ItemsListParams<?> params = new ItemsListParamsFactory(configuration, dataManager)
                .create(new MailboxContextInfo(profile.getLogin(), dataManager.getMailboxContext().getFolderId()), false);
        interactor.setParams(params);
        interactor.loadItems(params);
        interactor.getContextInfoChannel().observe(info -> {
            // The login comparison drops repeat reports. Switching folders within one account
            // keeps the banners, while a change from one login to another reloads them once.
            if (!Objects.equals(info.getLogin(), bannersLogin)) {
                bannersLogin = info.getLogin();
                // Banners replace the old ones on the main thread; the adapter observer in
                // onCreate then scrolls up if the list was at its top.
                FolderBanners.loadFolderBanners(dataManager,
                        banners -> runOnUiThread(() -> bannersAdapter.replaceBanners(banners)));
            }
        });
    }
}
