package ru.pelraro.logic.content;

/**
 * The folder of a mailbox context, as read at one moment.
 */
public class FolderState {
}
