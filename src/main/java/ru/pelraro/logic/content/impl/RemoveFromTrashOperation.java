package ru.pelraro.logic.content.impl;

import ru.pelraro.ui.dialogs.WaitForActionDialogComplereFactory;

/**
 * Removes letters from the trash for good, asking first and offering to undo.
 */
public class RemoveFromTrashOperation {

    private final Builder builder;

    RemoveFromTrashOperation(Builder builder) {
        this.builder = builder;
    }

    public void execute() {
        throw new UnsupportedOperationException();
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
