package ru.pelraro.ads.ui.folder.holders

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.R
import ru.pelraro.ads.ui.folder.BannerActionListener
import ru.pelraro.ads.ui.folder.BannersAdapter
import ru.pelraro.ads.ui.folder.DismissedBy
import ru.pelraro.ads.ui.folder.NewBannerStylist

/**
 * A banner row with texts, a call to action, a disclaimer and a close button; its content shows in
 * place of the loading view once the ad is bound.
 */
abstract class BaseFolderBannerHolder(
    private val designConfig: AdConfiguration.DesignConfig,
    itemView: View,
    protected val actionListener: BannerActionListener
) : FolderBannerHolder(itemView) {
    val bannerView: View = itemView.findViewById(R.id.banner_view)
    val divider: View = itemView.findViewById(R.id.divider)
    val disclaimer: View = itemView.findViewById(R.id.disclaimer)
    val context: Context = itemView.context
    val contentContainer: ViewGroup = itemView.findViewById(R.id.content_container)
    // The key the holder's image requests go under, so a recycled row takes only its latest image.
    val folderBannerLoader: Any = this
    abstract val title: TextView
    abstract val description: TextView
    abstract val cta: TextView
    abstract val loadingContainer: View
    abstract val close: ImageView

    open fun bind(model: BannersAdapter.FolderBannerModel) {
        title.text = model.title
        description.text = model.description
        cta.text = NewBannerStylist.capitalize(model.callToAction)
        (disclaimer as? TextView)?.text = model.ageRestrictions
        close.setOnClickListener { actionListener.onDismissed(requireBanner(), DismissedBy.QA_CLICK) }
        actionListener.trackHolder(this)
    }

    fun unbindAd() {
        close.setOnClickListener(null)
    }

    fun findCloseButton(): ImageView = itemView.findViewById(R.id.close)

    override fun showLoadedBanner() {
        super.showLoadedBanner()
        loadingContainer.visibility = View.GONE
    }

    override fun showLoading() {
        itemView.visibility = View.VISIBLE
        loadingContainer.visibility = View.VISIBLE
    }

    fun onBannerEvent() {
        actionListener.onBannerClicked(requireBanner())
    }

    open fun showOverlayImage() {
        close.visibility = View.VISIBLE
    }

    open fun hideOverlayImage() {
        close.visibility = View.INVISIBLE
    }
}
