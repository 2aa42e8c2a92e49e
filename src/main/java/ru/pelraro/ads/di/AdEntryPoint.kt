/*
 * Fetches the ad configuration and the analytic sender from the locator reached through a context;
 * each call asks the locator again.
 */
package ru.pelraro.ads.di

import android.content.Context
import ru.pelraro.ads.AdAnalyticSender
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.utils.Locator

/**
 * The ad services registered at start (SetUpAds).
 */
object AdEntryPoint {
    fun getAdConfiguration(context: Context): AdConfiguration = Locator.locate(context, AdConfiguration::class.java)

    fun getAnalyticSender(context: Context): AdAnalyticSender = Locator.locate(context, AdAnalyticSender::class.java)
}
