package ru.pelraro.logic.content.impl;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutionException;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Sends a change to the server. A change that got no answer becomes a pending change of the
 * context, to be sent again with the others; one the server refused is not.
 */
public class SendChangeCmd extends Command<Command<?, CommandStatus<?>>, CommandStatus<?>> {
    private final BaseMailboxContext mailboxContext;

    public SendChangeCmd(BaseMailboxContext mailboxContext, Command<?, CommandStatus<?>> change) {
        super(change);
        this.mailboxContext = mailboxContext;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        CommandStatus<?> status;
        try {
            status = getParams().execute(selector).getOrThrow();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            status = new CommandStatus.ERROR<>();
        } catch (ExecutionException e) {
            status = new CommandStatus.ERROR<>();
        }
        if (status instanceof CommandStatus.ERROR && status.getData() == null) {
            mailboxContext.addPendingChange(getParams());
        }
        return status;
    }

    /**
     * It waits for the server command, so it runs beside it.
     */
    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor(ExecutorSelector.GROUP);
    }
}
