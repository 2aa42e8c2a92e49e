package ru.pelraro.ads.ui.folder

import android.content.Context
import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.OnAdLoadCompleteListener
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.ui.folder.holders.FolderBannerHolder
import ru.pelraro.util.log.Log

/**
 * Binds a banner whose ad an outside provider's SDK loads. The banner is loaded once the ad is
 * ready; either way the adapter is told, and drops a banner left unloaded.
 */
abstract class ExternalProviderBannerBinder<H : FolderBannerHolder>(
    context: Context,
    banner: FolderBanner,
    adAnalytics: AdAnalytics,
    adsLoadArbiter: OnAdLoadCompleteListener?,
    bannerVisibleListener: OnBannerVisibleListener
) : AbstractBannerBinder<H>(context, banner, adAnalytics, bannerVisibleListener) {
    private val log = Log.getLog(ExternalProviderBannerBinder::class.java)
    private var bannerInfo = ""

    val holder: H?
        @JvmName("boundHolder") get() = getHolder()
    val activeProvider: AdProviderEntity
        get() = getProvider()
    val slotId: String
        get() = banner.placementId
    var isUnbind = false
        private set

    override fun loadBanner() {
        load()
    }

    open fun load() {
        restartLoading()
    }

    protected abstract fun loadAd()

    protected fun restartLoading() {
        holder?.showLoading()
        loadAd()
    }

    protected fun onAdReady() {
        banner.isLoaded = true
    }

    protected fun setBannerInfo(provider: String, placementId: String) {
        bannerInfo = "$provider $placementId"
    }

    protected fun onHolderBound(holder: H) {
        holder.showLoadedBanner()
    }

    protected fun showBanner() {
        holder?.let { notifyVisible(it) }
    }

    protected fun reportStatus(status: String) {
        log.w("Banner ${banner.id} ${banner.placementId}", status)
        holder?.let { notifyVisible(it) }
    }

    /**
     * An attached holder takes the banner (back, after its release), and the ad once it is ready:
     * a holder bound after the load shows only the loaded state until then.
     */
    override fun onBind(adHolder: H) {
        // Attached again, the holder is bound, whether or not the adapter already handed it over.
        isUnbind = false
        if (getHolder() !== adHolder) {
            bind(adHolder)
        }
        if (banner.isLoaded) {
            load()
        }
    }

    open fun unbind() {
        isUnbind = true
    }

    abstract fun onRelease()

    override fun release() {
        unbind()
        onRelease()
        super.release()
    }

    open fun describe(): String = getDescription() + "\n" + bannerInfo
}
