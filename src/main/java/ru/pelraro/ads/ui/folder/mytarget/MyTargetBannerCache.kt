package ru.pelraro.ads.ui.folder.mytarget

/**
 * Loaded ads kept for reuse, one for each list position and ad kind.
 */
class MyTargetBannerCache {
    private val ads = HashMap<Key, MyTargetNativeAd>()

    data class Key(val position: Int, val adType: String)

    @Synchronized
    fun contains(ad: MyTargetNativeAd) = ads.containsValue(ad)

    @Synchronized
    fun get(key: Key): MyTargetNativeAd? = ads[key]

    @Synchronized
    fun remove(key: Key) {
        ads.remove(key)
    }

    @Synchronized
    fun put(key: Key, ad: MyTargetNativeAd) {
        ads[key] = ad
    }
}
