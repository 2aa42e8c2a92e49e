package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

/**
 * A thumbnail as the file picker shows it.
 */
public interface ThumbnailViewModel {

    /**
     * Loads the thumbnail's picture; false when it could not be loaded.
     */
    boolean loadThumbnail();
}
