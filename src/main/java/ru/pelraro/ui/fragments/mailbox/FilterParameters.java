package ru.pelraro.ui.fragments.mailbox;

/**
 * The conditions and actions of a mail filter being created or changed: the letters whose sender
 * and subject contain the given texts go to the folder, and are marked read when asked.
 */
public interface FilterParameters {
    String getName();

    String getFrom();

    String getSubject();

    long getFolderId();

    boolean isMarkRead();
}
