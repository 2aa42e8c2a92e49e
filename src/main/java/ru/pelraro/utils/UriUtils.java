package ru.pelraro.utils;

import android.net.Uri;

/**
 * What a URI points at.
 */
public class UriUtils {

    public static boolean isContentUri(Uri uri) {
        throw new UnsupportedOperationException();
    }
}
