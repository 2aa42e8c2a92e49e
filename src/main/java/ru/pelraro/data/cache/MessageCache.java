/*
 * Message cache whose index keys each message by the list of its account name and id, so
 * getMessage finds a message by those two values without scanning.
 */
package ru.pelraro.data.cache;

import java.util.Arrays;

import ru.pelraro.data.entities.MailMessage;

/**
 * The cached messages, indexed by account and server id.
 */
public class MessageCache extends ObjectsCache<MailMessage> {

    MessageCache() {
        super(new IndexHolder<>(message -> key(message.getAccountName(), message.getId())));
    }

    public MailMessage getMessage(String account, String id) {
        synchronized (this) {
            return getIndexHolder().get(key(account, id));
        }
    }

    private static Object key(String account, String id) {
        return Arrays.asList(account, id);
    }
}
