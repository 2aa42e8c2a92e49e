/*
 * Gives the multiformat ad type, reporting "multiformat" and building each native ad with
 * NativeAdWrapper.create from the placement id and application context. Everything else, including
 * caching through the banner cache, sits in MyTargetAdBase.
 */
package ru.pelraro.ads.ui.folder.mytarget.multiformat

import android.content.Context
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.ui.folder.mytarget.MyTargetAdBase
import ru.pelraro.ads.ui.folder.mytarget.MyTargetBannerCache
import ru.pelraro.ads.ui.folder.mytarget.MyTargetNativeAd
import ru.pelraro.ads.ui.folder.mytarget.NativeAdWrapper
import ru.pelraro.util.log.Logger

class MyTargetMultiformatAd(
    bannerCache: MyTargetBannerCache,
    mtConfig: AdConfiguration.MtConfig,
    logger: Logger
) : MyTargetAdBase(bannerCache, mtConfig, logger) {
    companion object {
        /**
         * adType returns this constant, so code that checks the type string sees the same value as
         * the instance.
         */
        const val TYPE = "multiformat"
    }

    override val adType: String = TYPE

    override fun createNativeAd(placementId: Int, appContext: Context): MyTargetNativeAd {
        return NativeAdWrapper.create(placementId, appContext)
    }
}
