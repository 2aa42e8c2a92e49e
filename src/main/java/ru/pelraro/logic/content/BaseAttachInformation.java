package ru.pelraro.logic.content;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * What every kind of attached file keeps of itself: its name, type and size, stored with it where
 * it is stored.
 */
public abstract class BaseAttachInformation implements AttachInformation, Serializable {
    @DatabaseField
    private String fullName;
    @DatabaseField
    private String contentType;
    @DatabaseField
    private long fileSizeInBytes;

    protected BaseAttachInformation() {
        // for ORMLite
    }

    protected BaseAttachInformation(String fullName, String contentType, long fileSizeInBytes) {
        this.fullName = fullName;
        this.contentType = contentType;
        this.fileSizeInBytes = fileSizeInBytes;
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
