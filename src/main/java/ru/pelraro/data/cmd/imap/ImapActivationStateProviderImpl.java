package ru.pelraro.data.cmd.imap;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the activation state learnt for each IMAP login until it is reset.
 */
public class ImapActivationStateProviderImpl implements ImapActivationStateProvider {

    private final Map<String, Boolean> activated = new ConcurrentHashMap<>();

    @Override
    public void reset() {
        activated.clear();
    }
}
