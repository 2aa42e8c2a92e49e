package ru.pelraro.credentialsexchanger.core

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import org.json.JSONObject
import ru.pelraro.credentialsexchanger.data.entity.SocialAccount
import ru.pelraro.data.cmd.server.ApiRequestCmd
import ru.pelraro.mailbox.cmd.CommandStatus

/**
 * Asks the sign-in service about the social accounts bound to an email, and binds the email to
 * its owner's VK ID, with the account's access token. Each call waits for its answer.
 */
class CredentialsExchanger @Inject constructor(@ApplicationContext private val context: Context) {

    fun getSocialAccounts(token: String, login: String): CommandStatus<*> =
        ApiRequestCmd(context, "api/v1/social_accounts", login, token) { answer ->
            val accounts = answer.getJSONArray("accounts")
            (0 until accounts.length()).map { SocialAccount(accounts.getJSONObject(it).getString("login")) }
        }.run()

    fun bindEmail(token: String, login: String): CommandStatus<*> =
        ApiRequestCmd(context, "api/v1/social_accounts/bind", login, token, body = JSONObject()) { it }.run()
}
