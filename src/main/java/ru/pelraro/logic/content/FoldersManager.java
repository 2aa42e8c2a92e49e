package ru.pelraro.logic.content;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.usecase.LoadFoldersUseCase;

/**
 * The folders of the current account and the folder the current context shows.
 */
public interface FoldersManager {
    /**
     * Null when the folder is not known for the current account.
     */
    @Nullable
    ContextualMailBoxFolder getFolder(AccessCallBackHolder accessCallBackHolder, long folderId);

    /**
     * The current account's folders in their order.
     */
    @NonNull
    List<MailBoxFolder> getFolders(AccessCallBackHolder accessCallBackHolder)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    long getCurrentFolderId();

    void setFolderId(long folderId);

    void syncFolder(long timestamp);

    @NonNull
    LoadFoldersUseCase createFoldersUseCase(@NonNull AccessCallBackHolder callBackHolder, boolean isForce,
            @Nullable String login);

    boolean hasFolder(String login);

    /**
     * Called after the threads setting of the account changed.
     */
    void refreshThreadsState(String login);
}
