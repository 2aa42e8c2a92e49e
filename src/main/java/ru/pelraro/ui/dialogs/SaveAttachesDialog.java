package ru.pelraro.ui.dialogs;

import android.os.Bundle;

/**
 * The progress of saving all the files of a letter, counted in files.
 */
public class SaveAttachesDialog extends ProgressCancelableDialog {

    public static ProgressCancelableDialog newInstance(String title, int filesCount) {
        final ProgressCancelableDialog dialog = new SaveAttachesDialog();
        final Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("max", filesCount);
        dialog.setArguments(args);
        return dialog;
    }
}
