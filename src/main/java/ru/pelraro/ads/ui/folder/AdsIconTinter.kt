/*
 * In dark theme, when the design config enables icon tint and the banner has no background of its
 * own, gives the ad icon a dark backing so it stays visible. tintCard does this with a themed card
 * color and tintImage with a drawable. Otherwise the icon is left untouched.
 */
package ru.pelraro.ads.ui.folder

import androidx.appcompat.content.res.AppCompatResources
import androidx.cardview.widget.CardView
import com.google.android.material.color.MaterialColors
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.R
import ru.pelraro.ads.ui.DarkThemeUtils
import ru.pelraro.ads.ui.folder.holders.BaseFolderBannerHolder
import ru.pelraro.imageloader.FramedImageView

object AdsIconTinter {
    @JvmStatic
    fun tintCard(holder: BaseFolderBannerHolder, icon: CardView, config: AdConfiguration.DesignConfig) {
        val context = holder.bannerView.context

        // All three conditions must hold. A light theme, or a banner that draws its own
        // background, keeps the card's existing color.
        if (DarkThemeUtils.isDarkTheme(context) && config.isIconTintEnabled() && !config.hasBackground()) {
            icon.setCardBackgroundColor(MaterialColors.getColor(icon, R.attr.adsIconCardBackground))
        }
    }

    @JvmStatic
    fun tintImage(holder: BaseFolderBannerHolder, icon: FramedImageView, config: AdConfiguration.DesignConfig) {
        val context = holder.bannerView.context

        if (DarkThemeUtils.isDarkTheme(context) && config.isIconTintEnabled() && !config.hasBackground()) {
            // Picks the square or rounded drawable so the backing matches the icon's corner shape
            // set from the same config.
            if (!config.isRoundedIcon()) {
                icon.background = AppCompatResources.getDrawable(context, R.drawable.ads_icon_background_dark)
            } else {
                icon.background = AppCompatResources.getDrawable(context, R.drawable.ads_icon_background_dark_rounded)
            }
        }
    }
}
