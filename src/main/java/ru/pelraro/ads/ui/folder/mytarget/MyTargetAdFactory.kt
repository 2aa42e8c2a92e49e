package ru.pelraro.ads.ui.folder.mytarget

import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.ui.folder.holders.FolderBannerHolder
import ru.pelraro.util.log.Logger

/**
 * Makes the ad of one MyTarget kind, for rows of holder H.
 */
interface MyTargetAdFactory<out H> where H : FolderBannerHolder, H : MyTargetHolder {
    fun createAd(bannerCache: MyTargetBannerCache, mtConfig: AdConfiguration.MtConfig, logger: Logger): InteractedMyTargetAd
    fun createConditions(): MyTargetBannerConditions = MyTargetBannerConditions()
}
