package ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces

/**
 * Binds the default account's email to the VK ID of its owner.
 */
interface VKIDBindEmailPromoInteractor {

    suspend fun bindEmail(): PromoState

    enum class BindEmailErrorType { TOO_LONG_SERVER_RESPONSE, FAIL_GET_DATA, FAIL, TOO_MANY_EMAILS_ON_VKID }

    sealed class PromoState {
        class ErrorBindState(val errorType: BindEmailErrorType, val personalized: Boolean) : PromoState()
        class SuccessBindState(val personalized: Boolean) : PromoState()
    }
}
