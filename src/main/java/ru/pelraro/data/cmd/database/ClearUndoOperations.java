/*
 * Deletes every stored undo operation row through the DAO's delete builder and reports the outcome
 * as a command status: OK on success, or ERROR carrying the SQLException.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import java.sql.SQLException;

import ru.pelraro.data.entities.UndoOperation;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Drops the undo operations a previous run left behind, at the data manager's start.
 */
public class ClearUndoOperations extends DatabaseCommandBase<Void, CommandStatus<?>> {

    public ClearUndoOperations(Context context) {
        super(context, null);
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        try {
            // No where clause is set, so the rows of all accounts go.
            getDao(UndoOperation.class).deleteBuilder().delete();
        } catch (SQLException e) {
            return new CommandStatus.ERROR<>(e);
        }
        return new CommandStatus.OK<>();
    }
}
