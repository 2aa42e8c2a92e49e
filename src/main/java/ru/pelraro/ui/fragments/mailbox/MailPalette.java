package ru.pelraro.ui.fragments.mailbox;

/**
 * The colours a letter's body is shown in.
 */
public interface MailPalette {
}
