package ru.pelraro.logic.content;

/**
 * A file a message carries, as its name, type and size.
 */
public interface AttachInformation {
    String getFullName();

    String getContentType();

    long getFileSizeInBytes();
}
