package ru.pelraro.logic.content;

import androidx.annotation.Nullable;

import ru.pelraro.data.entities.MailboxProfile;

public final class MailboxContextUtil {
    private MailboxContextUtil() {
    }

    @Nullable
    public static MailboxProfile getProfile(MailboxContext context) {
        return context.getProfile();
    }

    /**
     * Null when the context has no profile.
     */
    @Nullable
    public static String getLogin(MailboxContext context) {
        final MailboxProfile profile = context.getProfile();
        return profile != null ? profile.getLogin() : null;
    }

    public static AccountInfo getAccountInfo(MailboxContext context, DataManager dataManager) {
        throw new UnsupportedOperationException();
    }

    public static FolderState getFolderState(MailboxContext context) {
        throw new UnsupportedOperationException();
    }
}
