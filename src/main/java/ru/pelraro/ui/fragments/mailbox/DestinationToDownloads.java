package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * The public downloads folder that files of a letter are saved to.
 */
public class DestinationToDownloads {

    public static Uri getDownloadsUri(Context context) {
        return Uri.fromFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
    }
}
