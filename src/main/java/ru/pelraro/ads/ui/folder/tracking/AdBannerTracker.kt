/*
 * Polls each bound row on the main looper, one configured interval apart. Once enough of the row's
 * height is on screen, it reports the banner shown and ends its tracking. Checks are kept by
 * banner id, so starting an id that is already tracked does nothing. stopTracking cancels the
 * check and reports the end; until then, a row that is not seen is checked again.
 */
package ru.pelraro.ads.ui.folder.tracking

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.ui.folder.holders.FolderBannerHolder

/**
 * Watches bound banner rows: a row that keeps the configured share of itself on screen for the
 * configured time counts as shown, once.
 */
class AdBannerTracker(private val config: AdConfiguration.TrackingConfig, private val listener: BannerTrackingListener) {
    private val handler = Handler(Looper.getMainLooper())
    private val tracked = HashMap<Long, Runnable>()

    interface BannerTrackingListener {
        fun onStartTracking(banner: FolderBanner)
        fun onShown(banner: FolderBanner)
        fun onSwipe(banner: FolderBanner)
        fun onTrackingEnd(banner: FolderBanner)
    }

    fun startTracking(holder: FolderBannerHolder) {
        val banner = holder.requireBanner()
        if (tracked.containsKey(banner.id)) return
        val check = object : Runnable {
            override fun run() {
                val visible = Rect()
                val view = holder.itemView
                // The test uses integer math. With a 200 px row at 50 percent, 100 visible px
                // gives 100*100 >= 200*50 and passes. 60 visible px gives 6000 < 10000, so the
                // check is posted again. A zero-height row never counts.
                if (view.height > 0 && view.getGlobalVisibleRect(visible)
                    && visible.height() * 100 >= view.height * config.visiblePercent) {
                    listener.onShown(banner)
                    stopTracking(banner)
                } else {
                    handler.postDelayed(this, config.visibleMillis)
                }
            }
        }
        tracked[banner.id] = check
        listener.onStartTracking(banner)
        handler.postDelayed(check, config.visibleMillis)
    }

    fun stopTracking(banner: FolderBanner) {
        tracked.remove(banner.id)?.let {
            handler.removeCallbacks(it)
            listener.onTrackingEnd(banner)
        }
    }
}
