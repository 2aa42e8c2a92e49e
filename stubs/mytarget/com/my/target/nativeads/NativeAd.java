// Stand-in for the ad SDK's native ad (the ad SDK is an ad service, not rebuilt): texts, image and a video that plays when shown.
package com.my.target.nativeads;

import android.content.Context;
import android.view.View;

import com.my.target.nativeads.banners.NativePromoBanner;
import com.my.target.nativeads.views.MediaAdView;

import java.util.List;

public class NativeAd extends BaseAd {
    private NativeAdListener listener;
    private MediaAdView mediaView;
    private final Runnable videoEnd = () -> {
        if (listener != null) listener.onVideoComplete(this);
    };

    /**
     * Both arguments are ignored here, while the SDK's ad requests its ad for this slot; in this
     * stub an ad comes only from data handed to handleData.
     */
    public NativeAd(int slotId, Context context) {
    }

    public NativePromoBanner getBanner() {
        return loaded == null ? null : new NativePromoBanner(loaded);
    }

    public void setCachePolicy(int policy) {
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** With a video the media view plays it once shown; a tap on the media view pauses it. */
    public void registerView(View view, List<View> clickViews, MediaAdView mediaView) {
        register(view, clickViews);
        this.mediaView = mediaView;
        if (mediaView != null) {
            mediaView.setOnClickListener(v -> {
                main.removeCallbacks(videoEnd);
                if (listener != null) listener.onVideoPause(this);
            });
        }
    }

    @Override
    public void unregisterView() {
        super.unregisterView();
        main.removeCallbacks(videoEnd);
        if (mediaView != null) {
            mediaView.setOnClickListener(null);
            mediaView = null;
        }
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
        if (listener == null) return;
        listener.onShow(this);
        if (mediaView != null && getBanner().hasVideo()) {
            listener.onVideoPlay(this);
            main.postDelayed(videoEnd, loaded.optLong("video_seconds", 15) * 1000);
        }
    }

    public interface NativeAdListener {
        void onLoad(NativePromoBanner banner, NativeAd ad);

        void onNoAd(String reason, NativeAd ad);

        void onClick(NativeAd ad);

        void onShow(NativeAd ad);

        void onVideoPlay(NativeAd ad);

        void onVideoPause(NativeAd ad);

        void onVideoComplete(NativeAd ad);
    }
}
