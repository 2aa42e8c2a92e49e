package ru.pelraro.ads.ui.folder.rb.multi

import android.view.View
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.ui.folder.BannerActionListener
import ru.pelraro.ads.ui.folder.holders.FolderBannerHolder

/**
 * A row of a provider that has no binder here.
 */
class RbMultiformatHolder(itemView: View, actionListener: BannerActionListener, designConfig: AdConfiguration.DesignConfig) : FolderBannerHolder(itemView)
