package ru.pelraro.data.cmd.database;

import android.content.Context;

import ru.pelraro.data.cache.MailCache;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Trims what the mail cache holds for the login when the current folder changes: its messages and
 * thread representations of the other folders go; folders and profiles stay.
 */
public class TrimCacheCommand extends DatabaseCommandBase<String, CommandStatus<?>> {

    private final MailCache mailCache;

    public TrimCacheCommand(Context context, MailCache mailCache, String login) {
        super(context, login);
        this.mailCache = mailCache;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        final String login = getParams();
        final long folderId = CommonDataManager.from(getContext()).getCurrentFolderId();
        // One change is posted for the whole trim.
        mailCache.lockNotification();
        try {
            for (MailMessage message : mailCache.getMessageCache().getAll()) {
                if (login.equals(message.getAccountName()) && message.getFolderId() != folderId) {
                    mailCache.remove(MailMessage.class, message.getGeneratedId());
                }
            }
            for (MailThreadRepresentation representation : mailCache.getThreadRepresentationCache().getAll()) {
                if (login.equals(representation.getAccountName()) && representation.getFolderId() != folderId) {
                    mailCache.remove(MailThreadRepresentation.class, representation.getGeneratedId());
                }
            }
        } finally {
            mailCache.unlockNotification();
        }
        return new CommandStatus.OK<>();
    }
}
