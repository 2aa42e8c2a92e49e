package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.FolderMatcher;
import ru.pelraro.ui.dialogs.WaitForActionDialogComplereFactory;

/**
 * Removes letters from the trash for good.
 */
public class RemoveFromTrashOperation {

    private final Builder builder;

    RemoveFromTrashOperation(Builder builder) {
        this.builder = builder;
    }

    /**
     * The server keeps nothing of the removed letters, so there is nothing to undo.
     */
    public void execute() {
        builder.move(builder.completeFactory, FolderMatcher.TRASH, false);
    }

    /**
     * Collects what the operation acts on and whom it tells.
     */
    public static class Builder extends OperationBuilder<Builder> {

        private WaitForActionDialogComplereFactory completeFactory;

        public Builder setCompleteFactory(WaitForActionDialogComplereFactory completeFactory) {
            this.completeFactory = completeFactory;
            return this;
        }

        public RemoveFromTrashOperation build() {
            return new RemoveFromTrashOperation(this);
        }
    }
}
