package ru.pelraro.ui.fragments.adapter.ad;

/**
 * Told of a click on a banner, with its holder and the action to track.
 */
public interface OnBannerItemClickListener<H, A> {
    void onBannerItemClick(H holder, A action);
}
