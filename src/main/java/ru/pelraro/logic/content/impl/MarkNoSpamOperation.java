package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.FolderMatcher;
import ru.pelraro.ui.dialogs.WaitForActionDialogComplereFactory;

/**
 * Marks letters as not spam and moves them out of the spam folder to the inbox, offering to undo.
 */
public class MarkNoSpamOperation {

    private final Builder builder;

    MarkNoSpamOperation(Builder builder) {
        this.builder = builder;
    }

    public void execute() {
        builder.move(new WaitForActionDialogComplereFactory(), FolderMatcher.INBOX, true);
    }

    /**
     * Collects what the operation acts on and whom it tells.
     */
    public static class Builder extends OperationBuilder<Builder> {

        public MarkNoSpamOperation build() {
            return new MarkNoSpamOperation(this);
        }
    }
}
