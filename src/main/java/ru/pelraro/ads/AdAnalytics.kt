package ru.pelraro.ads

import ru.pelraro.util.log.Log

/**
 * The ad providers' analytics. Stand-in for the analytics SDK, which is not part of the build: each
 * report is written to the log.
 */
class AdAnalytics {
    private val log = Log.getLog(AdAnalytics::class.java)

    fun reportMissingFields(provider: String, error: String?, placementId: String, fields: Map<String, String>) {
        log.w("Missing fields provider=$provider placement=$placementId error=$error fields=$fields")
    }

    fun reportFields(provider: String, placementId: String, fields: Map<String, String>) {
        log.i("Fields provider=$provider placement=$placementId fields=$fields")
    }

    fun logAdRequested(sourceId: Int, sourceName: String, placementId: String) {
        log.i("Ad requested source=$sourceId/$sourceName placement=$placementId")
    }

    fun logEvent(name: String, params: Map<String, String>) {
        log.i("$name $params")
    }

    fun logError(reason: String, params: Map<String, String>) {
        log.e("Ad error $reason $params")
    }
}
