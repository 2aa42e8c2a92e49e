package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * A folder as the current mailbox context sees it, with the kind of system folder it is.
 */
public class ContextualMailBoxFolder {
    private final MailBoxFolder folder;

    public ContextualMailBoxFolder(MailBoxFolder folder) {
        this.folder = folder;
    }

    public MailBoxFolder getFolder() {
        return folder;
    }

    public static boolean isTrash(MailBoxFolder folder) {
        return FolderMatcher.isTrash(folder.getId());
    }

    public static boolean isSpam(MailBoxFolder folder) {
        return FolderMatcher.isSpam(folder.getId());
    }

    public static boolean isAllMail(MailBoxFolder folder) {
        return FolderMatcher.isAllMail(folder.getId());
    }

    /**
     * The system archive, or a folder of the account's own that it marked as an archive.
     */
    public static boolean isArchiveFolder(MailBoxFolder folder) {
        return FolderMatcher.isArchive(folder.getId()) || folder.isArchive();
    }

    /**
     * A folder that a metathread's letters are put together in on the device: a virtual folder.
     */
    public static boolean isMetaFolder(long folderId) {
        return VirtualFoldersContainer.isVirtualFolderId(folderId);
    }
}
