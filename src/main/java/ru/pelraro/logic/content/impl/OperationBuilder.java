package ru.pelraro.logic.content.impl;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.dialogs.WaitForActionDialogComplereFactory;
import ru.pelraro.ui.fragments.mailbox.MailsUndoStringProvider;

/**
 * Collects what a letter operation acts on and whom it tells; B is the operation's own builder.
 */
public abstract class OperationBuilder<B extends OperationBuilder<B>> {

    private EditorFactory editorFactory;
    private MailsUndoStringProvider undoStringProvider;
    private UndoPreparedListener undoListener;
    private RequestCode requestCode;
    private Fragment dialogListener;
    private FragmentManager fragmentManager;

    public B setEditorFactory(EditorFactory editorFactory) {
        this.editorFactory = editorFactory;
        return self();
    }

    public B setUndoStringProvider(MailsUndoStringProvider undoStringProvider) {
        this.undoStringProvider = undoStringProvider;
        return self();
    }

    public B setUndoListener(UndoPreparedListener undoListener) {
        this.undoListener = undoListener;
        return self();
    }

    public B setRequestCode(RequestCode requestCode) {
        this.requestCode = requestCode;
        return self();
    }

    public B setDialogListener(Fragment dialogListener) {
        this.dialogListener = dialogListener;
        return self();
    }

    public B setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return self();
    }

    /**
     * Moves the letters to the folder in the complete factory's dialog, which reports to the dialog
     * listener under the request code and, when undoable, offers the undo.
     */
    void move(WaitForActionDialogComplereFactory completeFactory, long folderId, boolean undoable) {
        final ResultReceiverDialog dialog = completeFactory.createMoveCompleteDialog(folderId, editorFactory,
                undoStringProvider, undoable ? undoListener : null);
        if (dialogListener.getParentFragmentManager() == fragmentManager) {
            dialog.setResultReceiver(dialogListener, requestCode);
        } else {
            // A listener in another manager, such as a page's, is reached as the mail view the activity shows.
            dialog.setRequestCode(requestCode);
        }
        dialog.show(fragmentManager, "WaitForActionDialog");
    }

    @SuppressWarnings("unchecked")
    private B self() {
        return (B) this;
    }
}
