/*
 * An access check for one folder. check() reads the folder's restriction flag each time it runs
 * and throws FolderAccessException, carrying that folder, when the flag is set.
 */
package ru.pelraro.logic.content;

import androidx.annotation.Nullable;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * Passes unless the folder is restricted. A folder that is not known yet is not refused.
 */
public class FolderAccess {
    private final ContextualMailBoxFolder folder;

    public FolderAccess(@Nullable ContextualMailBoxFolder folder) {
        this.folder = folder;
    }

    public void check() throws FolderAccessException {
        // A null wrapper skips the test entirely and passes.
        if (folder != null && folder.getFolder().isAccessRestricted()) {
            throw new FolderAccessException(folder.getFolder());
        }
    }

    public static class FolderAccessException extends AccessibilityException {
        private final MailBoxFolder folder;

        public FolderAccessException(MailBoxFolder folder) {
            // The message names the folder by id; for example, id 42 gives "Folder 42 is
            // restricted".
            super("Folder " + folder.getId() + " is restricted");
            this.folder = folder;
        }

        public MailBoxFolder getFolder() {
            return folder;
        }
    }
}
