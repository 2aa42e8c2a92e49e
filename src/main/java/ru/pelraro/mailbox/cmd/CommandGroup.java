package ru.pelraro.mailbox.cmd;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Runs its commands one after another, each on the executor it selects. The group's result is the
 * result of its last command.
 */
public class CommandGroup extends Command<Void, Object> {

    private final List<Command<?, ?>> commands = new ArrayList<>();

    public CommandGroup() {
        super(null);
    }

    public void addCommand(Command<?, ?> command) {
        commands.add(command);
    }

    @Override
    protected Object onExecute(ExecutorSelector selector) {
        Object result = null;
        for (Command<?, ?> command : commands) {
            try {
                result = onExecuteCommand(command, selector);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return result;
    }

    /**
     * Waits for the command on its own executor; a failed command fails the group.
     */
    @Nullable
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector selector) throws JSONException {
        try {
            return command.execute(selector).getOrThrow();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        } catch (ExecutionException e) {
            throw new IllegalStateException(e.getCause());
        }
    }

    /**
     * A group waits for its commands, so it runs beside them, never on one of their executors.
     */
    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor(ExecutorSelector.GROUP);
    }
}
