package ru.pelraro.filemanager.thumbsource;

import java.util.List;

import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.ThumbnailViewModel;

/**
 * Where the file picker takes its thumbnails from.
 */
public interface ThumbnailSource {

    /**
     * The source's thumbnails at the size, their pictures not loaded yet.
     */
    List<ThumbnailViewModel> getThumbnails(int thumbnailSize);
}
