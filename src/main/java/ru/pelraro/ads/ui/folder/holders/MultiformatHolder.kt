/*
 * Binds a folder banner, downloads its image through the given image loader, and paints the image
 * container with a vertical gradient made from the dominant colors of the bitmap's top and bottom
 * regions. bind runs the base holder's bind first, then hands a GradientBgDownloadImageCallback to
 * the loader. When the bitmap arrives, that callback sets the container background and raises its
 * alpha from 0 to 1. unbind resets the image, background and alpha, so a reused holder stays
 * hidden until its next bitmap is ready.
 */
package ru.pelraro.ads.ui.folder.holders

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.request.transition.Transition
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.R
import ru.pelraro.ads.ui.dpToPx
import ru.pelraro.ads.ui.folder.BannerActionListener
import ru.pelraro.ads.ui.folder.BannersAdapter
import ru.pelraro.ads.ui.folder.MutiformatTextBinderDelegate
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.uikit.utils.BitmapRegion
import ru.pelraro.uikit.utils.getDominantColor

abstract class MultiformatHolder(itemView: View,
                                 actionListener: BannerActionListener,
                                 private val designConfig: AdConfiguration.DesignConfig) : BaseFolderBannerHolder(designConfig, itemView, actionListener) {
    /**
     * Both views are looked up once, at construction; they are open so a subclass can supply other
     * views.
     */
    open val adImage: ImageView = itemView.findViewById(R.id.ad_image)
    open val adImageContainer: ViewGroup = itemView.findViewById(R.id.ad_image_container)
    override val title: TextView = itemView.findViewById(R.id.ad_title)

    open fun bind(bannerData: BannersAdapter.FolderBannerModel,
                  imageDownloader: ImageDownloader,
                  imageLoader: ImageLoader) {
        super.bind(bannerData)

        // This only switches the disclaimer on; nothing here hides it when the flag is false.
        if (designConfig.isDisclaimerVisible) {
            disclaimer.visibility = View.VISIBLE
        }
        MutiformatTextBinderDelegate.adjustTextLinesRatio(this)

        // loading bitmap image and if it exists draw dominant color at top and bottom
        val callback: BaseBitmapDownloadedCallback = GradientBgDownloadImageCallback(adImage, adImageContainer, context, System.currentTimeMillis())
        // The placeholder shows until the bitmap arrives; the start time given to the callback
        // later decides whether the container fades in or appears at once.
        callback.setPlaceholder(R.drawable.ad_image_placeholder)
        imageLoader.requestImage(context, callback, bannerData.imageUrl, adImage.width, adImage.height, imageDownloader, folderBannerLoader)
    }

    override fun unbind() {
        super.unbind()
        unbindAd()
        clearAdImage()
    }

    /**
     * Alpha goes back to 0 so the previous ad's gradient is not seen on a reused holder; the
     * download callback raises it again once the next bitmap is ready.
     */
    private fun clearAdImage() {
        adImage.setImageBitmap(null)
        adImageContainer.background = null
        adImageContainer.alpha = 0f
    }


    private class GradientBgDownloadImageCallback(image: ImageView,
                                                  private val container: ViewGroup,
                                                  private val context: Context,
                                                  private val startLoadTime: Long) : BaseBitmapDownloadedCallback(image) {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            super.onResourceReady(resource, transition)
            val attr = R.attr.adGradientFallbackColor
            val top: Int = getDominantColor(resource, attr, BitmapRegion.TOP)
            val bottom: Int = getDominantColor(resource, attr, BitmapRegion.BOTTOM)
            // The gradient runs from the top region's color to the bottom region's color; the same
            // theme attribute is passed to getDominantColor for both regions, and the corners are
            // rounded by 19 dp.
            val gradientDrawable: GradientDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(top, bottom))
            gradientDrawable.cornerRadius = dpToPx(19, context)
            container.background = gradientDrawable
            // fade in only when the image took noticeable time to load
            if ((System.currentTimeMillis() - startLoadTime > ANIMATION_START_THRESHOLD)) {
                // Example: a bitmap ready 350 ms after bind exceeds the 200 ms threshold and fades
                // in over 200 ms; one ready after 120 ms is shown at full alpha at once.
                val fullAlpha: Float = 1f
                val alphaAnimator = ValueAnimator.ofFloat(0f, fullAlpha)
                alphaAnimator.addUpdateListener {  animator ->
                    container.alpha = (animator.animatedValue as Float) *  fullAlpha
                }
                alphaAnimator.duration = 200L
                alphaAnimator.start()
            } else {
                container.alpha = 1f
            }
        }

    }
    companion object {
        /**
         * Milliseconds between the request and onResourceReady above which the container fades in.
         */
        private val ANIMATION_START_THRESHOLD = 200L
    }
}
