package ru.pelraro.ads.ui

/**
 * Told how an ad's loading went and what the user did with it.
 */
interface AdLoadingListener {
    fun onAdLoaded(fromCache: Boolean = false)
    fun onAdClicked(type: String)
    fun onAdLoadError(reason: String)
    fun onAdShown(type: String)
}
