package ru.pelraro.ui.dialogs;

import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/**
 * A dialog with a message and the progress of a download.
 */
public class ProgressDialogFragment extends DialogFragment {

    public static ProgressDialogFragment newInstance(String message) {
        throw new UnsupportedOperationException();
    }

    public boolean isShowing() {
        throw new UnsupportedOperationException();
    }

    public TextView getMessageView() {
        throw new UnsupportedOperationException();
    }

    public void setMessage(String message) {
        throw new UnsupportedOperationException();
    }

    public void setProgress(int progress) {
        throw new UnsupportedOperationException();
    }
}
