package ru.pelraro.ads.ui.folder

import android.content.Context
import android.text.TextUtils
import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.ui.folder.holders.FolderBannerHolder

/**
 * Keeps at most one holder bound at a time and loads the banner only when the bound holder has
 * nothing loaded to show.
 */
abstract class AbstractBannerBinder<T : FolderBannerHolder> protected constructor(
    val context: Context,
    var banner: FolderBanner,
    val adAnalytics: AdAnalytics,
    private val visibleListener: OnBannerVisibleListener
) {
    private var boundHolder: T? = null
    private var isFresh = true

    fun bind(adHolder: T) {
        // Rebind only when the holder or the banner it shows has changed
        if (boundHolder !== adHolder || boundHolder?.boundBanner !== banner) {
            // Unbinds the previous holder before switching, so two holders never show this
            // binder's banner at once.
            boundHolder?.unbind()
            boundHolder = adHolder
            adHolder.bindBanner(banner)
            adHolder.bindProvider(banner.adProvider)
            if (banner.isLoaded()) {
                adHolder.showLoadedBanner()
            } else {
                loadBanner()
            }
        }
    }

    protected abstract fun loadBanner()

    open fun onBind(adHolder: T) {}

    fun reportEvent(provider: String, placementId: String) {
        // Есть ошибка или нет - нужно отправить что-то
        val info = getFieldsInfo()
        // The missing-fields report goes out only when the error is non-null and non-empty. The
        // fields report below is always sent.
        if (!TextUtils.isEmpty(info.error)) {
            adAnalytics.reportMissingFields(provider, info.error, placementId, info.fields)
        }

        adAnalytics.reportFields(provider, placementId, info.fields)
    }

    open fun clearHolder() {
        boundHolder?.container?.setOnClickListener(null)
        boundHolder?.unbind()
        boundHolder = null
    }

    fun getHolder() = boundHolder

    open fun getProvider(): AdProviderEntity = banner.adProvider

    /**
     * Every binder that does not override this shares this one instance, so changes to it reach
     * all of them.
     */
    protected open fun getFieldsInfo() = defaultFieldsInfo

    open fun release() {
        clearHolder()
    }

    open fun getDescription(): String {
        return getProvider().toString()
    }

    open fun isReady() = true

    protected fun notifyVisible(bannerHolder: T) {
        visibleListener.onBannerVisible(banner)
    }

    /**
     * util method for collecting missing fields when we don't support some required field
     * @result - modified content list (with missing fields, if this field is absent)
     * @result - true in case if there are missing fields
     */
    fun <T> addMissingField(result: MutableList<String>, field: T?, fieldName: String): Boolean {
        // The result is true only for a null field. `add` on a list always returns true, so each
        // null field appends its name once per call.
        return field == null && result.add(fieldName)
    }

    class MissingFieldsInfo {
        var error: String? = null
        val fields: MutableMap<String, String> = hashMapOf()

        fun putField(fieldName: String, isExisted: Boolean) {
            // Stores "true" or "false". Putting the same name again overwrites the earlier value.
            fields[fieldName] = isExisted.toString()
        }
    }

    companion object {
        private val defaultFieldsInfo = MissingFieldsInfo()
    }
}
