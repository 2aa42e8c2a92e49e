package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.List;

/**
 * Unsubscribes from the mailing lists of the messages on the server.
 */
public class UnsubscribeCmd extends ChangeMessagesCmd {

    public UnsubscribeCmd(Context context, String login, List<String> ids) {
        super(context, "api/v1/messages/unsubscribe", login, ids, null, null);
    }
}
