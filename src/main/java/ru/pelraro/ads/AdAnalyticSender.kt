package ru.pelraro.ads

import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.util.log.Log

/**
 * The folder banners' analytics events. Stand-in for the analytics SDK, which is not part of the
 * build: each event is written to the log with its banner.
 */
class AdAnalyticSender {
    private val log = Log.getLog(AdAnalyticSender::class.java)

    enum class AnalyticEvent { SHOW_MORE, CLOSE, CLOSE_ALT, CLICK, BIND, SHOWN, START_TRACKING, SWIPE }

    fun sendEvent(event: AnalyticEvent, banner: FolderBanner) {
        log.i("$event banner=${banner.id} ${banner.providerType}")
    }

    fun sendError(error: String, banner: FolderBanner) {
        log.e("$error banner=${banner.id} ${banner.providerType}")
    }

    fun sendAction(action: String, banner: FolderBanner) {
        log.i("action $action banner=${banner.id} ${banner.providerType}")
    }
}
