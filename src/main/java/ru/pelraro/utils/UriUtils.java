/*
 * Tells whether a URI uses the content scheme; a URI without a scheme gives false.
 */
package ru.pelraro.utils;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * What a URI points at.
 */
public class UriUtils {

    public static boolean isContentUri(Uri uri) {
        return ContentResolver.SCHEME_CONTENT.equals(uri.getScheme());
    }
}
