/*
 * Computes the personalized flag first so that every returned state carries it. It then gets the
 * default login and its access token, binds on the IO dispatcher under the configured timeout, and
 * maps the outcome to a promo state.
 */
package ru.pelraro.ui.auth.universal.vkidbindpromo.implementations

import android.accounts.Account
import java.net.HttpURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.config.Configuration
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.logic.content.DataManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindEmailPromoInteractor
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindEmailPromoInteractor.BindEmailErrorType
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindEmailPromoInteractor.PromoState
import ru.pelraro.util.vk_account.VkAccountProvider

/**
 * Binds with the default account's access token; the promo is personal when a VK account is
 * signed in on the device. An answer later than the configured timeout counts as too long.
 */
class VKIDBindEmailPromoInteractorImpl(
    private val dataManager: DataManager,
    private val accountManagerWrapper: AccountManagerWrapper,
    private val credentialsExchanger: CredentialsExchanger,
    private val vkAccountProvider: VkAccountProvider,
    private val promoConfig: Configuration.VKIDBindEmailPromoConfig
) : VKIDBindEmailPromoInteractor {

    override suspend fun bindEmail(): PromoState {
        // The promo counts as personalized whenever silent auth info is present.
        val personalized = vkAccountProvider.getSilentAuthInfo() != null
        val login = dataManager.defaultLogin
        // The token is only requested when a login exists, for the "com.my.mail" account type and
        // the access token type.
        val token = login?.let { accountManagerWrapper.peekAuthToken(Account(it, "com.my.mail"), "ru.pelraro.oauth2.access") }
        // A missing login or token gives FAIL_GET_DATA without any network call.
        if (login == null || token == null) {
            return PromoState.ErrorBindState(BindEmailErrorType.FAIL_GET_DATA, personalized)
        }
        // withTimeoutOrNull gives null when the timeout passes first, and that null becomes
        // TOO_LONG_SERVER_RESPONSE.
        val status = withTimeoutOrNull(promoConfig.bindEmailTimeout) {
            withContext(Dispatchers.IO) { credentialsExchanger.bindEmail(token, login) }
        } ?: return PromoState.ErrorBindState(BindEmailErrorType.TOO_LONG_SERVER_RESPONSE, personalized)
        // OK is checked first; otherwise the status data is compared with HTTP codes, so a failed
        // status carrying 409 gives TOO_MANY_EMAILS_ON_VKID, 400 gives FAIL_GET_DATA, and any
        // other value gives FAIL.
        return when {
            status is CommandStatus.OK -> PromoState.SuccessBindState(personalized)
            status.data == HttpURLConnection.HTTP_CONFLICT ->
                PromoState.ErrorBindState(BindEmailErrorType.TOO_MANY_EMAILS_ON_VKID, personalized)
            status.data == HttpURLConnection.HTTP_BAD_REQUEST ->
                PromoState.ErrorBindState(BindEmailErrorType.FAIL_GET_DATA, personalized)
            else -> PromoState.ErrorBindState(BindEmailErrorType.FAIL, personalized)
        }
    }
}
