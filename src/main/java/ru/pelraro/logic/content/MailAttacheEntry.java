package ru.pelraro.logic.content;

/**
 * A file chosen to be attached to a new message: where it is, its name, type and size.
 */
public class MailAttacheEntry implements AttachInformation {
    private final String uri;
    private final String fullName;
    private final String contentType;
    private final long fileSizeInBytes;

    public MailAttacheEntry(String uri, String fullName, String contentType, long fileSizeInBytes) {
        this.uri = uri;
        this.fullName = fullName;
        this.contentType = contentType;
        this.fileSizeInBytes = fileSizeInBytes;
    }

    public String getUri() {
        return uri;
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
