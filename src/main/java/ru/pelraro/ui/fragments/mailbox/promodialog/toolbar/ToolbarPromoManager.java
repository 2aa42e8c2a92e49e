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

    public ToolbarPromoManager(MailView mailView, boolean imagesAllowed) {
        this.mailView = mailView;
        this.imagesAllowed = imagesAllowed;
    }

    public void onMenuVisibilityChanged(boolean visible) {
        throw new UnsupportedOperationException();
    }

    public void onResolutionChanged(Resolution resolution) {
        throw new UnsupportedOperationException();
    }

    public void updateResolution(Resolution resolution) {
        throw new UnsupportedOperationException();
    }

    public void onMenuItemSelected(int itemId) {
        throw new UnsupportedOperationException();
    }

    public void onPrepareOptionsMenu(Menu menu) {
        throw new UnsupportedOperationException();
    }

    public void onResolutionApplied(Resolution resolution) {
        throw new UnsupportedOperationException();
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
