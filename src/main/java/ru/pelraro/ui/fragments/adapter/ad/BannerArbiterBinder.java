package ru.pelraro.ui.fragments.adapter.ad;

import android.graphics.RectF;

/**
 * Binds a banner to its place and decides, as the list scrolls, when it counts as seen.
 */
public class BannerArbiterBinder {
    private final BannersAdapterOld.BannerHolder holder;
    private final Runnable onSeen;
    private boolean seen;

    public BannerArbiterBinder(BannersAdapterOld.BannerHolder holder, Runnable onSeen) {
        this.holder = holder;
        this.onSeen = onSeen;
    }

    public BannersAdapterOld.BannerHolder getHolder() {
        return holder;
    }

    /**
     * The banner's bounds on the screen now: the first time they are not empty, it is seen.
     */
    public void onBoundsChanged(RectF bounds) {
        if (!seen && !bounds.isEmpty()) {
            seen = true;
            onSeen.run();
        }
    }
}
