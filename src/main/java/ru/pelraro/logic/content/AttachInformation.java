package ru.pelraro.logic.content;

import java.io.Serializable;

/**
 * A file a message carries, as its name, type and size.
 */
public interface AttachInformation extends Serializable {
    String getFullName();

    String getContentType();

    long getFileSizeInBytes();

    /**
     * A file of no bytes: there is nothing to open or show.
     */
    default boolean isEmpty() {
        return getFileSizeInBytes() == 0;
    }
}
