package ru.pelraro.ads.ui.folder

import ru.pelraro.ads.AdAnalyticSender
import ru.pelraro.ads.model.data.AdChoicesAction
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.ui.folder.holders.FolderBannerHolder

/**
 * What a banner's views report: the adapter listens to its holders, and the screen to the adapter.
 */
interface BannerActionListener {
    fun onShowMoreClicked(banner: FolderBanner, model: BannersAdapter.FolderBannerModel, analyticSender: AdAnalyticSender?)
    fun onDismissed(banner: FolderBanner, dismissedBy: DismissedBy)
    fun onBannerClicked(banner: FolderBanner)
    fun onShowAdChoices(banner: FolderBanner)
    fun onAction(banner: FolderBanner, action: String)
    fun trackHolder(bannerHolder: FolderBannerHolder)

    /**
     * The screen opens the action's address; the adapter hands it on.
     */
    fun onAdChoiceAction(action: AdChoicesAction)
}
