package ru.pelraro.ui.dialogs;

import ru.pelraro.logic.cmd.UndoPreparedListener;

/**
 * The undo listeners of operations started from the mail view.
 */
public class UndoListenerMailViewFabric implements UndoListenerFabric {

    @Override
    public UndoPreparedListener getForFolder(long folderId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public UndoPreparedListener getNotSpamListener() {
        throw new UnsupportedOperationException();
    }
}
