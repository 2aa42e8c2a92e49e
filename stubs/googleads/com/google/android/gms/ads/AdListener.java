// Stand-in for the Google ad SDK's ad listener (the ad SDK is an ad service, not rebuilt).
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }
}
