package ru.pelraro.util.analytics.interactor_analytics

/**
 * The analytics events of the interactors.
 */
fun interface InteractorAnalyticsProvider {
    fun onGetSocialAccountsTimeout()
}
