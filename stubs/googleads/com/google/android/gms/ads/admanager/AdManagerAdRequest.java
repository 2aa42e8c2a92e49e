// Stand-in for the Google ad SDK's ad request (the ad SDK is an ad service, not rebuilt): its targeting and keywords.
package com.google.android.gms.ads.admanager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdManagerAdRequest {
    private final Map<String, String> customTargeting;
    private final List<String> keywords;

    private AdManagerAdRequest(Builder builder) {
        customTargeting = builder.customTargeting;
        keywords = builder.keywords;
    }

    public static class Builder {
        private final Map<String, String> customTargeting = new HashMap<>();
        private final List<String> keywords = new ArrayList<>();

        public Builder addCustomTargeting(String key, String value) {
            customTargeting.put(key, value);
            return this;
        }

        public Builder addKeyword(String keyword) {
            keywords.add(keyword);
            return this;
        }

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(this);
        }
    }
}
