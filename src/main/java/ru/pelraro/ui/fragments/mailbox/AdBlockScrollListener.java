/*
 * On every scroll of the letter container, asks the subclass for the banner's current bounds and
 * passes them to the BannerArbiterBinder. The binder counts the banner as seen the first time
 * those bounds are non-empty.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.graphics.RectF;

import com.nobu_games.android.view.web.MailMessageContainer;
import com.nobu_games.android.view.web.ScrollRegistry;

import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.ui.fragments.adapter.ad.BannerArbiterBinder;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;

/**
 * Follows the letter's scroll to tell a banner block's binder where the banner is on the screen.
 */
public abstract class AdBlockScrollListener implements ScrollRegistry.OnScrollListener {
    private final Context context;
    private final AdLocation.Type adLocationType;
    private final BannerArbiterBinder bannerArbiterBinder;

    protected AdBlockScrollListener(Context context, AdLocation.Type adLocationType,
            BannerArbiterBinder bannerArbiterBinder) {
        this.context = context;
        this.adLocationType = adLocationType;
        this.bannerArbiterBinder = bannerArbiterBinder;
    }

    /**
     * Subclasses write the banner's on-screen rect for this location into tempRect.
     */
    abstract void computeBannerBounds(BannersAdapterOld.BannerHolder holder, RectF tempRect);

    @Override
    public ScrollRegistry.ListenerState onScrolled(MailMessageContainer container, int dx, int dy) {
        // A fresh rect starts empty, so if computeBannerBounds leaves it unset, the binder does
        // not count the banner as seen.
        final RectF bounds = new RectF();
        computeBannerBounds(bannerArbiterBinder.getHolder(), bounds);
        bannerArbiterBinder.onBoundsChanged(bounds);
        // Stays registered even after the banner is counted; the binder ignores bounds that arrive
        // later.
        return ScrollRegistry.ListenerState.LISTENING;
    }
}
