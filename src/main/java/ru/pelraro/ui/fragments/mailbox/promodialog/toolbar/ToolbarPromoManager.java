package ru.pelraro.ui.fragments.mailbox.promodialog.toolbar;

import android.view.Menu;

import androidx.annotation.Nullable;

import ru.pelraro.ui.fragments.mailbox.menu.Resolution;

/**
 * Promotes a feature through the mail view's toolbar menu while the menu allows it.
 */
public class ToolbarPromoManager {

    private final MailView mailView;
    private final boolean imagesAllowed;
    private Resolution resolution;
    private boolean menuVisible;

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

    public void onMenuItemSelected(int itemId) {
        // No feature is promoted in the menu, so a picked item ends no promo.
    }

    public void onPrepareOptionsMenu(Menu menu) {
        // No feature is promoted in the menu: it stays as the resolution set it.
    }

    public void onResolutionApplied(Resolution resolution) {
        this.resolution = resolution;
    }

    /**
     * The mail view the promo is shown in.
     */
    public interface MailView {
        @Nullable
        PromoteMenuHelper.ToolbarActivity getToolbarActivity();

        void showPromoIfAllowed();
    }
}
