// Stand-in for the ad SDK's media view (the ad SDK is an ad service, not rebuilt): a plain frame the video would play in.
package com.my.target.nativeads.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaAdView extends FrameLayout {

    public MediaAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
