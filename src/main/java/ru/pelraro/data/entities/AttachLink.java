package ru.pelraro.data.entities;

import ru.pelraro.logic.content.BaseAttachInformation;

/**
 * A file of a message that is sent as a link to the cloud, with the address it is loaded from
 * now.
 */
public class AttachLink extends BaseAttachInformation {
    private final String fileId;
    private final String url;

    public AttachLink(String fileId, String fullName, String contentType, long fileSizeInBytes, String url) {
        super(fullName, contentType, fileSizeInBytes);
        this.fileId = fileId;
        this.url = url;
    }

    public String getFileId() {
        return fileId;
    }

    public String getUrl() {
        return url;
    }
}
