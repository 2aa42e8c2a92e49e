package ru.pelraro.ui.auth.universal.vkidbindpromo

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindEmailPromoInteractor
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindEmailPromoInteractor.PromoState

/**
 * The bind of the VK ID promo: each bind's result is one state for the sheet; closing the promo
 * drops a bind still waiting for its answer.
 */
@HiltViewModel
class VKIDBindEmailPromoViewModel @Inject constructor(
    private val interactor: VKIDBindEmailPromoInteractor
) : ViewModel() {

    private val state = MutableEventFlow<PromoState>()
    private var bind: Job? = null

    fun promoState(): Flow<PromoState> = state

    fun bindEmail() {
        bind = viewModelScope.launch { state.emit(interactor.bindEmail()) }
    }

    fun onPromoClosed() {
        bind?.cancel()
    }
}
