package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * Virtual folders are put together on the device and have no folder on the server. They take
 * negative ids, which the server never gives.
 */
public final class VirtualFoldersContainer {
    private VirtualFoldersContainer() {
    }

    public static boolean isVirtualFolderId(long folderId) {
        return folderId < 0;
    }

    public static boolean isVirtualFolder(MailBoxFolder folder) {
        return isVirtualFolderId(folder.getId());
    }
}
