package ru.pelraro.data.entities;

import ru.pelraro.logic.content.AttachInformation;

/**
 * A file of a message that is sent as a link to the cloud, with the address it is loaded from
 * now.
 */
public class AttachLink implements AttachInformation {
    private final String fileId;
    private final String fullName;
    private final String contentType;
    private final long fileSizeInBytes;
    private final String url;

    public AttachLink(String fileId, String fullName, String contentType, long fileSizeInBytes, String url) {
        this.fileId = fileId;
        this.fullName = fullName;
        this.contentType = contentType;
        this.fileSizeInBytes = fileSizeInBytes;
        this.url = url;
    }

    public String getFileId() {
        return fileId;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String getFullName() {
        return fullName;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public long getFileSizeInBytes() {
        return fileSizeInBytes;
    }
}
