/*
 * Supplies the multiformat ad for the ad factory contract, tied to the multiformat holder type.
 */
package ru.pelraro.ads.ui.folder.mytarget.multiformat

import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.ui.folder.mytarget.MyTargetAdFactory
import ru.pelraro.ads.ui.folder.mytarget.MyTargetBannerCache
import ru.pelraro.util.log.Logger

class MyTargetMultiformatAdFactory : MyTargetAdFactory<MyTargetMultiformatHolder> {
    /**
     * Every call builds a new ad; nothing is kept here.
     */
    override fun createAd(bannerCache: MyTargetBannerCache, mtConfig: AdConfiguration.MtConfig, logger: Logger) =
        MyTargetMultiformatAd(bannerCache, mtConfig, logger)
}
