package ru.pelraro.ads.ui.folder.mytarget

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader

/**
 * A row that shows a MyTarget ad; the ad is registered on its views.
 */
interface MyTargetHolder {
    val adContainer: ViewGroup
    val image: ImageView
    val imageContainer: ViewGroup
    val label: TextView

    fun bindAd(ad: InteractedMyTargetAd, imageDownloader: ImageDownloader, imageLoader: ImageLoader)

    /**
     * The provider's ad was clicked.
     */
    fun onBannerEvent()
}
