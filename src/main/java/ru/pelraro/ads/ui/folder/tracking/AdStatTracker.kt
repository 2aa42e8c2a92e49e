/*
 * Forwards banner events to the data manager. Show and close send the banner's own statistic URLs
 * for that action type, a click goes to the manager's banner click handling, and sendStat posts
 * one given URL as a click. Every call shares one callback that does nothing.
 */
package ru.pelraro.ads.ui.folder.tracking

import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.data.entities.ad.AdsStatistic
import ru.pelraro.data.entities.ad.AdvertisingUrl
import ru.pelraro.logic.content.DataManager

/**
 * Sends a banner's show, click and close to the statistics addresses the server gave with it.
 */
class AdStatTracker(private val dataManager: DataManager) {
    private val sent = DataManager.Callback<DataManager.OnCompleteListener> { }

    fun trackShow(banner: FolderBanner) = send(AdsStatistic.ActionType.SHOW, banner)

    fun trackClick(banner: FolderBanner) = dataManager.handleBannerClick(banner.banner, sent)

    fun trackDismiss(banner: FolderBanner) = send(AdsStatistic.ActionType.CLOSE, banner)

    fun sendStat(url: String) =
        dataManager.sendAdsStatistic(AdsStatistic.ActionType.CLICK, listOf(AdvertisingUrl(url)), sent)

    private fun send(type: AdsStatistic.ActionType, banner: FolderBanner) =
        dataManager.sendAdsStatistic(type, banner.banner.getStatUrls(type), sent)
}
