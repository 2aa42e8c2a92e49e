/*
 * Told when a banner becomes visible; being a fun interface, a lambda can implement it.
 */
package ru.pelraro.ads.ui.folder

import ru.pelraro.ads.model.data.FolderBanner

fun interface OnBannerVisibleListener {
    fun onBannerVisible(banner: FolderBanner)
}
