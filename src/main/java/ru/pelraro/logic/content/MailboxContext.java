package ru.pelraro.logic.content;

import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.mailbox.cmd.Command;

/**
 * The account and folder the data is read and changed for.
 */
public interface MailboxContext {
    @Nullable
    MailboxProfile getProfile();

    long getFolderId();

    /**
     * Whether the account may be used. The answer is kept until invalidate is called.
     */
    boolean isAuthorized(Context context);

    /**
     * Drops the kept authorization, so the next check reads the account again.
     */
    void invalidate();

    /**
     * True when changes were made locally that the server has not been sent yet.
     */
    boolean hasPendingChanges();

    SyncProvider getSyncProvider();

    <P> boolean isFeatureSupported(MailFeature<P> feature, P... params);

    /**
     * Builds the command that sends a context's pending changes to the server.
     */
    interface SyncProvider {
        Command<?, ?> createSyncCommand(Context context, MailboxContext mailboxContext);
    }
}
