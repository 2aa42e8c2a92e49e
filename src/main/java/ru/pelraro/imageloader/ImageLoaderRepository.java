package ru.pelraro.imageloader;

/**
 * Loads the images shown in the app.
 */
public interface ImageLoaderRepository {

    void stopLoading();
}
