package ru.pelraro.data.cache;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.MailboxContext;

/**
 * The cached folders of all accounts. A folder id repeats across accounts, so a folder is found by
 * its id together with its account's login.
 */
public class FolderCache extends ObjectsCache<MailBoxFolder> {
    private final MailboxContext mailboxContext;

    FolderCache(MailboxContext mailboxContext) {
        this.mailboxContext = mailboxContext;
    }

    /**
     * The folder of the current account; null without a current profile.
     */
    public MailBoxFolder getById(long id) {
        final MailboxProfile profile = mailboxContext.getProfile();
        return profile == null ? null : getById(id, profile.getLogin());
    }

    public MailBoxFolder getById(long id, String login) {
        for (MailBoxFolder folder : getAll()) {
            if (folder.getId() == id && folder.getAccountName().equals(login)) {
                return folder;
            }
        }
        return null;
    }

    public boolean hasFolders(String login) {
        for (MailBoxFolder folder : getAll()) {
            if (folder.getAccountName().equals(login)) {
                return true;
            }
        }
        return false;
    }
}
