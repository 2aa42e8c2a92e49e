/*
 * Creates the promo interactor in the view model's scope and starts a search when the view model
 * is constructed. Each ShowPromoState from the interactor's state flow is forwarded to the
 * attached View, and the view reports back through markPromoDisplayed.
 */
package ru.pelraro.ui.fragments.mailbox

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.ui.promosheet.PromoSheet
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@HiltViewModel
@LogConfig(logTag = "PromoSheetViewModel")
class PromoSheetViewModel @Inject constructor(
    factory: PromoSheetInteractor.Factory
) : ViewModel<PromoSheetViewModel.View>() {

    /**
     * Because it is bound to viewModelScope, the interactor's search job is cancelled when the
     * view model is cleared.
     */
    private val interactor = factory.create(viewModelScope)

    init {
        interactor.startPromoIfNeeded()
    }

    override fun attachConsumer(consumer: ViewModel.FlowConsumer<View>) {
        // Empty and displayed states are ignored, so only a sheet waiting to be shown reaches the
        // view.
        consumer.observe(interactor.state) { state ->
            if (state is PromoState.ShowPromoState) {
                log.d("Calling show PromoSheet")
                showPromo(state.promoSheet)
            }
        }
    }

    fun markPromoDisplayed() {
        interactor.markDisplayed()
    }

    interface View {
        fun showPromo(promoSheet: PromoSheet)
    }

    companion object {
        private val log = Log.getLog(PromoSheetViewModel::class.java)
    }
}
