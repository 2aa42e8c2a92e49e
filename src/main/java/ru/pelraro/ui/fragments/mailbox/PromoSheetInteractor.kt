package ru.pelraro.ui.fragments.mailbox

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

/**
 * The promo sheet to show, one at a time.
 */
interface PromoSheetInteractor {

    val state: StateFlow<PromoState>

    fun startPromoIfNeeded()

    fun markDisplayed()

    /**
     * Builds the interactor in the scope of the view model that uses it.
     */
    fun interface Factory {
        fun create(scope: CoroutineScope): PromoSheetInteractor
    }
}
