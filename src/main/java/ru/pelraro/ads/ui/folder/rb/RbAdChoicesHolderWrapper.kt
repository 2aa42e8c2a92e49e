package ru.pelraro.ads.ui.folder.rb

import ru.pelraro.ads.ui.folder.holders.FolderBannerHolder

/**
 * Wraps a server banner row that offers AdChoices.
 */
class RbAdChoicesHolderWrapper<H : FolderBannerHolder>(val holder: H) : FolderBannerHolder(holder.itemView)
