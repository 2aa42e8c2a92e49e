/*
 * Supplies small banner ads by specializing the shared ad base inline, giving the type name banner
 * and how to build the native ad.
 */
package ru.pelraro.ads.ui.folder.mytarget.small

import android.content.Context
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.ui.folder.mytarget.MyTargetAdBase
import ru.pelraro.ads.ui.folder.mytarget.MyTargetAdFactory
import ru.pelraro.ads.ui.folder.mytarget.MyTargetBannerCache
import ru.pelraro.ads.ui.folder.mytarget.NativeBannerAdWrapper
import ru.pelraro.util.log.Logger

/**
 * The small banner: texts and an icon, from the SDK's banner ad.
 */
class MyTargetBannerAdFactory : MyTargetAdFactory<MyTargetBannerHolder> {
    override fun createAd(bannerCache: MyTargetBannerCache, mtConfig: AdConfiguration.MtConfig, logger: Logger) =
        object : MyTargetAdBase(bannerCache, mtConfig, logger) {
            override val adType = "banner"

            // Each call creates a new native banner wrapper for the Int placement and the
            // application context.
            override fun createNativeAd(placementId: Int, appContext: Context) =
                NativeBannerAdWrapper.create(placementId, appContext)
        }
}
