package ru.pelraro.glasha.utils;

import java.util.EnumSet;
import java.util.Set;

import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.logic.content.FolderMatcher;

/**
 * Knows the folders other mailboxes share with this one and what the user may do in them. The mailbox's
 * folders as the server lists them are its own, none shared: in each the user may do everything.
 */
public class FolderGrantsManager {

    /**
     * The folder a shared folder stands for, or the given fallback when it is not shared.
     */
    public static long resolveFolderId(long folderId, long fallbackFolderId) {
        return isSharedFolder(folderId) ? folderId : fallbackFolderId;
    }

    public static boolean isSharedFolder(long folderId) {
        return false;
    }

    public static boolean isArchiveFolder(long folderId) {
        return FolderMatcher.isArchive(folderId);
    }

    /**
     * A shared folder in which the user may not do everything.
     */
    public static boolean isRestrictedFolder(long folderId) {
        return isSharedFolder(folderId) && !getFolderGrants(folderId).containsAll(EnumSet.allOf(GrantsEnum.class));
    }

    public static boolean hasGrant(long folderId, GrantsEnum grant) {
        return getFolderGrants(folderId).contains(grant);
    }

    public static Set<GrantsEnum> getFolderGrants(long folderId) {
        return EnumSet.allOf(GrantsEnum.class);
    }
}
