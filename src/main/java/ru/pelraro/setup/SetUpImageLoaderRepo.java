/*
 * Registers a factory for the ImageLoaderRepository; SetUpAds' binder factory locates it, so it
 * may first be built when that factory is created.
 */
package ru.pelraro.setup;

import androidx.annotation.NonNull;

import ru.pelraro.MailApplication;
import ru.pelraro.imageloader.ImageLoaderRepository;

class SetUpImageLoaderRepo extends SetUpServiceLazy<ImageLoaderRepository> {

    SetUpImageLoaderRepo() {
        super(ImageLoaderRepository.class);
    }

    @NonNull
    @Override
    public ImageLoaderRepository create(@NonNull MailApplication context) {
        return new ImageLoaderRepository(context);
    }
}
