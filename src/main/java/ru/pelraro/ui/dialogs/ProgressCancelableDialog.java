/*
 * Keeps a command handle set by the caller and cancels it when the user cancels the dialog, after
 * the base class has handled the cancel. With no handle set, cancelling only closes the dialog.
 */
package ru.pelraro.ui.dialogs;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

import ru.pelraro.mailbox.cmd.Cancelable;

/**
 * A progress dialog whose cancel stops the work it shows.
 */
public class ProgressCancelableDialog extends ProgressDialogFragment {

    private Cancelable cancelable;

    public void setCancelableCommand(Cancelable cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelable != null) {
            cancelable.cancel();
        }
    }
}
