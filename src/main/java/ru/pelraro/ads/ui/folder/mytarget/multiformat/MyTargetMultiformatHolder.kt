/*
 * Binds a myTarget ad into an item view, switching contentContainer between a video layout and an
 * image layout based on whether the ad has video. Child views are found lazily through one scope,
 * which is cleared whenever the layout is swapped. Only the video layout gets a disclaimer
 * delegate. After each bind, an ImageView that sits directly in the item view is placed beside the
 * label once sizes have been measured.
 */
package ru.pelraro.ads.ui.folder.mytarget.multiformat

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.my.target.nativeads.views.MediaAdView
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.R
import ru.pelraro.ads.ui.dpToPx
import ru.pelraro.ads.ui.folder.BannerActionListener
import ru.pelraro.ads.ui.folder.holders.DisclaimerDelegate
import ru.pelraro.ads.ui.folder.holders.MultiformatHolder
import ru.pelraro.ads.ui.folder.mytarget.InteractedMyTargetAd
import ru.pelraro.ads.ui.folder.mytarget.MyTargetHolder
import ru.pelraro.ads.utils.MutableLaziesScope
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.uikit.view.RecyclingImageView

class MyTargetMultiformatHolder(
    itemView: View,
    actionListener: BannerActionListener,
    private val designConfig: AdConfiguration.DesignConfig,
    startWithVideoLayout: Boolean
): MultiformatHolder(itemView, actionListener, designConfig), MyTargetHolder {
    private enum class Format(@LayoutRes val layoutRes: Int) {
        VIDEO(R.layout.l), IMAGE(R.layout.i)
    }

    /**
     * bindAd compares against this value, so binding a second ad of the same kind keeps the
     * inflated views.
     */
    private var format = if (startWithVideoLayout) Format.VIDEO else Format.IMAGE
    /**
     * switchFormat clears this scope right after removing the old views and before it inflates the
     * new layout.
     */
    private val lazies = MutableLaziesScope()
    override val description by lazies.lazily { contentContainer.findViewById<TextView>(R.id.f) }
    override val cta by lazies.lazily { contentContainer.findViewById<TextView>(R.id.e) }
    override val adContainer by lazies.lazily { contentContainer.findViewById<ViewGroup>(R.id.c) }
    override val title by lazies.lazily { contentContainer.findViewById<TextView>(R.id.x) }
    /**
     * prepareForLoading runs once for each lazy lookup, which means once per inflated layout.
     */
    override val image by lazies.lazily {
        val view = contentContainer.findViewById<ImageView>(R.id.i)
        (view as? RecyclingImageView)?.prepareForLoading()
        view
    }
    /**
     * Unlike the other lookups, this one searches itemView and not contentContainer.
     */
    override val imageContainer by lazies.lazily { itemView.findViewById<ViewGroup>(R.id.j) }
    override val label by lazies.lazily { contentContainer.findViewById<TextView>(R.id.r) }
    override val loadingContainer by lazies.lazily { contentContainer.findViewById<View>(R.id.s) }
    override val close: ImageView by lazies.lazily { findCloseButton() }
    private val mediaView by lazies.lazily { contentContainer.findViewById<MediaAdView>(R.id.t) }
    private val adChildrenContainer by lazies.lazily { contentContainer.findViewById<ViewGroup>(R.id.d) }
    /**
     * alignOverlayImage fills this in. switchFormat sets it back to null, and the show and hide
     * overrides change only its visibility.
     */
    private var overlayImage: View? = null
    private var disclaimerDelegate = createDisclaimerDelegate()

    /**
     * Passing the property reference lets the delegate see later reassignments of overlayImage.
     * The container is resolved lazily on first use.
     */
    private fun createDisclaimerDelegate(): DisclaimerDelegate? = if (format == Format.VIDEO) {
        DisclaimerDelegate(
            this,
            designConfig,
            lazy { adChildrenContainer!! },
            ::overlayImage
        )
    } else null

    private fun switchFormat(newFormat: Format) {
        if (format != newFormat) {
            // format is set before createDisclaimerDelegate runs, so a switch to VIDEO builds the
            // delegate and a switch to IMAGE sets it to null.
            format = newFormat
            contentContainer.removeAllViews()
            lazies.clear()
            overlayImage = null

            View.inflate(context, newFormat.layoutRes, contentContainer)
            disclaimerDelegate = createDisclaimerDelegate()
        }
    }

    override fun showOverlayImage() {
        super.showOverlayImage()
        overlayImage?.visibility = View.VISIBLE
    }

    override fun hideOverlayImage() {
        super.hideOverlayImage()
        // INVISIBLE keeps the view's space in layout, unlike GONE.
        overlayImage?.visibility = View.INVISIBLE
    }

    override fun bindAd(ad: InteractedMyTargetAd, imageDownloader: ImageDownloader, imageLoader: ImageLoader) {
        // The switch must come before super.bind so the lazy lookups resolve against the layout
        // that matches the ad.
        switchFormat(if (ad.hasVideo()) Format.VIDEO else Format.IMAGE)
        super.bind(ad, imageDownloader, imageLoader)
        disclaimerDelegate?.bind(ad)
        ad.registerView(contentContainer, collectViews(), mediaView)
        // The post delays alignment until the views have measured sizes.
        postOverlayAlignment()

        mediaView?.setBackgroundColor(ContextCompat.getColor(context, R.color.a))
    }

    private fun postOverlayAlignment() {
        itemView.post(::alignOverlayImage)
    }

    private fun collectViews(): List<View> = arrayListOf(contentContainer, description, title, cta, image, label)

    // Places an image view attached directly to the item view next to the label (or the CTA when the label is hidden)
    private fun alignOverlayImage() {
        val container = itemView as ViewGroup
        for (index in 0..container.childCount) {
            val child = container.getChildAt(index)
            if (child is ImageView) {
                overlayImage = child

                val labelLayoutParams = label.layoutParams as ViewGroup.MarginLayoutParams
                val overlayImageLayoutParams = child.layoutParams as ViewGroup.MarginLayoutParams
                // For example, a 16px adContainer margin plus 8dp at density 2 (16px) gives 32px.
                overlayImageLayoutParams.rightMargin =
                    ((adContainer.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0) +
                        8.dpToPx(context)
                // The overlay is centred vertically on the label, or on the CTA when the label is
                // hidden. For example, 10 + 12 − (40 − 20) / 2 = 12.
                overlayImageLayoutParams.bottomMargin = labelLayoutParams.bottomMargin +
                    ((adContainer.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0) -
                    if (label.isVisible) (child.measuredHeight - label.measuredHeight) / 2
                    else (child.measuredHeight - cta.measuredHeight) / 2
                child.layoutParams = overlayImageLayoutParams
                // The negative translations move the view left and up by the computed margins.
                child.translationX = -overlayImageLayoutParams.rightMargin.toFloat()
                child.translationY = -overlayImageLayoutParams.bottomMargin.toFloat()

                // This reserves room so the label ends before the overlay. For example, a 40px
                // overlay plus 16px gives a 56px right margin.
                labelLayoutParams.rightMargin = child.measuredWidth  + 8.dpToPx(context)
                label.layoutParams = labelLayoutParams
            }
        }
    }
}
