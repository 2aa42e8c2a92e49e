package ru.pelraro.util;

import android.content.Context;

import java.io.File;

/**
 * The app's folders on the device.
 */
public class DirectoryRepository {

    public static DirectoryRepository from(Context context) {
        throw new UnsupportedOperationException();
    }

    public File getAttachDir(String account) {
        throw new UnsupportedOperationException();
    }
}
