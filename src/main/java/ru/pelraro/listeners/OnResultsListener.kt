/*
 * Sends each survey answer to every listener that asked for it, through one injected singleton:
 * code registers an OnResultsListener with the provider, and the provider's onAnswer passes the
 * interactor, survey and answer to each registered listener in turn.
 */
package ru.pelraro.listeners

import java.util.concurrent.CopyOnWriteArraySet
import javax.inject.Inject
import javax.inject.Singleton
import ru.pelraro.survey.Answer
import ru.pelraro.survey.Results
import ru.pelraro.survey.Survey
import ru.pelraro.survey.SurveyInteractor

interface OnResultsListener {
    fun onAnswer(surveyInteractor: SurveyInteractor, survey: Survey, answer: Answer)

    fun onResults(results: Results)
}

/**
 * Hands the survey's answers to its listeners; a listener registered again is still told once.
 */
@Singleton
class OnResultListenerProvider @Inject constructor() {

    /**
     * A copy-on-write set, so forwarding walks a snapshot and a listener added mid-forward first
     * hears the next answer.
     */
    private val listeners = CopyOnWriteArraySet<OnResultsListener>()

    fun registerListener(listener: OnResultsListener) {
        listeners.add(listener)
    }

    fun onAnswer(surveyInteractor: SurveyInteractor, survey: Survey, answer: Answer) =
        listeners.forEach { it.onAnswer(surveyInteractor, survey, answer) }
}
