/*
 * Decides whether a CSAT survey may be shown, loads it, tells a listener when it is ready and
 * sends the user's answers. setSurveyListener starts the flow in the app scope: it checks local
 * show history, loads the survey and hands it to postSurveyIfNeed. That method checks the server's
 * last-answer time and local history against the show interval, then notifies the listener and
 * records the show time.
 */
package ru.pelraro.survey

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import ru.pelraro.SurveyRepository
import ru.pelraro.survey.CsatInteractor.SurveyReadyListener
import ru.pelraro.listeners.OnResultListenerProvider
import ru.pelraro.listeners.OnResultsListener
import ru.pelraro.logic.content.DataManager
import ru.pelraro.survey.history.ShowedSurveyInfo
import ru.pelraro.survey.history.SurveyHistoryRepository
import ru.pelraro.survey.stars.StarsInteractorImpl
import ru.pelraro.survey.webview.UrlConstructor
import ru.pelraro.survey.webview.WebViewStep
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.TimeUtils

@LogConfig(logTag = "CsatInteractorImpl")
class CsatInteractorImpl(
        private val surveyRepository: SurveyRepository,
        private val surveyConfig: SurveyConfig,
        private val resultListenerProvider: OnResultListenerProvider,
        private val appScope: CoroutineScope,
        private val urlConstructor: UrlConstructor,
        private val surveyHistoryRepository: SurveyHistoryRepository,
        private val dataManager: DataManager
) : CsatInteractor, OnResultsListener {

    private var survey: Survey? = null

    /**
     * Too early means the previous time plus the interval is still in the future; with the default
     * 90 days (7,776,000 s), a show at 1,000,000 blocks until now passes 8,776,000.
     */
    private fun isTooEarlyToShow(previousAnswerTimestampSeconds: Long, config: SurveyConfig): Boolean {
        if (config.showEachTime) {
            log.d("Show each time is enabled. It is not early")
            return false
        }
        return previousAnswerTimestampSeconds + getShowIntervalSeconds() > TimeUtils.currentTimeSeconds()
    }

    private suspend fun postSurveyIfNeed(survey: Survey, listener: SurveyReadyListener) {
        val previousAnswer = survey.previousAnswerTimestamp
        // A null, zero or negative server timestamp counts as never answered.
        if (previousAnswer != null && previousAnswer > 0 && isTooEarlyToShow(previousAnswer, surveyConfig)) {
            log.d("Survey is not showed due to recent appearing from server. Previous ts: $previousAnswer. Should wait for ${surveyConfig.showIntervalDays} days.")
            // Saving the server timestamp as a local show lets the local check in
            // setSurveyListener stop the next attempt before any load.
            surveyHistoryRepository.saveShowedSurveyInfo(
                    ShowedSurveyInfo(
                            surveyId = survey.id,
                            previousShowTimestamp = previousAnswer,
                    )
            )
            return
        }
        val previousShow = surveyHistoryRepository.getShowedSurveyInfo(survey.id)
        if (previousShow != null && isTooEarlyToShow(previousShow.previousShowTimestamp, surveyConfig)) {
            log.d("Survey is not loaded due to recent appearing locally. Previous ts: ${previousShow.previousShowTimestamp}. Should wait for ${surveyConfig.showIntervalDays} days.")
            return
        }

        resultListenerProvider.registerListener(this)
        log.d("Survey is ready to show. survey_id=${survey.id}. Previous ts from server=$previousAnswer. Previous ts locally=${previousShow?.previousShowTimestamp}")
        listener.onSurveyReady()
        // The current time is recorded only after the listener is notified, so the next interval
        // counts from this show.
        surveyHistoryRepository.saveShowedSurveyInfo(
                ShowedSurveyInfo(
                        surveyId = survey.id,
                        previousShowTimestamp = TimeUtils.currentTimeSeconds(),
                )
        )
    }

    override fun setSurveyListener(listener: SurveyReadyListener) {
        val surveyId = surveyConfig.surveyId
        if (!hasSurveyId() || surveyId == null) return
        appScope.launch {
            // Checking local history before loading avoids a repository request while the survey
            // is still blocked.
            val previousShow = surveyHistoryRepository.getShowedSurveyInfo(surveyId)
            if (previousShow != null && isTooEarlyToShow(previousShow.previousShowTimestamp, surveyConfig)) {
                log.d("Survey is not loaded due to recent appearing locally. Previous ts: ${previousShow.previousShowTimestamp}. Should wait for ${surveyConfig.showIntervalDays} days.")
                return@launch
            }
            val survey = surveyRepository.loadSurvey(surveyId)
            if (survey == null) return@launch
            log.d("Loaded survey with id=${survey.id}")
            this@CsatInteractorImpl.survey = survey
            postSurveyIfNeed(survey, listener)
        }
    }

    override fun hasSurveyId(): Boolean {
        val surveyId = surveyConfig.surveyId
        return surveyId != null && surveyId > 0L
    }

    override fun onAnswer(surveyInteractor: SurveyInteractor, survey: Survey, answer: Answer) {
        // The upload is launched and not awaited, so the web view step below is added before
        // sending finishes.
        appScope.launch {
            surveyRepository.sendAnswer(dataManager.getDefaultLogin(), survey, answer)
        }
        if (answer is StarsInteractorImpl.StarAnswer) {
            // Star answers are expected to carry a Value.Integer; any other value type makes this
            // cast throw ClassCastException.
            val result = answer.value as Value.Integer
            val url = urlConstructor.constructUrl(
                    dataManager.getDefaultLogin(),
                    survey.id.toString(),
                    answer.step,
                    result.value.toString()
            )
            // The web view goes right after the answered step: a rating of 4 on step 2 adds step 3
            // with "4" in its URL.
            surveyInteractor.addStep(
                    WebViewStep(answer.step + 1, url, survey.id)
            )
        }
    }

    override fun onResults(results: Results) {}

    /**
     * A missing showIntervalDays falls back to 90 days.
     */
    private fun getShowIntervalSeconds(): Long = TimeUnit.DAYS.toSeconds(surveyConfig.showIntervalDays?.toLong() ?: 90L)

    companion object {
        private val log = Log.getLog(CsatInteractorImpl::class.java)
    }
}
