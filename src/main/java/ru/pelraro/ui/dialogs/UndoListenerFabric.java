package ru.pelraro.ui.dialogs;

import ru.pelraro.logic.cmd.UndoPreparedListener;

/**
 * Gives the listener that offers to undo a move of letters.
 */
public interface UndoListenerFabric {

    UndoPreparedListener getForFolder(long folderId);

    UndoPreparedListener getNotSpamListener();
}
