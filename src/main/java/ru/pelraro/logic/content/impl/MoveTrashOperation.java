package ru.pelraro.logic.content.impl;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.WaitForActionDialogComplereFactory;
import ru.pelraro.ui.fragments.mailbox.MailsUndoStringProvider;

/**
 * Moves letters to the trash folder, offering to undo.
 */
public class MoveTrashOperation {

    private final Builder builder;

    MoveTrashOperation(Builder builder) {
        this.builder = builder;
    }

    public void execute() {
        throw new UnsupportedOperationException();
    }

    /**
     * Collects what the operation acts on and whom it tells.
     */
    public static class Builder {

        private long folderId;
        private EditorFactory editorFactory;
        private MailsUndoStringProvider undoStringProvider;
        private UndoPreparedListener undoListener;
        private RequestCode requestCode;
        private WaitForActionDialogComplereFactory completeFactory;
        private Fragment dialogListener;
        private FragmentManager fragmentManager;

        public Builder setFolder(long folderId) {
            this.folderId = folderId;
            return this;
        }

        public Builder setEditorFactory(EditorFactory editorFactory) {
            this.editorFactory = editorFactory;
            return this;
        }

        public Builder setUndoStringProvider(MailsUndoStringProvider undoStringProvider) {
            this.undoStringProvider = undoStringProvider;
            return this;
        }

        public Builder setUndoListener(UndoPreparedListener undoListener) {
            this.undoListener = undoListener;
            return this;
        }

        public Builder setRequestCode(RequestCode requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setCompleteFactory(WaitForActionDialogComplereFactory completeFactory) {
            this.completeFactory = completeFactory;
            return this;
        }

        public Builder setDialogListener(Fragment dialogListener) {
            this.dialogListener = dialogListener;
            return this;
        }

        public Builder setFragmentManager(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            return this;
        }

        public MoveTrashOperation build() {
            return new MoveTrashOperation(this);
        }
    }
}
