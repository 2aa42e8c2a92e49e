package ru.pelraro.ui.dialogs;

import ru.pelraro.logic.content.EditorFactory;

/**
 * Unsubscribes from the newsletters of letters and tells that it is done.
 */
public class UnsubscribeCompleteDialog extends AbstractAccessDialogFragment {

    public static AbstractAccessDialogFragment newInstance(EditorFactory editorFactory) {
        throw new UnsupportedOperationException();
    }
}
