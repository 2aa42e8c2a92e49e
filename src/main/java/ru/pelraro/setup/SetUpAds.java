package ru.pelraro.setup;

import androidx.annotation.NonNull;

import ru.pelraro.MailApplication;
import ru.pelraro.ads.AdAnalyticSender;
import ru.pelraro.ads.AdAnalytics;
import ru.pelraro.ads.AdConfiguration;
import ru.pelraro.ads.ui.folder.mytarget.MyTargetBannerBinderFactory;
import ru.pelraro.ads.ui.folder.mytarget.MyTargetBannerCache;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.imageloader.cmd.LoadBitmapCmd;
import ru.pelraro.utils.Locator;
import ru.pelraro.util.log.Log;

/**
 * Registers the folder banners' configuration and analytics, and the binder factory of the MyTarget
 * banners, made on first use from the image loader and the ad cache.
 */
class SetUpAds implements SetUp {

    @Override
    public void execute(@NonNull MailApplication context) {
        final Locator locator = context.getLocator();
        final AdAnalytics analytics = new AdAnalytics();
        locator.register(AdConfiguration.class, new AdConfiguration());
        locator.register(AdAnalyticSender.class, new AdAnalyticSender());
        locator.registerLazy(MyTargetBannerBinderFactory.class, () -> new MyTargetBannerBinderFactory(
                locator.locate(ImageLoaderRepository.class), LoadBitmapCmd::new, analytics,
                locator.locate(MyTargetBannerCache.class), Log.getLog(MyTargetBannerBinderFactory.class)));
    }
}
