package ru.pelraro.logic.content;

import androidx.annotation.NonNull;

import ru.pelraro.mailbox.cmd.Result;

/**
 * Hands out the current mailbox context and contexts checked for a given account.
 */
public interface MailboxContextProvider {
    /**
     * A copy: changing it does not change the current context.
     */
    @NonNull
    MailboxContext getCurrentContext();

    /**
     * The current context itself.
     */
    @NonNull
    MailboxContext getMailboxContext();

    @NonNull
    Result<MailboxContext, AccessError.AuthAccessDenied> checkAccess(@NonNull String login);

    @NonNull
    MailboxContext getCheckedContext(@NonNull String login)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;
}
