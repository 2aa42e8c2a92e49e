package ru.pelraro.ui.attachmentsgallery.browser;

import android.content.Context;
import android.content.Intent;

/**
 * Asks the system where to save a file, and hands the place chosen to a file saver.
 */
public class FileBrowserIntentProcessorCompat {

    public void process(Intent data, FileSaver saver) {
        saver.saveToUri(data.getData());
    }

    public Intent createSaveIntent(Context context, String mimeType, String fileName) {
        return new Intent(Intent.ACTION_CREATE_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType(mimeType)
                .putExtra(Intent.EXTRA_TITLE, fileName);
    }
}
