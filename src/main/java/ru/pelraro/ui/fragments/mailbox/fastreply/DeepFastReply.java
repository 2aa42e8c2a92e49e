package ru.pelraro.ui.fragments.mailbox.fastreply;

import ru.pelraro.config.Configuration;

/**
 * The configured deeplink reply that matched the sender of a letter.
 */
public class DeepFastReply {
    private final String messageId;
    private final Configuration.DeeplinkSmartReply reply;

    public DeepFastReply(String messageId, Configuration.DeeplinkSmartReply reply) {
        this.messageId = messageId;
        this.reply = reply;
    }

    public String getMessageId() {
        return messageId;
    }
}
