package ru.pelraro.logic.content.impl;

/**
 * Marks letters as not spam and moves them out of the spam folder, offering to undo.
 */
public class MarkNoSpamOperation {

    private final Builder builder;

    MarkNoSpamOperation(Builder builder) {
        this.builder = builder;
    }

    public void execute() {
        throw new UnsupportedOperationException();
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
