/*
 * Builds a MyTargetBannerBinder for one of three MyTarget provider types. It picks an ad factory,
 * an analytics delegate and a validator for each type, and passes in the image loaders, analytics,
 * banner cache and logger that this factory holds. Any other provider type throws
 * IllegalStateException before a binder is built.
 */
package ru.pelraro.ads.ui.folder.mytarget

import android.content.Context
import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.OnAdLoadCompleteListener
import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.ui.folder.OnBannerVisibleListener
import ru.pelraro.ads.ui.folder.mytarget.multiformat.MultiformatAnalyticsDelegate
import ru.pelraro.ads.ui.folder.mytarget.multiformat.MyTargetMultifomatAdValidator
import ru.pelraro.ads.ui.folder.mytarget.multiformat.MyTargetMultiformatAdFactory
import ru.pelraro.ads.ui.folder.mytarget.small.MyTargetBannerAdFactory
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.util.log.Logger

class MyTargetBannerBinderFactory(
    private val imageLoader: ImageLoader,
    private val imageDownloader: ImageDownloader,
    private val adAnalytics: AdAnalytics,
    private val bannerCache: MyTargetBannerCache,
    private val adLogger: Logger
) {
    fun createBinder(
        myTargetType: AdProviderType,
        context: Context,
        banner: FolderBanner,
        onAdLoadCompleteListener: OnAdLoadCompleteListener,
        onBannerVisibleListener: OnBannerVisibleListener,
        configuration: AdConfiguration
    ): MyTargetBannerBinder<*> {

        // MY_TARGET gets the small-banner factory; MULTIFORMAT and VIDEO share the multiformat
        // factory.
        val adFactory: MyTargetAdFactory<*> = when (myTargetType) {
            AdProviderType.MY_TARGET -> MyTargetBannerAdFactory()
            AdProviderType.MY_TARGET_MULTIFORMAT,
            AdProviderType.MY_TARGET_VIDEO -> MyTargetMultiformatAdFactory()
            else -> throw IllegalStateException("Type $myTargetType is not supported")
        }

        // MULTIFORMAT and VIDEO get the multiformat delegate; MY_TARGET falls to the base
        // delegate.
        val analytics: AnalyticsDelegate = when (myTargetType) {
            AdProviderType.MY_TARGET_MULTIFORMAT,
            AdProviderType.MY_TARGET_VIDEO -> MultiformatAnalyticsDelegate(adAnalytics)

            else -> AnalyticsDelegate(adAnalytics)
        }
        // Only MULTIFORMAT gets the multiformat validator; VIDEO shares the multiformat factory
        // and analytics but gets NoOpValidator, like MY_TARGET.
        val validator = when (myTargetType) {
            AdProviderType.MY_TARGET_MULTIFORMAT -> MyTargetMultifomatAdValidator()
            else -> NoOpValidator()
        }

        // The value 2 is passed as adChoicesPlacement for every type, and configuration.i()
        // supplies the MtConfig.
        return MyTargetBannerBinder(
            context,
            banner,
            adAnalytics,
            onAdLoadCompleteListener,
            onBannerVisibleListener,
            adFactory,
            2,
            configuration.i(),
            imageLoader,
            imageDownloader,
            bannerCache,
            analytics,
            validator,
            adLogger
        )
    }


}
