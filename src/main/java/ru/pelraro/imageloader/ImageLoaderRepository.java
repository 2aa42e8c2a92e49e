package ru.pelraro.imageloader;

import android.content.Context;

/**
 * Loads the images shown in the app.
 */
public class ImageLoaderRepository {

    public ImageLoaderRepository(Context context) {
        throw new UnsupportedOperationException();
    }

    public void stopLoading() {
        throw new UnsupportedOperationException();
    }
}
