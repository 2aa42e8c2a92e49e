package ru.pelraro.survey.history

import android.content.Context

data class ShowedSurveyInfo(val surveyId: Long, val previousShowTimestamp: Long)

/**
 * When each survey was last shown on this device (seconds since 1970), kept in its own preferences.
 */
class SurveyHistoryRepository(context: Context) {

    private val preferences = context.getSharedPreferences("survey_history", Context.MODE_PRIVATE)

    fun getShowedSurveyInfo(surveyId: Long): ShowedSurveyInfo? =
        if (preferences.contains(surveyId.toString())) ShowedSurveyInfo(surveyId, preferences.getLong(surveyId.toString(), 0))
        else null

    fun saveShowedSurveyInfo(info: ShowedSurveyInfo) =
        preferences.edit().putLong(info.surveyId.toString(), info.previousShowTimestamp).apply()
}
