// Stand-in for the Google ad SDK's banner view (the ad SDK is an ad service, not rebuilt): an ad unit loads once asked into a 50dp banner, a tap is its click.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;

public class AdManagerAdView extends FrameLayout {
    private String adUnitId;
    private AdListener listener;
    private AdManagerAdRequest request;

    public AdManagerAdView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (request != null && listener != null) {
                listener.onAdClicked();
            }
        });
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The ad of the unit is there on the next pass of the main thread; without a unit there is none.
     */
    public void loadAd(AdManagerAdRequest request) {
        if (adUnitId == null) {
            return;
        }
        post(() -> {
            this.request = request;
            setMinimumHeight(Math.round(50 * getResources().getDisplayMetrics().density));
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }
}
