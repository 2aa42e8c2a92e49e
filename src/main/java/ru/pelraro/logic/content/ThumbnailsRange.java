package ru.pelraro.logic.content;

import java.util.List;

import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.ThumbnailViewModel;

/**
 * The thumbnails the file picker shows, from the position from up to the position to (not included).
 */
public class ThumbnailsRange {
    private final List<ThumbnailViewModel> thumbnails;
    private final int from;
    private final int to;

    public ThumbnailsRange(List<ThumbnailViewModel> thumbnails, int from, int to) {
        this.thumbnails = thumbnails;
        this.from = from;
        this.to = to;
    }

    public List<ThumbnailViewModel> getThumbnails() {
        return thumbnails;
    }

    public int getFrom() {
        return from;
    }

    public int getTo() {
        return to;
    }
}
