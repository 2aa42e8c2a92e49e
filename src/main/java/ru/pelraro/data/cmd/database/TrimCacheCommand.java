package ru.pelraro.data.cmd.database;

import android.content.Context;

import ru.pelraro.data.cache.MailCache;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Trims what the mail cache holds for the login when the current folder changes.
 */
public class TrimCacheCommand extends DatabaseCommandBase<String, CommandStatus<?>> {

    private final MailCache mailCache;

    public TrimCacheCommand(Context context, MailCache mailCache, String login) {
        super(context, login);
        this.mailCache = mailCache;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        throw new UnsupportedOperationException();
    }
}
