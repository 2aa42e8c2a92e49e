/*
 * Looks up one folder of the profile's account in the mail cache and sends that folder's unread
 * count to analytics. All three inputs are fixed at construction, so each log call reads the cache
 * as it stands at that moment.
 */
package ru.pelraro.logic.content.impl;

import androidx.annotation.Nullable;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;

/**
 * Logs the unread count of a folder of the account, once that folder is in the cache.
 */
class UnreadMessagesLogger {
    private final CommonDataManager dataManager;
    private final long folderId;
    private final MailboxProfile profile;

    UnreadMessagesLogger(CommonDataManager dataManager, long folderId, @Nullable MailboxProfile profile) {
        this.dataManager = dataManager;
        this.folderId = folderId;
        this.profile = profile;
    }

    void log() {
        // Without a profile there is no login to find the folder by, so nothing is logged.
        if (profile == null) {
            return;
        }
        final MailBoxFolder folder = dataManager.getMailCache().getFolderCache().getById(folderId, profile.getLogin());
        if (folder != null) {
            MailAppDependencies.analytics(dataManager.getApplicationContext())
                    .logUnreadMessages(folder.getUnreadMessagesCount());
        }
    }
}
