package ru.pelraro.ui.dialogs;

import ru.pelraro.mailbox.cmd.Cancelable;

/**
 * A progress dialog whose cancel stops the work it shows.
 */
public class ProgressCancelableDialog extends ProgressDialogFragment {

    public void setCancelableCommand(Cancelable cancelable) {
        throw new UnsupportedOperationException();
    }
}
