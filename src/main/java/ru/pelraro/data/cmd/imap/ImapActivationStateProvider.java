package ru.pelraro.data.cmd.imap;

/**
 * Knows whether IMAP access is activated for the accounts that use the IMAP transport.
 */
public interface ImapActivationStateProvider {

    /**
     * Forgets the known state, so that it is asked again.
     */
    void reset();
}
