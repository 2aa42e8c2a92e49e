/*
 * Adapts a myTarget NativeBannerAd to the same MyTargetNativeAd interface used for full native
 * ads. Text getters return "" instead of null when no banner is present, while the icon URL stays
 * nullable and the image URL is always null. Setting a load listener wraps it so that load, click,
 * no-ad and show events are forwarded with the load time recorded. The SDK listener offers no
 * video callbacks, and hasVideo stays false. Equality and hashing follow the wrapped banner ad.
 */
package ru.pelraro.ads.ui.folder.mytarget

import android.content.Context
import android.view.View
import com.my.target.nativeads.NativeBannerAd
import com.my.target.nativeads.banners.NativeBanner
import com.my.target.nativeads.views.MediaAdView

public class NativeBannerAdWrapper(private val nativeBannerAd: NativeBannerAd) :
    MyTargetNativeAd {

    private var loadListener: MyTargetNativeAd.LoadListener? = null

    private var loadTimestamp: Long? = null

    // Banner ads carry no image.
    private var imageUrl: Nothing? = null

    /**
     * Nothing in this class assigns it, so hasVideo() always returns false.
     */
    private var hasVideo = false

    private val emptyString = ""

    /**
     * The "" fallback lets this override narrow the return type to non-null String. The other text
     * getters follow the same pattern.
     */
    public override fun getCallToAction(): String {
        return nativeBannerAd.banner?.ctaText ?: ""
    }

    public override fun getDomain(): String {
        return nativeBannerAd.adSource ?: ""
    }

    public override fun getAdvertiser(): String {
        return nativeBannerAd.banner?.disclaimer ?: ""
    }

    /**
     * mediaAdView is accepted to satisfy the interface but is not forwarded. Only root and
     * interactionViews are registered.
     */
    public override fun registerView(
        root: View,
        interactionViews: List<View>?,
        mediaAdView: MediaAdView?,
    ) {
        nativeBannerAd.registerView(root, interactionViews)
    }

    public override fun hasVideo(): Boolean {
        return hasVideo
    }

    /**
     * The flag is ignored and no cache policy is set. Each call simply starts a load.
     */
    public override fun preloadVideo(shouldPreloadVideo: Boolean) {
        nativeBannerAd.load()
    }

    public override fun getAgeRestrictions(): String {
        return nativeBannerAd.banner?.ageRestrictions ?: ""
    }

    public override fun getDescription(): String {
        return nativeBannerAd.banner?.description ?: ""
    }

    /**
     * Unlike the text getters, this has no "" fallback, so callers must handle null.
     */
    public override fun getIconUrl(): String? {
        return nativeBannerAd.banner?.icon?.url
    }

    public override fun getTitle(): String {
        return nativeBannerAd.banner?.title ?: ""
    }

    public override fun handleData(data: String) {
        nativeBannerAd.handleData(data)
    }

    public override fun getDuration(): Long? {
        return loadTimestamp
    }

    /**
     * The Nothing? return type means this can only ever return null.
     */
    public override fun getImageUrl(): Nothing? {
        return imageUrl
    }

    /**
     * Each call replaces the SDK listener. A null listener passes null through.
     */
    public override fun setLoadListener(listener: MyTargetNativeAd.LoadListener?) {
        loadListener = listener
        nativeBannerAd.setListener(listener?.createNativeAdListener())
    }

    /**
     * Built as an extension so the one-argument onLoad and no-argument calls resolve to the
     * receiver listener. Only four callbacks exist here, none for video.
     */
    private fun MyTargetNativeAd.LoadListener.createNativeAdListener(): NativeBannerAd.NativeBannerAdListener {
        return object : NativeBannerAd.NativeBannerAdListener {
            public override fun onLoad(banner: NativeBanner, nativeBannerAd: NativeBannerAd) {
                // The timestamp is recorded before forwarding, so getDuration is set by the time
                // onLoad reaches the caller.
                setLoadTimestamp(System.currentTimeMillis())
                onLoad(this@NativeBannerAdWrapper)
            }

            public override fun onClick(nativeBannerAd: NativeBannerAd) {
                onClick()
            }

            public override fun onNoAd(reason: String, nativeBannerAd: NativeBannerAd) {
                onNoAd(reason)
            }

            public override fun onShow(nativeBannerAd: NativeBannerAd) {
                onShow()
            }
        }
    }

    public fun setLoadTimestamp(value: Long?) {
        loadTimestamp = value
    }

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class check, so subclasses never compare equal.
        if (other?.javaClass != javaClass) return false

        other as NativeBannerAdWrapper

        if (nativeBannerAd != other.nativeBannerAd) return false

        return true
    }

    public override fun hashCode(): Int {
        return nativeBannerAd.hashCode()
    }

    public override fun setAdChoicesPlacement(placement: Int) {
        nativeBannerAd.setAdChoicesPlacement(placement)
    }

    public override fun setExtraParam(paramName: String, value: String?) {
        nativeBannerAd.customParams.setCustomParam(paramName, value)
    }

    public override fun unregisterView() {
        nativeBannerAd.unregisterView()
    }

    public companion object {
        /**
         * Creates an unloaded banner ad for the placement. preloadVideo triggers the actual load.
         */
        public fun create(placementId: Int, appContext: Context): NativeBannerAdWrapper {
            return NativeBannerAdWrapper(NativeBannerAd(placementId, appContext))
        }
    }
}
