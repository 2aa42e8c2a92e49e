/*
 * Names the providers a folder banner can come from and picks the binder for one. The binder is
 * made by the MyTarget factory found in the locator, and the type itself is passed so one factory
 * serves its three kinds. Every other kind, MY_TARGET_WEB included, throws IllegalStateException,
 * so callers must not ask for them.
 */
package ru.pelraro.ads.model

import android.content.Context
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.OnAdLoadCompleteListener
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.ui.folder.AbstractBannerBinder
import ru.pelraro.ads.ui.folder.OnBannerVisibleListener
import ru.pelraro.ads.ui.folder.mytarget.MyTargetBannerBinderFactory
import ru.pelraro.ads.ui.folder.rb.parallax.ParallaxSettingsProvider
import ru.pelraro.utils.Locator

/**
 * The ad providers a folder banner can come from. Only the MyTarget ones have a binder here.
 */
enum class AdProviderType {
    /**
     * FolderBanner resolves the server's provider string with valueOf, so a renamed constant no
     * longer matches banners sent under the old name.
     */
    RB_SERVER, STUB, RB_SERVER_PARALLAX, RB_SERVER_BIG, RB_SERVER_BIG_IMAGE, RB_SERVER_EXPANDABLE,
    RB_SERVER_MULTIFORMAT, GOOGLE, GOOGLE_X_50, GOOGLE_X_250, GOOGLE_X_NATIVE, GOOGLE_VIDEO, GOOGLE_MULTIFORMAT,
    FACEBOOK, MY_TARGET, MY_TARGET_WEB, MY_TARGET_MULTIFORMAT, MY_TARGET_VIDEO, APPLOVIN_NATIVE;

    fun getBinder(context: Context, banner: FolderBanner, configuration: AdConfiguration,
                  onAdLoadCompleteListener: OnAdLoadCompleteListener, onBannerVisibleListener: OnBannerVisibleListener,
                  parallaxSettingsProvider: ParallaxSettingsProvider): AbstractBannerBinder<*> =
        when (this) {
            MY_TARGET, MY_TARGET_MULTIFORMAT, MY_TARGET_VIDEO ->
                Locator.locate(context, MyTargetBannerBinderFactory::class.java).createBinder(
                    this, context, banner, onAdLoadCompleteListener, onBannerVisibleListener, configuration)
            else -> throw IllegalStateException("Type $this has no binder")
        }
}
