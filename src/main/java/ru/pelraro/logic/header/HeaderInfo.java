package ru.pelraro.logic.header;

/**
 * The header of a letter as a list shows it; a letter is loaded for its header.
 */
public interface HeaderInfo {

    String getMailMessageId();

    long getFolderId();
}
