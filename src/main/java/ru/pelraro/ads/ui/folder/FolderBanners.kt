@file:JvmName("FolderBanners")

package ru.pelraro.ads.ui.folder

import java.util.function.Consumer
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.source.remote.AdConfigProvider
import ru.pelraro.data.entities.ad.AdvertisingBanner
import ru.pelraro.logic.content.DataManager
import ru.pelraro.util.log.Log

/**
 * The folder list's place among the server's banner places.
 */
const val FOLDER_LIST_PLACE = 1L

/**
 * Loads the current account's folder list banners, as BannersAdapter.replaceBanners takes them;
 * none while the configuration turns ads off. A failed load leaves the shown banners as they are.
 */
fun loadFolderBanners(dataManager: DataManager, onLoaded: Consumer<List<FolderBanner>>) {
    dataManager.loadBanners(object : AdConfigProvider.OnAdLoadedCallback {
        override fun onAdsLoaded(banners: List<AdvertisingBanner>) = onLoaded.accept(banners.map(::FolderBanner))

        override fun onError() = Log.getLog(BannersAdapter::class.java).w("Folder banners not loaded")
    }, null, listOf(FOLDER_LIST_PLACE))
}
