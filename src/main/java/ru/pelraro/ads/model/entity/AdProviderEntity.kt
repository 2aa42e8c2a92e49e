package ru.pelraro.ads.model.entity

import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.data.AdChoicesAction

/**
 * The provider that fills a banner: its kind, the ad data handed to its SDK and the source the ad
 * comes from. Banners of equal providers share one binder.
 */
data class AdProviderEntity @JvmOverloads constructor(
    val providerType: AdProviderType,
    val handleData: String?,
    val sourceId: Int,
    val sourceName: String,
    val extraParams: Map<String, String?>? = null,
    val adChoicesExtras: AdChoicesExtras? = null
) {
    data class AdChoicesExtras(val actions: List<AdChoicesAction>)
}
