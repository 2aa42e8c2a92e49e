/*
 * Wraps a blocking credentials-exchanger call in a suspend function that runs it on the IO
 * dispatcher and maps its status. An OK status becomes Success, with its data cast to a list of
 * social accounts. Any other status becomes the one Error object.
 */
package ru.pelraro.ui.auth.universal.vkidbindpromo.implementations

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.credentialsexchanger.data.entity.SocialAccount
import ru.pelraro.mailbox.cmd.CommandStatus

/**
 * Asks for the social accounts bound to the email of the login, with its access token.
 */
class CredentialsExchangerInvoker(
    private val credentialsExchanger: CredentialsExchanger,
    private val token: String,
    private val login: String
) {
    fun invoke(): CommandStatus<*> = credentialsExchanger.getSocialAccounts(token, login)
}

class GetSocialAccountsBoundToEmailSuspendWrapper {

    @Suppress("UNCHECKED_CAST")
    suspend fun execute(invoker: CredentialsExchangerInvoker): GetAccountsListResponse = withContext(Dispatchers.IO) {
        val status = invoker.invoke()
        // The cast is unchecked: element types are not verified here, so data of another type
        // fails later, where the accounts are used.
        if (status is CommandStatus.OK) GetAccountsListResponse.Success(status.data as List<SocialAccount>)
        else GetAccountsListResponse.Error
    }
}

sealed class GetAccountsListResponse {
    class Success(val accounts: List<SocialAccount>) : GetAccountsListResponse()
    /**
     * Error is an object because it carries no data.
     */
    object Error : GetAccountsListResponse()
}
