package ru.pelraro.survey

/**
 * The CSAT survey of the configuration: its id, and how often it may show.
 */
interface SurveyConfig {
    val surveyId: Long?
    val showEachTime: Boolean
    val showIntervalDays: Int?
}
