package ru.pelraro.logic.content;

/**
 * The folder of a mailbox context, as read at one moment.
 */
public class FolderState {
    private final long folderId;

    public FolderState(long folderId) {
        this.folderId = folderId;
    }
}
