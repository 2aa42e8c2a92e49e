package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

/**
 * A thumbnail as the file picker shows it.
 */
public interface ThumbnailViewModel {
}
