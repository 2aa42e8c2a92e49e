package ru.pelraro.ui.dialogs.spam;

import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.fragments.mailbox.MailsUndoStringProvider;

/**
 * Asks whether to mark letters as spam, then moves them to the spam folder.
 */
public class ConfirmMarkSpamDialog extends ResultReceiverDialog {

    public static ResultReceiverDialog newInstance(EditorFactory editorFactory, boolean confirmEnabled,
                                                   MailsUndoStringProvider undoStringProvider,
                                                   UndoPreparedListener undoListener) {
        throw new UnsupportedOperationException();
    }
}
