package ru.pelraro.ads.model.data

/**
 * An entry of a banner's AdChoices menu: an address to open, or a stat address to call.
 */
data class AdChoicesAction(val title: String, val url: String?, val statUrl: String?, val shouldDismiss: Boolean)
