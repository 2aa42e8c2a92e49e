/*
 * Fills a row's disclaimer container from a MyTarget ad and hides or shows the holder's overlay
 * image to match.
 */
package ru.pelraro.ads.ui.folder.holders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.ui.folder.mytarget.InteractedMyTargetAd

/**
 * Shows the ad's disclaimer in its container when the design shows disclaimers; the overlay image
 * gives way to it.
 */
class DisclaimerDelegate(
    private val holder: BaseFolderBannerHolder,
    private val designConfig: AdConfiguration.DesignConfig,
    private val container: Lazy<ViewGroup>,
    private val overlayImage: () -> View?
) {
    fun bind(ad: InteractedMyTargetAd) {
        val shown = designConfig.isDisclaimerVisible && !ad.disclaimer.isNullOrEmpty()
        // The first child is reused as the text view, or one is added, so a recycled row keeps a
        // single view.
        val textView = container.value.getChildAt(0) as? TextView ?: TextView(holder.context).also { container.value.addView(it) }
        textView.text = ad.disclaimer
        container.value.visibility = if (shown) View.VISIBLE else View.GONE
        // Hidden only when the disclaimer shows and an overlay exists; otherwise shown, undoing an
        // earlier hide.
        if (shown && overlayImage() != null) holder.hideOverlayImage() else holder.showOverlayImage()
    }
}
