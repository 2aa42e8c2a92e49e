package ru.pelraro.logic.content.impl;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.ui.RequestCode;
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

    @SuppressWarnings("unchecked")
    private B self() {
        return (B) this;
    }
}
