// Stand-in for the ad SDK's promo banner (the ad SDK is an ad service, not rebuilt): texts, image and video flag from the ad's data.
package com.my.target.nativeads.banners;

import org.json.JSONObject;

public class NativePromoBanner extends NativeBanner {

    public NativePromoBanner(JSONObject data) {
        super(data);
    }

    public ImageData getImage() {
        return data.has("image") ? new ImageData(data.optString("image")) : null;
    }

    public boolean hasVideo() {
        return data.optBoolean("video");
    }
}
