package ru.pelraro.survey

/**
 * The CSAT survey: whether one is configured, and its loading for a listener.
 */
interface CsatInteractor {

    fun setSurveyListener(listener: SurveyReadyListener)

    fun hasSurveyId(): Boolean

    interface SurveyReadyListener {
        fun onSurveyReady()
    }
}
