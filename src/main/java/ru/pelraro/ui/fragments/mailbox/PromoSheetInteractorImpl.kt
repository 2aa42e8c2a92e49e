/*
 * Holds the promo sheet state as a flow and searches an ordered list of providers on the IO
 * dispatcher for the first one with a promo available, publishing its sheet as ShowPromoState. If
 * no provider has one and the CSAT interactor has a survey id, this object registers itself as the
 * survey listener, and onSurveyReady later publishes the survey provider's sheet. markDisplayed
 * and resetToEmpty move the state on afterwards. A new search can only start from the empty state,
 * so adding an account first resets to empty and then searches again.
 */
package ru.pelraro.ui.fragments.mailbox

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.DataManager
import ru.pelraro.survey.CsatInteractor
import ru.pelraro.ui.promosheet.PromoSheetProvider
import ru.pelraro.ui.promosheet.PromoSheetProviderFactory
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "PromoSheetInteractorImpl")
class PromoSheetInteractorImpl (
    private val scope: CoroutineScope,
    promoSheetFactory: PromoSheetProviderFactory,
    dataManager: DataManager,
    private val csatInteractor: CsatInteractor
) : PromoSheetInteractor, CsatInteractor.SurveyReadyListener {

    /**
     * Adding an account forces the state back to empty before searching, because
     * startPromoIfNeeded returns early from a shown or displayed state.
     */
    init {
        dataManager.addAccountsListChangeListener(object : DataManager.AccountsListChangeListener{
            override fun onAccountAdded(profile: MailboxProfile) {
                log.d("Account LoggedIn")
                resetToEmpty()
                startPromoIfNeeded()
            }

            override fun onAccountRemoved(profile: MailboxProfile) = Unit
        })
    }


    override val state: MutableStateFlow<PromoState> = MutableStateFlow(PromoState.EmptyPromoState)

    /**
     * The survey provider is kept out of the priority list and is only used by onSurveyReady.
     */
    private val defaultProvider = promoSheetFactory.createSurveyProvider()
    /**
     * Holds the running search; its isActive flag stops a second search from starting while one is
     * in progress.
     */
    private var search: Job? = null
    /**
     * List order is priority: the first provider whose isPromoAvailable() is true wins and the rest are
     * skipped.
     */
    private val providers = listOf(
        promoSheetFactory.createPrimaryProvider(),
        promoSheetFactory.createSecondaryProvider(),
        promoSheetFactory.createTertiaryProvider(),
        promoSheetFactory.createQuaternaryProvider(),
        promoSheetFactory.createQuinaryProvider(),
        promoSheetFactory.createScopedProvider(scope),
    )

    /**
     * The state holds the sheet before onPromoShown is called, so the provider is told only after
     * the sheet has been published.
     */
    private suspend fun showPromo(provider: PromoSheetProvider) {
        log.d("Found available PromoSheet - ${provider.javaClass.canonicalName}")
        state.emit(PromoState.ShowPromoState(provider.getPromoSheet()))
        provider.onPromoShown()
    }

    override fun startPromoIfNeeded() {
        // A new search starts only from the empty state, while no other search runs. A shown or
        // displayed promo blocks it until resetToEmpty.
        if (state.value !is PromoState.EmptyPromoState || search?.isActive == true) return
        // The search runs in the scope passed in, so cancelling that scope also cancels a search
        // that has not finished.
        search = scope.launch(Dispatchers.IO) {
            for (provider in providers) {
                if (provider.isPromoAvailable()) {
                    showPromo(provider)
                    // Leaving the coroutine here means lower-priority providers are never asked
                    // once one of them matches.
                    return@launch
                }
            }
            // No promo provider is available, fall back to the survey
            if (csatInteractor.hasSurveyId())
                // Without a survey id the state stays empty and the job ends, so a later call to
                // startPromoIfNeeded can search again.
                csatInteractor.setSurveyListener(this@PromoSheetInteractorImpl)
        }
    }

    override fun onSurveyReady() {
        log.d("Survey is ready, showing")
        // No empty check is made here, so the survey sheet replaces whatever state is current.
        state.value = PromoState.ShowPromoState(defaultProvider.getPromoSheet())
    }

    override fun markDisplayed() {
        log.d("Change PromoSheet state to displayed")
        // DisplayedPromoState is neither empty nor ShowPromoState, so the view model stops showing
        // the sheet and new searches are blocked.
        state.value = PromoState.DisplayedPromoState
    }

    fun resetToEmpty() {
        log.d("Change PromoSheet state to empty")
        state.value = PromoState.EmptyPromoState
    }

    companion object {
        private val log = Log.getLog(PromoSheetInteractorImpl::class.java)
    }
}
