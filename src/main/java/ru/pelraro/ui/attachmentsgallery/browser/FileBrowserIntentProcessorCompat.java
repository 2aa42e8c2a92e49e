package ru.pelraro.ui.attachmentsgallery.browser;

import android.content.Context;
import android.content.Intent;

/**
 * Asks the system where to save a file, and hands the place chosen to a file saver.
 */
public class FileBrowserIntentProcessorCompat {

    public void process(Intent data, FileSaver saver) {
        throw new UnsupportedOperationException();
    }

    public Intent createSaveIntent(Context context, String mimeType, String fileName) {
        throw new UnsupportedOperationException();
    }
}
