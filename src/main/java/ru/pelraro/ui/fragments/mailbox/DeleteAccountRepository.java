package ru.pelraro.ui.fragments.mailbox;

/**
 * Deletes a mail account on the server.
 */
public interface DeleteAccountRepository {
}
