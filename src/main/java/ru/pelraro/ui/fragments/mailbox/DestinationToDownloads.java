package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.net.Uri;

/**
 * The public downloads folder that files of a letter are saved to.
 */
public class DestinationToDownloads {

    public static Uri getDownloadsUri(Context context) {
        throw new UnsupportedOperationException();
    }
}
