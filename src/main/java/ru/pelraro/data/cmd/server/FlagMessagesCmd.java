package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.List;

/**
 * Flags or unflags the messages on the server.
 */
public class FlagMessagesCmd extends ChangeMessagesCmd {

    public FlagMessagesCmd(Context context, String login, List<String> ids, boolean flagged) {
        super(context, "api/v1/messages/flag", login, ids, "flagged", flagged);
    }
}
