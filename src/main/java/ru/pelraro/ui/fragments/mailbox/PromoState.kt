package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.ui.promosheet.PromoSheet

/**
 * What the promo sheet interactor has for the view.
 */
sealed class PromoState {

    object EmptyPromoState : PromoState()

    object DisplayedPromoState : PromoState()

    class ShowPromoState(val promoSheet: PromoSheet) : PromoState()
}
