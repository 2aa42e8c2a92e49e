/*
 * Styles a folder banner from its design config. styleCard and styleImage both apply the shared
 * base layout first, then hand dark-theme tinting to AdsIconTinter, then round the icon to 12dp
 * when the config asks. capitalize formats call-to-action text on its own.
 */
package ru.pelraro.ads.ui.folder

import android.view.View
import androidx.cardview.widget.CardView
import java.util.Locale
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.ui.AppCompatRoundedImageView
import ru.pelraro.ads.ui.dpToPx
import ru.pelraro.ads.ui.folder.holders.BaseFolderBannerHolder

object NewBannerStylist {
    /**
     * Without a background, clears the banner view's background and sets the item's top padding to
     * zero, keeping left, right and bottom padding. The divider is only ever shown here.
     */
    private fun applyBaseStyle(config: AdConfiguration.DesignConfig, holder: BaseFolderBannerHolder) {
        if (!config.hasBackground()) {
            val holderView = holder.itemView
            holder.bannerView.background = null
            holderView.setPadding(
                holderView.paddingLeft,
                0,
                holderView.paddingRight,
                holderView.paddingBottom
            )
        }
        if (config.isDividerVisible()) {
            holder.divider.visibility = View.VISIBLE
        }
    }

    fun styleCard(holder: BaseFolderBannerHolder, icon: CardView, config: AdConfiguration.DesignConfig) {
        val context = holder.bannerView.context

        applyBaseStyle(config, holder)
        AdsIconTinter.tintCard(holder, icon, config)

        if (config.isRoundedIcon()) {
            icon.radius = dpToPx(12f, context)
        }
    }

    fun styleImage(holder: BaseFolderBannerHolder, icon: AppCompatRoundedImageView, config: AdConfiguration.DesignConfig) {
        val context = holder.bannerView.context

        applyBaseStyle(config, holder)
        AdsIconTinter.tintImage(holder, icon, config)

        if (config.isRoundedIcon()) {
            icon.setCornerRadius(dpToPx(12f, context))
        }
    }

    /**
     * Lowercases the whole string, then title-cases only its first character with the default
     * locale, so "BUY NOW" becomes "Buy now". Null input returns null and an empty string returns
     * empty.
     */
    fun capitalize(cta: String?): String? {
        if (cta == null) return null

        var lowerCase = cta.lowercase()
        if (lowerCase.isNotEmpty()) {
            val first = lowerCase[0]
            val head = if (first.isLowerCase()) first.titlecase(Locale.getDefault()) else first.toString()
            lowerCase = head + lowerCase.substring(1)
        }

        return lowerCase
    }
}
