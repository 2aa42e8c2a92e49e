/*
 * Reads a survey from the mail API and posts answers to it. Each request is an ApiRequestCmd run
 * on the IO dispatcher, so callers may suspend from the main thread. Loading uses the data
 * manager's default login, while an answer uses the login the caller passes.
 */
package ru.pelraro

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import ru.pelraro.data.cmd.server.ApiRequestCmd
import ru.pelraro.logic.content.DataManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.survey.Answer
import ru.pelraro.survey.Survey
import ru.pelraro.survey.Value

/**
 * The surveys of the mail API host for the default account, and the answers sent to it.
 */
class SurveyRepository(private val context: Context, private val dataManager: DataManager) {

    suspend fun loadSurvey(id: Long): Survey? = withContext(Dispatchers.IO) {
        val login = dataManager.defaultLogin ?: return@withContext null
        // The result is null when there is no default login or when the status is anything other
        // than OK. The parser reads answered only when that key is present.
        val status = ApiRequestCmd(context, "api/v1/survey", login, query = mapOf("id" to id.toString())) {
            Survey(it.getLong("id"), it.getString("question"), if (it.has("answered")) it.getLong("answered") else null)
        }.run()
        (status as? CommandStatus.OK)?.data as Survey?
    }

    suspend fun sendAnswer(login: String?, survey: Survey, answer: Answer) {
        login ?: return
        val value = when (val value = answer.value) {
            is Value.Integer -> value.value
        }
        withContext(Dispatchers.IO) {
            ApiRequestCmd(context, "api/v1/survey/answer", login,
                body = JSONObject().put("survey", survey.id).put("step", answer.step).put("value", value)) { it }.run()
        }
    }
}
