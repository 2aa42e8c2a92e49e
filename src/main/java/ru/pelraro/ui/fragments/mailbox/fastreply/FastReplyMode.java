package ru.pelraro.ui.fragments.mailbox.fastreply;

/**
 * How the host offers quick replies under a letter.
 */
public enum FastReplyMode {
    NONE
}
