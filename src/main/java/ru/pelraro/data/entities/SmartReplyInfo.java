package ru.pelraro.data.entities;

import java.util.List;

/**
 * The short replies suggested for a message.
 */
public class SmartReplyInfo {
    private final List<SmartReply> replies;

    public SmartReplyInfo(List<SmartReply> replies) {
        this.replies = replies;
    }

    public List<SmartReply> getReplies() {
        return replies;
    }
}
