package ru.pelraro.logic.pushfilters;

/**
 * Read access to the loaded push filters.
 */
public interface FilterAccessor {

    /**
     * A folder raises push notifications unless a filter turns them off.
     */
    boolean isFolderPushed(String login, long folderId);
}
