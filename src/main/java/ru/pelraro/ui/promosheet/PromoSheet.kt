package ru.pelraro.ui.promosheet

/**
 * A promo shown as a bottom sheet.
 */
interface PromoSheet {

    fun getPromoPriority(): Int

    /**
     * Called once the sheet is closed.
     */
    fun onPromoStop()
}
