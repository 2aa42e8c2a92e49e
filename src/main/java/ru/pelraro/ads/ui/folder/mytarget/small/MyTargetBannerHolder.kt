/*
 * Binds a small ad into a list row built on the shared folder banner holder. Each view is looked
 * up once, when the holder is made. bindAd runs bind(ad), sets the label to the ad's source, then
 * registers the content container, title, description and call to action with the ad, passing null
 * as the third argument.
 */
package ru.pelraro.ads.ui.folder.mytarget.small

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.R
import ru.pelraro.ads.ui.folder.BannerActionListener
import ru.pelraro.ads.ui.folder.holders.BaseFolderBannerHolder
import ru.pelraro.ads.ui.folder.mytarget.InteractedMyTargetAd
import ru.pelraro.ads.ui.folder.mytarget.MyTargetHolder
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader

class MyTargetBannerHolder(itemView: View, actionListener: BannerActionListener, designConfig: AdConfiguration.DesignConfig)
    : BaseFolderBannerHolder(designConfig, itemView, actionListener), MyTargetHolder {
    override val title: TextView = itemView.findViewById(R.id.ad_title)
    override val description: TextView = itemView.findViewById(R.id.ad_description)
    override val cta: TextView = itemView.findViewById(R.id.ad_cta)
    override val loadingContainer: View = itemView.findViewById(R.id.ad_loading)
    override val close: ImageView = findCloseButton()
    /**
     * The ad container and the image container are the same content container, so this row has no
     * separate frame for the image.
     */
    override val adContainer: ViewGroup = contentContainer
    override val image: ImageView = itemView.findViewById(R.id.ad_image)
    override val imageContainer: ViewGroup = contentContainer
    override val label: TextView = itemView.findViewById(R.id.ad_label)

    override fun bindAd(ad: InteractedMyTargetAd, imageDownloader: ImageDownloader, imageLoader: ImageLoader) {
        bind(ad)
        label.text = ad.adSource
        ad.registerView(contentContainer, listOf(contentContainer, title, description, cta), null)
    }
}
