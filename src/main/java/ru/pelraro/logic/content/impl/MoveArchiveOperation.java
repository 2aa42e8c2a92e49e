package ru.pelraro.logic.content.impl;

import ru.pelraro.ui.dialogs.WaitForActionDialogComplereFactory;

/**
 * Moves letters to the archive folder, offering to undo.
 */
public class MoveArchiveOperation {

    private final Builder builder;

    MoveArchiveOperation(Builder builder) {
        this.builder = builder;
    }

    public void execute() {
        builder.move(new WaitForActionDialogComplereFactory(), builder.folderId, true);
    }

    /**
     * Collects what the operation acts on and whom it tells.
     */
    public static class Builder extends OperationBuilder<Builder> {

        private long folderId;

        public Builder setFolder(long folderId) {
            this.folderId = folderId;
            return this;
        }

        public MoveArchiveOperation build() {
            return new MoveArchiveOperation(this);
        }
    }
}
