// Stand-in for the ad SDK's small native ad (the ad SDK is an ad service, not rebuilt): texts and icon, no media.
package com.my.target.nativeads;

import android.content.Context;
import android.view.View;

import com.my.target.nativeads.banners.NativeBanner;

import java.util.List;

public class NativeBannerAd extends BaseAd {
    private NativeBannerAdListener listener;

    /**
     * Slot and context are ignored here, unlike the SDK, which requests this slot's ad; only
     * handleData gives an ad.
     */
    public NativeBannerAd(int slotId, Context context) {
    }

    public NativeBanner getBanner() {
        return loaded == null ? null : new NativeBanner(loaded);
    }

    public void setListener(NativeBannerAdListener listener) {
        this.listener = listener;
    }

    public void registerView(View view, List<View> clickViews) {
        register(view, clickViews);
    }

    @Override
    void onLoaded() {
        if (listener != null) listener.onLoad(getBanner(), this);
    }

    @Override
    void noAd(String reason) {
        if (listener != null) listener.onNoAd(reason, this);
    }

    @Override
    void onClicked() {
        if (listener != null) listener.onClick(this);
    }

    @Override
    void onShown() {
        if (listener != null) listener.onShow(this);
    }

    public interface NativeBannerAdListener {
        void onLoad(NativeBanner banner, NativeBannerAd ad);

        void onNoAd(String reason, NativeBannerAd ad);

        void onClick(NativeBannerAd ad);

        void onShow(NativeBannerAd ad);
    }
}
