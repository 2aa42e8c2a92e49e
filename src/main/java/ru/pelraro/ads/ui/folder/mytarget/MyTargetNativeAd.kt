/*
 * Describes a MyTarget native ad through nullable text and image getters, view registration with
 * an optional MediaAdView, and video controls. A LoadListener reports load results, clicks, shows
 * and video playback. Every text getter can return null, so callers must handle missing fields.
 */
package ru.pelraro.ads.ui.folder.mytarget

import android.view.View
import com.my.target.nativeads.views.MediaAdView

interface MyTargetNativeAd {
    fun getAgeRestrictions(): String?
    fun getDescription(): String?
    fun getIconUrl(): String?
    fun getImageUrl(): String?
    fun getTitle(): String?
    fun getCallToAction(): String?
    fun getDomain(): String?
    fun getAdvertiser(): String?
    fun registerView(root: View, interactionViews: List<View>?, mediaAdView: MediaAdView?)
    fun hasVideo(): Boolean
    fun preloadVideo(shouldPreloadVideo: Boolean)
    fun setLoadListener(loadListener: LoadListener?)
    fun setExtraParam(paramName: String, value: String?)
    fun handleData(data: String)
    fun getDuration(): Long?
    fun setAdChoicesPlacement(placement: Int)
    fun unregisterView()

    /**
     * onLoad passes back the loaded ad; onNoAd passes a description string instead.
     */
    interface LoadListener {
        fun onClick()
        fun onLoad(mtNativeAd: MyTargetNativeAd)
        fun onNoAd(description: String)
        fun onShow()
        fun onVideoCompleted()
        fun onVideoPause()
        fun onVideoPlay()
    }
}
