package ru.pelraro.ui.fragments.mailbox.mailview;

import android.content.Context;

/**
 * An action of the attachment dialog.
 */
public interface AttachDialogItem {
    String getItemTitle(Context context);
}
