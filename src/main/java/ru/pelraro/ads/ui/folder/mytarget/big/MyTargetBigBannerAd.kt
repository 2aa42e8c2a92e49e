/*
 * Gives a big-banner ad that reports the "big_banner" type and builds each native ad with
 * NativeAdWrapper.create from the placement id and application context, leaving the rest of the
 * loading flow to MyTargetAdBase.
 */
package ru.pelraro.ads.ui.folder.mytarget.big

import android.content.Context
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.ui.folder.mytarget.MyTargetAdBase
import ru.pelraro.ads.ui.folder.mytarget.MyTargetBannerCache
import ru.pelraro.ads.ui.folder.mytarget.MyTargetNativeAd
import ru.pelraro.ads.ui.folder.mytarget.NativeAdWrapper
import ru.pelraro.util.log.Logger

internal class MyTargetBigBannerAd(
    bannerCache: MyTargetBannerCache,
    mtConfig: AdConfiguration.MtConfig,
    logger: Logger
) : MyTargetAdBase(bannerCache, mtConfig, logger) {
    companion object {
        /**
         * adType returns this constant, so the instance type and the companion value always agree.
         */
        const val TYPE = "big_banner"
    }

    override val adType: String = TYPE

    override fun createNativeAd(placementId: Int, appContext: Context): MyTargetNativeAd {
        return NativeAdWrapper.create(placementId, appContext)
    }
}
