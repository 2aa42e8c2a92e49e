package ru.pelraro.logic.content;

/**
 * A file chosen to be attached to a new message: where it is, its name, type and size.
 */
public class MailAttacheEntry extends BaseAttachInformation {
    private final String uri;

    public MailAttacheEntry(String uri, String fullName, String contentType, long fileSizeInBytes) {
        super(fullName, contentType, fileSizeInBytes);
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }
}
