package ru.pelraro.survey.stars

import ru.pelraro.listeners.OnResultListenerProvider
import ru.pelraro.survey.Answer
import ru.pelraro.survey.Survey
import ru.pelraro.survey.SurveyInteractor
import ru.pelraro.survey.Value

/**
 * The stars step of a survey: the stars picked are its answer to the result listeners.
 */
class StarsInteractorImpl(private val resultListenerProvider: OnResultListenerProvider) {

    fun onStarsSelected(surveyInteractor: SurveyInteractor, survey: Survey, step: Int, stars: Int) =
        resultListenerProvider.onAnswer(surveyInteractor, survey, StarAnswer(step, Value.Integer(stars)))

    class StarAnswer(override val step: Int, override val value: Value) : Answer
}
