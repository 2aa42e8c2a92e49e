package ru.pelraro.survey.webview

import android.content.Context
import com.my.mail.R
import ru.pelraro.network.PreferenceHostProvider

/**
 * The address of a survey's web page on the mail API host, for the step after an answer.
 */
class UrlConstructor(private val context: Context) {

    fun constructUrl(login: String?, surveyId: String, step: Int, result: String): String {
        val builder = PreferenceHostProvider(context, "new_mail_api", R.string.new_mail_api_default_scheme,
            R.string.new_mail_api_default_host).urlBuilder.appendEncodedPath("survey")
        login?.let { builder.appendQueryParameter("login", it) }
        return builder.appendQueryParameter("survey", surveyId).appendQueryParameter("step", step.toString())
            .appendQueryParameter("result", result).build().toString()
    }
}

/**
 * A survey step that shows the web page of the address.
 */
class WebViewStep(val step: Int, val url: String, val surveyId: Long)
