/*
 * Builds and runs a move of letters to a chosen trash folder with undo offered. Besides the common
 * operation settings, the builder collects the folder id and the dialog factory. execute passes
 * both to the shared move with undo turned on.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.ui.dialogs.WaitForActionDialogComplereFactory;

/**
 * Moves letters to the trash folder, offering to undo.
 */
public class MoveTrashOperation {

    private final Builder builder;

    MoveTrashOperation(Builder builder) {
        this.builder = builder;
    }

    public void execute() {
        builder.move(builder.completeFactory, builder.folderId, true);
    }

    /**
     * Collects what the operation acts on and whom it tells.
     */
    public static class Builder extends OperationBuilder<Builder> {

        /**
         * Stays zero when setFolder is never called.
         */
        private long folderId;
        private WaitForActionDialogComplereFactory completeFactory;

        public Builder setFolder(long folderId) {
            this.folderId = folderId;
            return this;
        }

        public Builder setCompleteFactory(WaitForActionDialogComplereFactory completeFactory) {
            this.completeFactory = completeFactory;
            return this;
        }

        public MoveTrashOperation build() {
            return new MoveTrashOperation(this);
        }
    }
}
