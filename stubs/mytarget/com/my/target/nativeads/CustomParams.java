// Stand-in for the ad SDK's request parameters (the ad SDK is an ad service, not rebuilt): kept, sent nowhere.
package com.my.target.nativeads;

import java.util.HashMap;
import java.util.Map;

public class CustomParams {
    private final Map<String, String> params = new HashMap<>();

    public void setCustomParam(String name, String value) {
        params.put(name, value);
    }
}
