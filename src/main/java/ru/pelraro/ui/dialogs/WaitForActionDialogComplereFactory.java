package ru.pelraro.ui.dialogs;

import java.io.Serializable;

import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.ui.fragments.mailbox.MailsUndoStringProvider;

/**
 * Makes the dialogs that wait while an operation on letters runs.
 */
public class WaitForActionDialogComplereFactory implements Serializable {

    public ResultReceiverDialog createMoveCompleteDialog(long folderId, EditorFactory editorFactory,
                                                         MailsUndoStringProvider undoStringProvider,
                                                         UndoPreparedListener undoListener) {
        throw new UnsupportedOperationException();
    }
}
