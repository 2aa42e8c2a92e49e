package ru.pelraro.ads.ui.folder.rb.parallax

import android.view.View
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.ui.folder.BannerActionListener
import ru.pelraro.ads.ui.folder.holders.FolderBannerHolder

/**
 * A row of a provider that has no binder here.
 */
class ParallaxBannerHolder(itemView: View, actionListener: BannerActionListener, designConfig: AdConfiguration.DesignConfig) : FolderBannerHolder(itemView)
