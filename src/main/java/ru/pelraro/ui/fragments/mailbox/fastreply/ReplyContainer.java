package ru.pelraro.ui.fragments.mailbox.fastreply;

/**
 * The letter a smart reply is asked for, and the addresses a reply to it goes to.
 */
public class ReplyContainer {
    private final String messageId;
    private final String to;
    private final String cc;

    public ReplyContainer(String messageId, String to, String cc) {
        this.messageId = messageId;
        this.to = to;
        this.cc = cc;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTo() {
        return to;
    }

    public String getCc() {
        return cc;
    }
}
