package ru.pelraro.data.cmd.database;

import android.content.Context;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Drops the undo operations a previous run left behind, at the data manager's start.
 */
public class ClearUndoOperations extends DatabaseCommandBase<Void, CommandStatus<?>> {

    public ClearUndoOperations(Context context) {
        super(context, null);
    }

    /**
     * The database holds no undo operations yet: the undo of moves and deletes
     * (DataManager.getUndoController) is not written, so there is nothing to drop.
     */
    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        return new CommandStatus.OK<>();
    }
}
