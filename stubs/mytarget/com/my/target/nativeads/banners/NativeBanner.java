// Stand-in for the ad SDK's banner texts (the ad SDK is an ad service, not rebuilt), read from the ad's data.
package com.my.target.nativeads.banners;

import org.json.JSONObject;

public class NativeBanner {
    protected final JSONObject data;

    public NativeBanner(JSONObject data) {
        this.data = data;
    }

    public String getTitle() {
        return data.optString("title");
    }

    public String getDescription() {
        return data.optString("description");
    }

    public String getCtaText() {
        return data.optString("cta");
    }

    public String getDisclaimer() {
        return data.optString("disclaimer", null);
    }

    public String getAgeRestrictions() {
        return data.optString("age_restrictions", null);
    }

    public ImageData getIcon() {
        return data.has("icon") ? new ImageData(data.optString("icon")) : null;
    }
}
