package ru.pelraro.filemanager.thumbsource;

/**
 * Where the file picker takes its thumbnails from.
 */
public interface ThumbnailSource {
}
