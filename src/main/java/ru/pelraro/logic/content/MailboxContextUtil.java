/*
 * Static helpers that read a MailboxContext's profile, login and folder and wrap them in small
 * value objects. getAccountInfo pairs the login with the account's thread setting, which it reads
 * through the data manager's application context.
 */
package ru.pelraro.logic.content;

import androidx.annotation.Nullable;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;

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

    /**
     * The context's login with whether the account shows its letters in threads now.
     */
    public static AccountInfo getAccountInfo(MailboxContext context, DataManager dataManager) {
        final String login = getLogin(context);
        // A null login skips the thread lookup, so a context without a profile gets threads
        // reported as off.
        return new AccountInfo(login, login != null
                && ThreadPreferenceActivity.isThreadsEnabled(dataManager.getApplicationContext(), login));
    }

    public static FolderState getFolderState(MailboxContext context) {
        return new FolderState(context.getFolderId());
    }
}
