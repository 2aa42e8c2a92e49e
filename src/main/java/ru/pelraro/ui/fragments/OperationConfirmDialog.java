package ru.pelraro.ui.fragments;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.ui.dialogs.AbstractAccessDialogFragment;

/**
 * Asks to confirm an operation on letters, with the configured title and text, then runs it.
 */
public class OperationConfirmDialog extends AbstractAccessDialogFragment {

    public static OperationConfirmDialog newInstance(Command<?, ?> operation, String title, String text) {
        throw new UnsupportedOperationException();
    }
}
