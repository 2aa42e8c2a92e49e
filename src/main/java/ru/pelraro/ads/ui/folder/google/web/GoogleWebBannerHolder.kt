package ru.pelraro.ads.ui.folder.google.web

import android.view.View
import ru.pelraro.ads.ui.folder.BannerActionListener
import ru.pelraro.ads.ui.folder.holders.FolderBannerHolder

/**
 * A web banner row of the given height in dp; its provider has no binder here.
 */
class GoogleWebBannerHolder(itemView: View, actionListener: BannerActionListener, heightDp: Int = 50) : FolderBannerHolder(itemView)
