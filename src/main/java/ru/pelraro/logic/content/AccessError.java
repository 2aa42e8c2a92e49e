package ru.pelraro.logic.content;

import androidx.annotation.Nullable;

import ru.pelraro.data.entities.MailboxProfile;

/**
 * Why an access check refused.
 */
public abstract class AccessError {

    /**
     * The account is not authorized. The profile is null when none is known for the login.
     */
    public static class AuthAccessDenied extends AccessError {
        private final MailboxProfile profile;

        public AuthAccessDenied(@Nullable MailboxProfile profile) {
            this.profile = profile;
        }

        @Nullable
        public MailboxProfile getProfile() {
            return profile;
        }
    }
}
