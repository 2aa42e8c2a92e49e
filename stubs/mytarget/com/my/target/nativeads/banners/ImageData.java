// Stand-in for the ad SDK's image of a banner (the ad SDK is an ad service, not rebuilt): its address.
package com.my.target.nativeads.banners;

public class ImageData {
    private final String url;

    ImageData(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
