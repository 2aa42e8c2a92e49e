package ru.pelraro.logic.content;

/**
 * Tells the system folders by their ids, which are the same in every account. The account's own
 * folders get other ids.
 */
public final class FolderMatcher {
    public static final long INBOX = 0L;
    public static final long SENT = 500000L;
    public static final long DRAFTS = 2L;
    public static final long TRASH = 3L;
    public static final long SPAM = 950L;
    public static final long ARCHIVE = 500010L;
    public static final long ALL_MAIL = 6L;

    private FolderMatcher() {
    }

    public static boolean isTrash(long folderId) {
        return folderId == TRASH;
    }

    public static boolean isSpam(long folderId) {
        return folderId == SPAM;
    }

    public static boolean isAllMail(long folderId) {
        return folderId == ALL_MAIL;
    }

    public static boolean isArchive(long folderId) {
        return folderId == ARCHIVE;
    }

    public static boolean matchesSystemFolder(long folderId) {
        return folderId == INBOX || folderId == SENT || folderId == DRAFTS || folderId == TRASH || folderId == SPAM
                || folderId == ARCHIVE || folderId == ALL_MAIL;
    }

    /**
     * The folders the app puts together on the device, with no folder on the server.
     */
    public static boolean matchesServiceFolder(long folderId) {
        return VirtualFoldersContainer.isVirtualFolderId(folderId);
    }
}
