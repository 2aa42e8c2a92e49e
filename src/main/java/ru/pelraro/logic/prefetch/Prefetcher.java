package ru.pelraro.logic.prefetch;

import ru.pelraro.logic.content.MailboxContext;

/**
 * Loads the letters of an account ahead of time, for the mailbox context it is given.
 */
public interface Prefetcher {

    void setMailboxContext(MailboxContext context);
}
