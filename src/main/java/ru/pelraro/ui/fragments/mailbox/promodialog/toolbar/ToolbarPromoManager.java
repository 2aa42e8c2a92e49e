package ru.pelraro.ui.fragments.mailbox.promodialog.toolbar;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.Nullable;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.fragments.mailbox.menu.Resolution;
import ru.pelraro.ui.fragments.mailbox.promodialog.DialogPromoManager;

/**
 * Promotes a feature through the mail view's toolbar menu while the menu allows it: the item the
 * configuration names stands in the toolbar itself until it is chosen once. With no item to promote,
 * the mail view may show its dialog promo.
 */
public class ToolbarPromoManager {

    private final MailView mailView;
    private final boolean imagesAllowed;
    private Resolution resolution;
    private boolean menuVisible;
    private boolean promoting;

    public ToolbarPromoManager(MailView mailView, boolean imagesAllowed) {
        this.mailView = mailView;
        this.imagesAllowed = imagesAllowed;
    }

    public void onMenuVisibilityChanged(boolean visible) {
        menuVisible = visible;
    }

    public void onResolutionChanged(Resolution resolution) {
        this.resolution = resolution;
    }

    public void updateResolution(Resolution resolution) {
        this.resolution = resolution;
    }

    /**
     * The promoted item chosen ends its promo, and the dialog's may follow.
     */
    public void onMenuItemSelected(int itemId) {
        if (promoting && itemId == getPromotedItemId()) {
            promoting = false;
            getPreferences().edit().putBoolean(getPromotedItem(), true).apply();
            mailView.showPromoIfAllowed();
        }
    }

    public void onPrepareOptionsMenu(Menu menu) {
        final MenuItem item = getPromotedItem() == null ? null : menu.findItem(getPromotedItemId());
        promoting = item != null && item.isVisible() && !getPreferences().getBoolean(getPromotedItem(), false);
        if (promoting) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    public void onResolutionApplied(Resolution resolution) {
        this.resolution = resolution;
        if (!promoting) {
            mailView.showPromoIfAllowed();
        }
    }

    private String getPromotedItem() {
        return ConfigurationRepository.from(mailView.getContext()).getConfiguration().getPromoToolbarItem();
    }

    private int getPromotedItemId() {
        final Context context = mailView.getContext();
        return context.getResources().getIdentifier(getPromotedItem(), "id", context.getPackageName());
    }

    private SharedPreferences getPreferences() {
        return mailView.getContext().getSharedPreferences(DialogPromoManager.PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * The mail view the promo is shown in.
     */
    public interface MailView {
        @Nullable
        PromoteMenuHelper.ToolbarActivity getToolbarActivity();

        void showPromoIfAllowed();

        Context getContext();
    }
}
