package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.List;

/**
 * Copies the messages to the folder on the server; the copies reach the database when that folder syncs.
 */
public class CopyMessagesCmd extends ChangeMessagesCmd {

    public CopyMessagesCmd(Context context, String login, List<String> ids, long folderId) {
        super(context, "api/v1/messages/copy", login, ids, "folder", folderId);
    }
}
