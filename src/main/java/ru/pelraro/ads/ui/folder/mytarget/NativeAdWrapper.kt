/*
 * Adapts a myTarget NativeAd to the MyTargetNativeAd interface. Text and URL getters read the
 * SDK's current banner and return null until one is available; the domain falls back to "".
 * setLoadListener wraps the caller's listener in an SDK listener that records the load time and
 * forwards each event, and preloadVideo starts the load, so a listener set after loading begins
 * may miss callbacks. Equality and hashing delegate to the wrapped ad, so two wrappers around one
 * NativeAd compare equal.
 */
package ru.pelraro.ads.ui.folder.mytarget

import android.content.Context
import android.view.View
import com.my.target.nativeads.NativeAd
import com.my.target.nativeads.banners.NativePromoBanner
import com.my.target.nativeads.views.MediaAdView

public class NativeAdWrapper(private val nativeAd: NativeAd) :
    MyTargetNativeAd {

    private var loadListener: MyTargetNativeAd.LoadListener? = null

    /**
     * Wall-clock milliseconds of the latest onLoad. It stays null until the first successful load.
     */
    private var loadTimestamp: Long? = null

    public override fun getCallToAction(): String? {
        return nativeAd.banner?.ctaText
    }

    public override fun getDomain(): String {
        // This is the only getter here that never returns null. It substitutes "" when the SDK
        // reports no source.
        return nativeAd.adSource ?: ""
    }

    public override fun getAdvertiser(): String? {
        return nativeAd.banner?.disclaimer
    }

    public override fun registerView(
        root: View,
        interactionViews: List<View>?,
        mediaAdView: MediaAdView?,
    ) {
        nativeAd.registerView(root, interactionViews, mediaAdView)
    }

    public override fun hasVideo(): Boolean {
        return nativeAd.banner?.hasVideo() ?: false
    }

    /**
     * Passes cache policy 0 when preloading is requested and 1 otherwise, then calls load on every
     * invocation, so repeated calls issue repeated loads.
     */
    public override fun preloadVideo(shouldPreloadVideo: Boolean) {
        nativeAd.setCachePolicy(
            if (shouldPreloadVideo) 0 else 1
        )
        nativeAd.load()
    }

    public override fun getAgeRestrictions(): String? {
        return nativeAd.banner?.ageRestrictions
    }

    public override fun getDescription(): String? {
        return nativeAd.banner?.description
    }

    public override fun getIconUrl(): String? {
        return nativeAd.banner?.icon?.url
    }

    public override fun getImageUrl(): String? {
        return nativeAd.banner?.image?.url
    }

    public override fun getTitle(): String? {
        return nativeAd.banner?.title
    }

    public override fun setExtraParam(paramName: String, value: String?) {
        nativeAd.customParams.setCustomParam(paramName, value)
    }

    public override fun handleData(data: String) {
        nativeAd.handleData(data)
    }

    /**
     * Returns the stored onLoad timestamp in epoch milliseconds as is, not an elapsed interval. It
     * is null before any load.
     */
    public override fun getDuration(): Long? {
        return loadTimestamp
    }

    public override fun setAdChoicesPlacement(placement: Int) {
        nativeAd.setAdChoicesPlacement(placement)
    }

    /**
     * The SDK listener is rebuilt on each call, so it replaces the previous one. A null value
     * passes null to the SDK.
     */
    public override fun setLoadListener(value: MyTargetNativeAd.LoadListener?) {
        loadListener = value
        nativeAd.setListener(value?.createNativeAdListener())
    }

    /**
     * Declared as an extension on LoadListener so that, inside the anonymous object, the
     * one-argument onLoad and the no-argument calls such as onClick() resolve to the receiver
     * listener rather than recursing into the SDK overrides, whose signatures differ.
     */
    private fun MyTargetNativeAd.LoadListener.createNativeAdListener(): NativeAd.NativeAdListener {
        return object : NativeAd.NativeAdListener {
            public override fun onLoad(promoBanner: NativePromoBanner, nativeAd: NativeAd) {
                // The timestamp is stored before forwarding, so getDuration is already non-null
                // when the listener's onLoad runs.
                setLoadTimestamp(System.currentTimeMillis())
                // Hands over the wrapper rather than the SDK ad, so listeners see only the
                // MyTargetNativeAd interface.
                onLoad(this@NativeAdWrapper)
            }

            public override fun onClick(nativeAd: NativeAd) {
                onClick()
            }

            public override fun onNoAd(reason: String, nativeAd: NativeAd) {
                onNoAd(reason)
            }

            public override fun onShow(nativeAd: NativeAd) {
                onShow()
            }

            public override fun onVideoComplete(nativeAd: NativeAd) {
                onVideoCompleted()
            }

            public override fun onVideoPause(nativeAd: NativeAd) {
                onVideoPause()
            }

            public override fun onVideoPlay(nativeAd: NativeAd) {
                onVideoPlay()
            }
        }
    }

    public fun setLoadTimestamp(value: Long?) {
        loadTimestamp = value
    }

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class comparison, so a subclass instance is never equal to a plain wrapper even
        // when both wrap the same ad.
        if (other?.javaClass != javaClass) return false

        other as NativeAdWrapper

        if (nativeAd != other.nativeAd) return false

        return true
    }

    public override fun hashCode(): Int {
        return nativeAd.hashCode()
    }

    public override fun unregisterView() {
        nativeAd.unregisterView()
    }

    public companion object {
        /**
         * Builds a fresh SDK ad for the placement. Nothing is fetched until preloadVideo calls
         * load.
         */
        public fun create(placementId: Int, appContext: Context): NativeAdWrapper {
            return NativeAdWrapper(NativeAd(placementId, appContext))
        }
    }
}
