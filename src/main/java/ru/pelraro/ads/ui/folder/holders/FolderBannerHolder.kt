package ru.pelraro.ads.ui.folder.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.entity.AdProviderEntity

/**
 * A row of the banner list: the banner it shows and the provider that filled it. A row shows once
 * its banner is loaded.
 */
abstract class FolderBannerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var currentBanner: FolderBanner? = null
        private set
    val boundBanner: FolderBanner?
        get() = currentBanner
    var providerEntity: AdProviderEntity? = null
        private set
    open val container: View?
        get() = itemView

    fun bindBanner(banner: FolderBanner) {
        currentBanner = banner
    }

    fun requireBanner(): FolderBanner = checkNotNull(currentBanner) { "No banner bound" }

    fun bindProvider(provider: AdProviderEntity) {
        providerEntity = provider
    }

    open fun unbind() {
        providerEntity = null
    }

    open fun showLoadedBanner() {
        itemView.visibility = View.VISIBLE
    }

    open fun showLoading() {
        itemView.visibility = View.INVISIBLE
    }
}
