/*
 * Adds a format entry to the analytics parameters that the shared delegate builds.
 */
package ru.pelraro.ads.ui.folder.mytarget.multiformat

import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.ui.folder.mytarget.AnalyticsDelegate
import ru.pelraro.ads.ui.folder.mytarget.InteractedMyTargetAd

/**
 * Also reports which format the multiformat ad took.
 */
class MultiformatAnalyticsDelegate(adAnalytics: AdAnalytics) : AnalyticsDelegate(adAnalytics) {
    /**
     * The parent's parameters come first and one pair is added: video when the ad has video, image
     * otherwise.
     */
    override fun params(provider: AdProviderEntity, ad: InteractedMyTargetAd, placementId: String) =
        super.params(provider, ad, placementId) + ("format" to if (ad.hasVideo()) "video" else "image")
}
