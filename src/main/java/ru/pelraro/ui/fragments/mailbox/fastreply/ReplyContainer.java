package ru.pelraro.ui.fragments.mailbox.fastreply;

/**
 * The letter a smart reply is asked for.
 */
public interface ReplyContainer {
}
