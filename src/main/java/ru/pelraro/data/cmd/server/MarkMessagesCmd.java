package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.List;

/**
 * Marks the messages read or unread on the server.
 */
public class MarkMessagesCmd extends ChangeMessagesCmd {

    public MarkMessagesCmd(Context context, String login, List<String> ids, boolean unread) {
        super(context, "api/v1/messages/status", login, ids, "unread", unread);
    }
}
