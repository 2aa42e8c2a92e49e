package ru.pelraro.data.cmd.imap;

public class ImapActivationStateProviderImpl implements ImapActivationStateProvider {

    @Override
    public void reset() {
        throw new UnsupportedOperationException();
    }
}
