package ru.pelraro.survey

/**
 * A survey of the server: its question, and when the account last answered it (seconds since
 * 1970), if it ever did.
 */
class Survey(val id: Long, val question: String, val previousAnswerTimestamp: Long?)

/**
 * The survey on screen: the steps after the answered one are added to it.
 */
interface SurveyInteractor {
    fun addStep(step: ru.pelraro.survey.webview.WebViewStep)
}

/**
 * The answer given at a step of a survey.
 */
interface Answer {
    val step: Int
    val value: Value
}

sealed class Value {
    class Integer(val value: Int) : Value()
}

/**
 * The answers of a finished survey.
 */
class Results
