package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.List;

/**
 * Deletes the messages on the server, then in the database: they go to the trash, and those
 * already there are removed.
 */
public class DeleteMessagesCmd extends ChangeMessagesCmd {

    public DeleteMessagesCmd(Context context, String login, List<String> ids) {
        super(context, "api/v1/messages/delete", login, ids, null, null, null);
    }
}
