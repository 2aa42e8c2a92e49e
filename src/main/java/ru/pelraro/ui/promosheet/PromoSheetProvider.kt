package ru.pelraro.ui.promosheet

/**
 * Tells whether its promo may be shown now, and builds its sheet.
 */
interface PromoSheetProvider {

    suspend fun isPromoAvailable(): Boolean

    fun getPromoSheet(): PromoSheet

    fun onPromoShown()
}
