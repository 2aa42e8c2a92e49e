/*
 * Wraps one MyTargetNativeAd, created by the subclass through createNativeAd, and exposes its
 * fields as properties that return empty strings or null while no ad is held. loadAd takes one of
 * three paths: build straight from handle data, reuse an unexpired cached ad for the same position
 * and ad type, or start a fresh load. The cached and fresh paths can also start a preload for the
 * same key. Any ad whose onLoad fires, under either listener class, is put into
 * MyTargetBannerCache, so a later loadAd for that key can pick it up.
 */
package ru.pelraro.ads.ui.folder.mytarget

import android.content.Context
import android.view.View
import com.my.target.nativeads.views.MediaAdView
import java.lang.ref.WeakReference
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.ui.AdLoadingListener
import ru.pelraro.ads.utils.logDebug
import ru.pelraro.util.log.Logger

abstract class MyTargetAdBase(private val bannerCache: MyTargetBannerCache,
                              private val mtConfig: AdConfiguration.MtConfig,
                              private val logger: Logger) : InteractedMyTargetAd {

    /**
     * This is the ad this wrapper currently shows; each loadAd call replaces it, and it stays null
     * until the first call.
     */
    private var nativeAd: MyTargetNativeAd? = null

    override val adSource: String
        get() = nativeAd?.getDomain() ?: ""

    open val iconUrl: String?
        get() = nativeAd?.getIconUrl()

    override val callToAction: String
        get() = nativeAd?.getCallToAction() ?: ""

    override val title: String
        get() = nativeAd?.getTitle() ?: ""

    override val description: String
        get() = nativeAd?.getDescription() ?: ""

    override val imageUrl: String?
        get() = nativeAd?.getImageUrl()

    override val disclaimer: String?
        get() = nativeAd?.getAdvertiser()

    override val ageRestrictions: String?
        get() = nativeAd?.getAgeRestrictions()

    override fun hasVideo(): Boolean {
        return nativeAd?.hasVideo() == true
    }

    override fun hasAd(): Boolean {
        return nativeAd != null
    }

    /**
     * An ad still held by the cache keeps its view registration; only ads not in the cache are
     * unregistered.
     */
    override fun unregisterView() {
        val ad = nativeAd
        if (ad != null && !bannerCache.contains(ad)) {
            ad.unregisterView()
        }
    }

    override fun registerView(view: View,
                              clickBackground: List<View>,
                              mediaAdView: MediaAdView?) {
        nativeAd?.registerView(view, clickBackground, mediaAdView)
    }

    override fun loadAd(placementId: Int,
                        listener: AdLoadingListener,
                        context: Context,
                        provider: AdProviderEntity,
                        adChoicesPlacement: Int,
                        position: Int) {
        // The key combines position and adType, so different ad types at one position use separate
        // cache entries.
        val cacheKey = MyTargetBannerCache.Key(position, adType)
        val data = provider.handleData
        // Handle data takes priority: on this path there is no cache lookup and no preload, and
        // the ad is built from the provider's data.
        if (mtConfig.isHandleDataEnabled && !data.isNullOrEmpty()) {
            logger.logDebug("Process handle data $data", true)
            val ad = loadAd(placementId, context, provider, adChoicesPlacement, listener, cacheKey)
            nativeAd = ad
            ad.handleData(data)
            return
        }
        if (mtConfig.isCacheEnabled) {
            val cachedAd = bannerCache.get(cacheKey)
            // A cached ad with no stored time counts as expired and falls through to a fresh load.
            if (cachedAd != null && !isAdExpired(cachedAd)) {
                logger.d("Loaded cached ad for key $cacheKey")
                nativeAd = cachedAd
                // The new LoadListener routes the cached ad's later callbacks to this listener;
                // onAdLoaded(true) is called directly because the ad reached the cache only
                // through onLoad.
                cachedAd.setLoadListener(LoadListener(listener, bannerCache, cacheKey, adType, logger))
                listener.onAdLoaded(true)
                // After the entry is removed, a second loadAd for the same key cannot get this ad;
                // the optional preload below can fill the key again.
                bannerCache.remove(cacheKey)
                if (mtConfig.isPreloadEnabled) {
                    preloadAd(placementId, context, adChoicesPlacement, provider, position)
                }
                return
            }
        }
        logger.d("Start load ad")
        // nativeAd is set before the request completes, so hasAd() is already true while the ad is
        // still loading.
        val ad = loadAd(placementId, context, provider, adChoicesPlacement, listener, cacheKey)
        nativeAd = ad
        ad.preloadVideo(mtConfig.loadParam)
        if (mtConfig.isPreloadEnabled) {
            preloadAd(placementId, context, adChoicesPlacement, provider, position)
        }
    }

    private fun loadAd(placementId: Int,
                       context: Context,
                       provider: AdProviderEntity,
                       adChoicesPlacement: Int,
                       listener: AdLoadingListener,
                       cacheKey: MyTargetBannerCache.Key): MyTargetNativeAd {

        // The application context is used so the ad does not hold on to the caller's context.
        return createNativeAd(placementId, context.applicationContext)
                .apply {
                    setAdChoicesPlacement(adChoicesPlacement)
                    setLoadListener(LoadListener(listener, bannerCache, cacheKey, adType, logger))
                    applyExtraParams(provider, this)
                }
    }

    private fun isAdExpired(ad: MyTargetNativeAd): Boolean {
        // The value of getDuration() is treated as an epoch-millisecond timestamp, and null means
        // expired. Example: with cacheLifetimeMinutes = 5 the limit is 300000 ms, so an ad stored
        // 360000 ms ago is expired.
        val cacheTime = ad.getDuration() ?: return true
        // cache lifetime is configured in minutes
        return (System.currentTimeMillis() - cacheTime) > mtConfig.cacheLifetimeMinutes * 60000
    }

    private fun preloadAd(placementId: Int,
                          context: Context,
                          adChoicesPlacement: Int,
                          provider: AdProviderEntity,
                          position: Int) {

        // A preloaded ad gets only a PreloadListener, so it reaches the cache but never notifies
        // the loading listener, and it is not kept in nativeAd.
        val cacheKey = MyTargetBannerCache.Key(position, adType)
        logger.d("Preload ad for key $cacheKey")
        createNativeAd(placementId, context.applicationContext).apply {
            setAdChoicesPlacement(adChoicesPlacement)
            applyExtraParams(provider, this)
            setLoadListener(PreloadListener(bannerCache, cacheKey, logger))
        }.preloadVideo(mtConfig.preloadParam)
    }

    private fun applyExtraParams(provider: AdProviderEntity, mtNativeAd: MyTargetNativeAd) {
        // If there are no extra params the ad is left unchanged; each map entry becomes one
        // setExtraParam call.
        provider.extraParams?.let {
            for ((key, value) in it) {
                mtNativeAd.setExtraParam(key, value)
            }
        }
    }

    abstract val adType: String

    abstract fun createNativeAd(placementId: Int, appContext: Context): MyTargetNativeAd

    /**
     * This listener only puts a loaded ad into the cache and logs a missing one; every other
     * callback is ignored.
     */
    private open class PreloadListener(private val bannerCache: MyTargetBannerCache,
                                       private val cacheKey: MyTargetBannerCache.Key,
                                       private val logger: Logger) : MyTargetNativeAd.LoadListener {
        override fun onLoad(mtNativeAd: MyTargetNativeAd) {
            logger.d("Loaded ad for key $cacheKey, put to cache")
            bannerCache.put(cacheKey, mtNativeAd)
        }

        override fun onClick() {
        }

        override fun onNoAd(description: String) {
            logger.d("No ad loaded for key $cacheKey: $description")
        }

        override fun onShow() {
        }

        override fun onVideoCompleted() {
        }

        override fun onVideoPlay() {
        }

        override fun onVideoPause() {
        }
    }

    private open class LoadListener(listener: AdLoadingListener, bannerCache: MyTargetBannerCache, cacheKey: MyTargetBannerCache.Key, private val adType: String, logger: Logger)
        : PreloadListener(bannerCache, cacheKey, logger) {

        /**
         * The listener is held weakly so a pending ad does not keep it alive; once it has been
         * collected, each callback below does only the base handling.
         */
        private val listenerRef: WeakReference<AdLoadingListener> = WeakReference(listener)

        override fun onLoad(mtNativeAd: MyTargetNativeAd) {
            super.onLoad(mtNativeAd)
            listenerRef.get()?.onAdLoaded()
        }

        override fun onClick() {
            super.onClick()
            listenerRef.get()?.onAdClicked(adType)
        }

        override fun onNoAd(description: String) {
            super.onNoAd(description)
            listenerRef.get()?.onAdLoadError(description)
        }

        override fun onShow() {
            super.onShow()
            listenerRef.get()?.onAdShown(adType)
        }

        /**
         * Video events are forwarded only when the listener also implements
         * AdLoadingWithVideoListener.
         */
        override fun onVideoCompleted() {
            super.onVideoCompleted()
            (listenerRef.get() as? AdLoadingWithVideoListener)?.onVideoCompleted()
        }

        override fun onVideoPause() {
            super.onVideoPause()
            (listenerRef.get() as? AdLoadingWithVideoListener)?.onVideoPause()
        }

        override fun onVideoPlay() {
            super.onVideoPlay()
            (listenerRef.get() as? AdLoadingWithVideoListener)?.onVideoPlay()
        }
    }

    companion object;

    /**
     * This builds a multi-line debug dump: with no ad, the non-null strings print empty, nullable
     * fields print null and hasVideo prints false.
     */
    override fun toString(): String {
        return "type=$adType\n" +
                "adSource=$adSource\n" +
                "title=$title\n" +
                "description=$description\n" +
                "callToAction=$callToAction\n" +
                "iconUrl=$iconUrl\n" +
                "imageUrl=$imageUrl\n" +
                "hasVideo=${hasVideo()}\n" +
                "ageRestrictions=$ageRestrictions\n" +
                "disclaimer=$disclaimer"
    }
}
