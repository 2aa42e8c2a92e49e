package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.List;

/**
 * Moves the messages to the folder on the server, then in the database.
 */
public class MoveMessagesCmd extends ChangeMessagesCmd {

    public MoveMessagesCmd(Context context, String login, List<String> ids, long folderId) {
        super(context, "api/v1/messages/move", login, ids, "folder", folderId, folderId);
    }
}
