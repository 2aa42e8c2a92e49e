/*
 * Turns a MyTarget ad's events into AdAnalytics calls. Every method starts from the same params
 * map of provider kind, source name, placement and ad title, and adds its own keys where needed.
 * Each event is named by a fixed text, with the type appended for clicks and shows.
 */
package ru.pelraro.ads.ui.folder.mytarget

import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.model.entity.AdProviderEntity

/**
 * Reports a MyTarget ad's events with its provider, placement and texts.
 */
open class AnalyticsDelegate(private val adAnalytics: AdAnalytics) {

    /**
     * Open so a subclass can add fields; every event carries them.
     */
    protected open fun params(provider: AdProviderEntity, ad: InteractedMyTargetAd, placementId: String) =
        mapOf("provider" to provider.providerType.name, "source" to provider.sourceName,
            "placement" to placementId, "title" to ad.title)

    fun logEvent(provider: AdProviderEntity, ad: InteractedMyTargetAd, placementId: String, type: String) =
        adAnalytics.logEvent("click $type", params(provider, ad, placementId))

    /**
     * Map plus makes a new map in which the added pair wins, so a slot key from params would be
     * replaced by slotId.
     */
    fun logError(reason: String, provider: AdProviderEntity, ad: InteractedMyTargetAd, placementId: String, slotId: String) =
        adAnalytics.logError(reason, params(provider, ad, placementId) + ("slot" to slotId))

    /**
     * fromCache goes in as the text true or false, since all params are strings.
     */
    fun logLoaded(provider: AdProviderEntity, ad: InteractedMyTargetAd, placementId: String, slotId: String, fromCache: Boolean) =
        adAnalytics.logEvent("loaded", params(provider, ad, placementId) + mapOf("slot" to slotId, "cache" to fromCache.toString()))

    fun logShown(provider: AdProviderEntity, ad: InteractedMyTargetAd, placementId: String, type: String) =
        adAnalytics.logEvent("shown $type", params(provider, ad, placementId))

    fun logVideoNotStarted(provider: AdProviderEntity, ad: InteractedMyTargetAd, placementId: String) =
        adAnalytics.logEvent("video not started", params(provider, ad, placementId))

    fun logVideoStarted(provider: AdProviderEntity, ad: InteractedMyTargetAd, placementId: String) =
        adAnalytics.logEvent("video started", params(provider, ad, placementId))

    fun logVideoCompleted(provider: AdProviderEntity, ad: InteractedMyTargetAd, placementId: String) =
        adAnalytics.logEvent("video completed", params(provider, ad, placementId))

    fun logVideoPaused(provider: AdProviderEntity, ad: InteractedMyTargetAd, placementId: String) =
        adAnalytics.logEvent("video paused", params(provider, ad, placementId))
}
