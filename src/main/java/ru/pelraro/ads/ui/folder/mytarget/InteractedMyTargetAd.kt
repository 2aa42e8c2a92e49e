package ru.pelraro.ads.ui.folder.mytarget

import android.content.Context
import android.view.View
import com.my.target.nativeads.views.MediaAdView
import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.ui.AdLoadingListener
import ru.pelraro.ads.ui.folder.BannersAdapter

/**
 * A MyTarget ad as the rows show it: its texts and media, loaded for a placement and registered on
 * the row's views.
 */
interface InteractedMyTargetAd : BannersAdapter.FolderBannerModel {
    val adSource: String
    val disclaimer: String?
    override val category: String?
        get() = null

    fun hasVideo(): Boolean
    fun hasAd(): Boolean
    fun unregisterView()
    fun registerView(view: View, clickBackground: List<View>, mediaAdView: MediaAdView?)
    fun loadAd(placementId: Int, listener: AdLoadingListener, context: Context, provider: AdProviderEntity,
               adChoicesPlacement: Int, position: Int)
}
