/*
 * Connects a folder banner slot to a MyTarget native ad. The ad object comes from the injected
 * factory, and the ad is bound into the holder once it passes validation. Load results and
 * interaction events come back through a nested listener that holds the binder weakly. The ready
 * and failed flags set by those callbacks decide what each later load() call does. For video ads,
 * a ten-second watchdog on the main thread logs analytics if playback never begins, and unbind()
 * cancels it.
 */
package ru.pelraro.ads.ui.folder.mytarget

import android.content.Context
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.OnAdLoadCompleteListener
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.ui.folder.ExternalProviderBannerBinder
import ru.pelraro.ads.ui.folder.OnBannerVisibleListener
import ru.pelraro.ads.ui.folder.holders.FolderBannerHolder
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.util.log.Logger

class MyTargetBannerBinder<H>(
    context: Context,
    banner: FolderBanner,
    adAnalytics: AdAnalytics,
    adsLoadArbiter: OnAdLoadCompleteListener?,
    bannerVisibleListener: OnBannerVisibleListener,
    factory: MyTargetAdFactory<H>,
    private val adChoicesPlacement: Int,
    mtConfig: AdConfiguration.MtConfig,
    private val imageLoader: ImageLoader,
    private val imageDownloader: ImageDownloader,
    bannerCache: MyTargetBannerCache,
    analyticsDelegate: AnalyticsDelegate,
    adValidator: MyTargetAdValidator,
    logger: Logger
) : ExternalProviderBannerBinder<H>(
    context, banner, adAnalytics, adsLoadArbiter, bannerVisibleListener
) where H : FolderBannerHolder, H : MyTargetHolder {

    /**
     * Set to true only after the validator accepts a loaded ad; setReady is public, so it can also
     * be changed from outside this class.
     */
    private var ready = false
    /**
     * Set by handleError and never cleared here, so a failed binder keeps reporting its failure
     * from load().
     */
    private var failed = false

    private val analytics: AnalyticsDelegate = analyticsDelegate
    private val adValidator: MyTargetAdValidator = adValidator
    private val logger = logger.createLogger("Mt")
    /**
     * One listener per binder, reused by every loadAd call.
     */
    private val adListener: TargetNativeAdListener = TargetNativeAdListener(this)
    /**
     * Holds the pending video watchdog; it stays null until a video ad is shown.
     */
    private var videoWaitJob: Job? = null

    /**
     * Created once when the binder is constructed, with its own logger tagged "MtAd".
     */
    private val ad: InteractedMyTargetAd =
        factory.createAd(bannerCache, mtConfig, logger.createLogger("MtAd"))

    private val conditions: MyTargetBannerConditions = factory.createConditions()

    override fun isReady() = ready

    /**
     * Checks whether the ad object holds an ad, not the ready flag, so load() restarts whenever no
     * ad is held, whatever the flags say.
     */
    private fun isNotReady() = !ad.hasAd()

    fun setReady(value: Boolean) {
        this.ready = value
    }

    /**
     * Used for clicks: it notifies the holder first and then logs the event type.
     */
    private fun handleEvent(type: String) {
        holder?.onBannerEvent()
        analytics.logEvent(activeProvider, ad, banner.placementId, type)
    }

    /**
     * Marks the binder failed, logs the reason with the slot id, and passes the same reason to
     * reportStatus.
     */
    private fun handleError(reason: String) {
        failed = true
        analytics.logError(reason, activeProvider, ad, banner.placementId, slotId)
        reportStatus(reason)
    }

    /**
     * Validation runs before anything else, so an invalid ad goes through handleError and leaves
     * ready false. Both onAdReady here and the call inside bindHolder run on a valid load.
     */
    private fun onAdLoaded(fromCache: Boolean) {
        val validationResult = this.adValidator.validate(this.ad)
        if (!validationResult.isValid) {
            logger.w("Not valid ad: ${validationResult.notValidReason}")
            this.handleError(validationResult.notValidReason)
            return
        }

        this.setReady(true)
        onAdReady()
        analytics.logLoaded(activeProvider, ad, banner.placementId, slotId, fromCache)

        bindHolder()
        showBanner()
    }

    private fun onAdShown(type: String) {
        analytics.logShown(activeProvider, ad, banner.placementId, type)
        // For ads without video, only the shown event is logged.
        if (!ad.hasVideo()) {
            return
        }

        // Reports the video if it has not started playing within 10 seconds
        videoWaitJob?.cancel()
        // The job uses its own scope, so it stops only when cancelled through videoWaitJob in
        // onVideoShown or unbind, or when the delay finishes.
        videoWaitJob = CoroutineScope(Dispatchers.Main).launch {
            logger.d("Start waiting video to show")
            delay(10_000)
            logger.w("Video has not started to show")
            analytics.logVideoNotStarted(activeProvider, ad, banner.placementId)
        }
    }

    /**
     * If no watchdog exists, only the video start is logged.
     */
    private fun onVideoShown() {
        analytics.logVideoStarted(activeProvider, ad, banner.placementId)
        videoWaitJob?.let {
            logger.d("Video was shown, cancel waiting")
            it.cancel()
        }
    }

    private fun onVideoCompleted() {
        analytics.logVideoCompleted(activeProvider, ad, banner.placementId)
    }

    private fun onVideoPaused() {
        analytics.logVideoPaused(activeProvider, ad, banner.placementId)
    }

    /**
     * Branch order matters. If no ad is held, loading always restarts. For a held ad: if ready and
     * bound, it rebinds; if not ready and failed, it re-reports. If ready but unbound and not
     * failed, nothing happens.
     */
    override fun load() {
        when {
            this.isNotReady() -> this.restartLoading()
            this.isReady() && !this.isUnbind -> this.bindHolder()
            this.failed -> this.reportStatus("loading")
            !this.isReady() -> this.holder?.showLoading()
        }
    }

    /**
     * Detaches the ad's views and stops the watchdog before the base class unbinds, so no "video
     * not started" event is logged after the holder is gone.
     */
    override fun unbind() {
        logger.d("Unbind banner holder")
        ad.unregisterView()
        this.videoWaitJob?.cancel()
        super.unbind()
    }

    override fun onRelease() {
    }

    /**
     * A failed precondition reports conditions.failReason without setting failed. The placement id
     * must parse as Int: "12345" becomes slot 12345, while "abc" goes to handleError. The request
     * is logged right after the load is started, before any result arrives.
     */
    override fun loadAd() {
        if (!conditions.canLoad(context)) {
            this.reportStatus(conditions.failReason)
            return
        }

        val slotIdInt = try {
            banner.placementId.toInt()
        } catch (e: NumberFormatException) {
            this.handleError("Invalid placementId = ${banner.placementId}")
            return
        }

        ad.loadAd(
            slotIdInt,
            adListener,
            context.applicationContext,
            activeProvider,
            adChoicesPlacement,
            activeProvider.sourceId
        )
        adAnalytics.logAdRequested(activeProvider.sourceId, activeProvider.sourceName, banner.placementId)
    }

    /**
     * Does nothing without a holder. Otherwise it sets the banner info, binds the ad with both
     * image loaders, and then calls onHolderBound.
     */
    private fun bindHolder() {
        val holder = this.holder ?: return
        onAdReady()
        setBannerInfo(banner.providerType.name, banner.placementId)
        holder.bindAd(this.ad, this.imageDownloader, this.imageLoader)
        onHolderBound(holder)
    }

    /**
     * Appends the ad's string form after a blank line.
     */
    override fun describe(): String {
        return super.describe() + "\n\n" + this.ad
    }

    /**
     * The binder is held through a WeakReference, so callbacks arriving after the binder has been
     * collected are dropped.
     */
    private class TargetNativeAdListener(
        myTargetBannerBinder: MyTargetBannerBinder<*>
    ) : AdLoadingWithVideoListener {
        private val binderRef: WeakReference<MyTargetBannerBinder<*>> = WeakReference(myTargetBannerBinder)

        override fun onAdClicked(type: String) {
            val binder = binderRef.get() ?: return
            binder.handleEvent(type)
        }

        override fun onAdLoadError(reason: String) {
            val binder = binderRef.get() ?: return
            binder.handleError(reason)
        }

        override fun onAdShown(type: String) {
            val binder = binderRef.get() ?: return
            binder.onAdShown(type)
        }

        override fun onAdLoaded(fromCache: Boolean) {
            val binder = binderRef.get() ?: return
            binder.onAdLoaded(fromCache)
        }

        override fun onVideoCompleted() {
            binderRef.get()?.onVideoCompleted()
        }

        override fun onVideoPause() {
            binderRef.get()?.onVideoPaused()
        }

        /**
         * Play is treated as the video being shown, which also cancels the watchdog.
         */
        override fun onVideoPlay() {
            binderRef.get()?.onVideoShown()
        }
    }

    companion object

}
