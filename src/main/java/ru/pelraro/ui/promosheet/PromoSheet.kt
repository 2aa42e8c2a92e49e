package ru.pelraro.ui.promosheet

/**
 * A promo shown as a bottom sheet.
 */
interface PromoSheet
