package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.mailbox.cmd.Command;

/**
 * Makes the command that edits the letters of an editor factory.
 */
public class EditOperationFactory {

    private final EditorFactory editorFactory;

    public EditOperationFactory(EditorFactory editorFactory) {
        this.editorFactory = editorFactory;
    }

    public Command<?, ?> create() {
        throw new UnsupportedOperationException();
    }
}
