/*
 * Registers a MyTargetBannerCache as soon as the step executes, so SetUpAds' lazy binder factory
 * finds it when that factory is first built.
 */
package ru.pelraro.setup;

import androidx.annotation.NonNull;

import ru.pelraro.MailApplication;
import ru.pelraro.ads.ui.folder.mytarget.MyTargetBannerCache;

class SetUpAdCache extends SetUpService<MyTargetBannerCache> {

    SetUpAdCache() {
        super(MyTargetBannerCache.class);
    }

    @NonNull
    @Override
    public MyTargetBannerCache create(@NonNull MailApplication context) {
        return new MyTargetBannerCache();
    }
}
