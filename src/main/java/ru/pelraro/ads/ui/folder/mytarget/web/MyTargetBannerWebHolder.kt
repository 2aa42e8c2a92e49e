package ru.pelraro.ads.ui.folder.mytarget.web

import android.view.View
import ru.pelraro.ads.ui.folder.BannerActionListener
import ru.pelraro.ads.ui.folder.holders.FolderBannerHolder

/**
 * A web banner row; its provider has no binder here.
 */
class MyTargetBannerWebHolder(itemView: View, actionListener: BannerActionListener) : FolderBannerHolder(itemView)
