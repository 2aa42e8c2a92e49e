package ru.pelraro.logic.cmd;

import androidx.annotation.Nullable;

import ru.pelraro.data.entities.UndoOperation;

/**
 * Holds the operations that can still be undone.
 */
public interface UndoController {

    /**
     * The account's last move or delete that can still be undone, or null.
     */
    @Nullable
    UndoOperation getLastOperation(String login);

    /**
     * Moves the operation's messages back to the folder they came from; the operation is then gone.
     */
    void undo(UndoOperation operation);
}
