// Stand-in for the ad SDK's loading and view tracking (the ad SDK is an ad service, not rebuilt): the ad is made from the data the app hands it.
package com.my.target.nativeads;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

abstract class BaseAd {
    final Handler main = new Handler(Looper.getMainLooper());
    private final CustomParams customParams = new CustomParams();
    private final List<View> registered = new ArrayList<>();
    private String data;
    JSONObject loaded;

    public CustomParams getCustomParams() {
        return customParams;
    }

    public String getAdSource() {
        return loaded == null ? null : loaded.optString("source", null);
    }

    public void setAdChoicesPlacement(int placement) {
    }

    public void handleData(String data) {
        this.data = data;
        load();
    }

    /** Answers on the main thread: the ad made from the handed data, or no ad when none was handed. */
    public void load() {
        main.post(() -> {
            if (data == null) {
                noAd("no ad for the slot");
                return;
            }
            try {
                loaded = new JSONObject(data);
                onLoaded();
            } catch (JSONException e) {
                noAd("bad ad data: " + e.getMessage());
            }
        });
    }

    /** A click on any of the views is the ad's click; the first time the view is on screen, its show. */
    void register(View view, List<View> clickViews) {
        unregisterView();
        for (View clickView : clickViews == null ? List.of(view) : clickViews) {
            if (clickView != null) {
                clickView.setOnClickListener(v -> onClicked());
                registered.add(clickView);
            }
        }
        registered.add(view);
        view.post(() -> {
            if (registered.contains(view) && view.isShown()) {
                onShown();
            }
        });
    }

    public void unregisterView() {
        for (View view : registered) {
            view.setOnClickListener(null);
        }
        registered.clear();
    }

    abstract void onLoaded();

    abstract void noAd(String reason);

    abstract void onClicked();

    abstract void onShown();
}
