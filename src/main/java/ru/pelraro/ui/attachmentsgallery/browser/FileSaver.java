package ru.pelraro.ui.attachmentsgallery.browser;

import android.net.Uri;

/**
 * Saves a file to the place the user chose.
 */
public interface FileSaver {
    void saveToUri(Uri uri);

    void saveToPath(String path);
}
