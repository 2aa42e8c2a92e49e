package ru.pelraro.ui.fragments.mailbox.promoplate

/**
 * Picks the promo plate to show.
 */
interface PromoPlateInteractor

class PromoPlateInteractorImpl(
    private val promoFactory: PromoFactory
) : PromoPlateInteractor
