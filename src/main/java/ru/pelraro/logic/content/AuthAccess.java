/*
 * An access check made before data is used. check() throws AuthAccessException when the mailbox
 * context has no profile or says it is not authorized, and returns normally otherwise, so a return
 * means the check passed.
 */
package ru.pelraro.logic.content;

import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.data.entities.MailboxProfile;

/**
 * Passes when the context has a profile whose account is authorized.
 */
public class AuthAccess {
    private final Context context;
    private final MailboxContext mailboxContext;

    public AuthAccess(Context context, MailboxContext mailboxContext) {
        this.context = context;
        this.mailboxContext = mailboxContext;
    }

    public void check() throws AuthAccessException {
        final MailboxProfile profile = mailboxContext.getProfile();
        // The null test comes first, so isAuthorized is asked only when a profile exists.
        if (profile == null || !mailboxContext.isAuthorized(context)) {
            // For a profile that is not authorized, the exception carries that profile's login.
            throw new AuthAccessException(profile == null ? null : profile.getLogin());
        }
    }

    public static class AuthAccessException extends AccessibilityException {
        private final String login;

        public AuthAccessException(@Nullable String login) {
            // The login is concatenated into the message, so a null login reads as "null" there.
            super("No authorized account " + login);
            this.login = login;
        }

        /**
         * Null when the context had no profile at all.
         */
        @Nullable
        public String getLogin() {
            return login;
        }
    }
}
