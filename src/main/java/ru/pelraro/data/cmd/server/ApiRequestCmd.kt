package ru.pelraro.data.cmd.server

import android.content.Context
import org.json.JSONObject
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.utils.Locator

/**
 * A request of the account to the mail API host, GET with the query or POST with the body, run
 * to its end on the caller's thread; without a token given, the account's own is sent.
 */
class ApiRequestCmd<R>(
    context: Context,
    path: String,
    login: String,
    token: String? = null,
    private val query: Map<String, String> = emptyMap(),
    private val body: JSONObject? = null,
    private val parse: (JSONObject) -> R
) : ServerCommand<Unit?, R>(context, null, path, login, token ?: MailApi.getToken(context, login)) {

    override fun getQueryParams(): Map<String, String> = query

    override fun getBody(): JSONObject? = body

    override fun onResponse(answer: JSONObject): R = parse(answer)

    fun run(): CommandStatus<*> = execute(Locator.locate(context, RequestArbiter::class.java)).getOrThrow()
}
