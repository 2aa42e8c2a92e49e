package ru.pelraro.glasha.utils;

import java.util.Set;

import ru.pelraro.glasha.domain.enums.GrantsEnum;

/**
 * Knows the folders other mailboxes share with this one and what the user may do in them.
 */
public class FolderGrantsManager {

    /**
     * The folder a shared folder stands for, or the given fallback when it is not shared.
     */
    public static long resolveFolderId(long folderId, long fallbackFolderId) {
        throw new UnsupportedOperationException();
    }

    public static boolean isSharedFolder(long folderId) {
        throw new UnsupportedOperationException();
    }

    public static boolean isArchiveFolder(long folderId) {
        throw new UnsupportedOperationException();
    }

    /**
     * A shared folder in which the user may not do everything.
     */
    public static boolean isRestrictedFolder(long folderId) {
        throw new UnsupportedOperationException();
    }

    public static boolean hasGrant(long folderId, GrantsEnum grant) {
        throw new UnsupportedOperationException();
    }

    public static Set<GrantsEnum> getFolderGrants(long folderId) {
        throw new UnsupportedOperationException();
    }
}
