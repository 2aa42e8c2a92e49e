package ru.pelraro.ui.attachmentsgallery;

import java.io.Serializable;

import ru.pelraro.logic.content.AttachInformation;

/**
 * An attachment handed to the gallery, with where its thumbnail was on screen.
 */
public class AttachHolder implements Serializable {

    private final AttachInformation attach;
    private final AttachmentGalleryActivity.PreviewInfo previewInfo;
    private final boolean visible;

    public AttachHolder(AttachInformation attach, AttachmentGalleryActivity.PreviewInfo previewInfo, boolean visible) {
        this.attach = attach;
        this.previewInfo = previewInfo;
        this.visible = visible;
    }

    public AttachInformation getAttach() {
        return attach;
    }
}
