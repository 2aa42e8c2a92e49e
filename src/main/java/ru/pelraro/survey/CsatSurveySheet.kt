/*
 * Loads the survey named by its argument, shows the question and five equal-width star buttons,
 * and passes a pick to StarsInteractorImpl with the sheet as the interactor; addStep then swaps
 * the stars for a web view. CsatPromoSheetProvider offers the sheet only for a positive configured
 * id.
 */
package ru.pelraro.survey

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import ru.pelraro.SurveyRepository
import ru.pelraro.listeners.OnResultListenerProvider
import ru.pelraro.survey.stars.StarsInteractorImpl
import ru.pelraro.survey.webview.WebViewStep
import ru.pelraro.ui.bottomsheet.BottomDrawerFragment
import ru.pelraro.ui.promosheet.PromoSheet
import ru.pelraro.ui.promosheet.PromoSheetProvider

/**
 * The CSAT survey's sheet: its question with one to five stars; the stars picked are the answer,
 * and the steps added after it take the stars' place.
 */
@AndroidEntryPoint(BottomDrawerFragment::class)
class CsatSurveySheet : Hilt_CsatSurveySheet(), PromoSheet, SurveyInteractor {

    @Inject
    lateinit var surveyRepository: SurveyRepository

    @Inject
    lateinit var resultListenerProvider: OnResultListenerProvider

    override fun getLayoutRes(): Int = R.layout.csat_survey_layout

    override fun getPromoPriority(): Int = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleScope.launch {
            // If the key is missing, getLong gives 0; a null survey dismisses the sheet with state
            // loss allowed, since the coroutine may finish after the state has been saved.
            val survey = surveyRepository.loadSurvey(requireArguments().getLong(SURVEY_ID))
                ?: return@launch dismissAllowingStateLoss()
            view.findViewById<TextView>(R.id.survey_question).text = survey.question
            val stars = view.findViewById<LinearLayout>(R.id.survey_stars)
            // Button n sends n as the star count, so the third button sends count 3; width 0 with
            // weight 1 gives every button an equal share.
            for (count in 1..5) {
                stars.addView(Button(requireContext()).apply {
                    text = "$count★"
                    setOnClickListener {
                        // A new interactor is built on each click from the injected
                        // result-listener provider, and the sheet itself goes in as the
                        // SurveyInteractor.
                        StarsInteractorImpl(resultListenerProvider).onStarsSelected(this@CsatSurveySheet, survey, 1, count)
                    }
                }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            }
        }
    }

    /**
     * Uses requireView, so a call without a view throws IllegalStateException.
     */
    override fun addStep(step: WebViewStep) {
        requireView().findViewById<View>(R.id.survey_stars).visibility = View.GONE
        requireView().findViewById<WebView>(R.id.survey_web).apply {
            visibility = View.VISIBLE
            loadUrl(step.url)
        }
    }

    companion object {
        private const val SURVEY_ID = "survey_id"

        fun newInstance(surveyId: Long) = CsatSurveySheet().apply { arguments = bundleOf(SURVEY_ID to surveyId) }
    }
}

/**
 * The survey's sheet for the configured survey; its shows are kept by CsatInteractorImpl.
 */
class CsatPromoSheetProvider(private val surveyConfig: SurveyConfig) : PromoSheetProvider {

    /**
     * A null id counts as 0, so null, zero and negative ids all report no promo, while an id of 7
     * is available.
     */
    override suspend fun isPromoAvailable(): Boolean = (surveyConfig.surveyId ?: 0L) > 0L

    /**
     * A null id becomes 0 here too, matching the check in isPromoAvailable.
     */
    override fun getPromoSheet(): PromoSheet = CsatSurveySheet.newInstance(surveyConfig.surveyId ?: 0L)

    override fun onPromoShown() = Unit
}
