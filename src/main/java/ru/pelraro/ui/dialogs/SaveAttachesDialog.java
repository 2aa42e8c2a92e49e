package ru.pelraro.ui.dialogs;

/**
 * The progress of saving all the files of a letter.
 */
public class SaveAttachesDialog extends ProgressCancelableDialog {

    public static ProgressCancelableDialog newInstance(String title, int filesCount) {
        throw new UnsupportedOperationException();
    }
}
