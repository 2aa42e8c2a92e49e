package ru.pelraro.data.cmd.server;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * Loads the account's folders with their message and unread counts, and replaces the account's
 * folders in the database with them. The result holds the stored folders.
 */
public class SyncFoldersCmd extends ServerCommand<String, List<MailBoxFolder>> {

    public SyncFoldersCmd(Context context, String login) {
        super(context, login, "api/v1/folders", login, MailApi.getToken(context, login));
    }

    @Override
    protected List<MailBoxFolder> onResponse(JSONObject answer) throws JSONException {
        final JSONArray array = answer.getJSONArray("folders");
        final List<MailBoxFolder> folders = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            final JSONObject item = array.getJSONObject(i);
            final MailBoxFolder folder = new MailBoxFolder();
            folder.setId(item.getLong("id"));
            folder.setAccountName(getParams());
            folder.setName(item.getString("name"));
            folder.setMessagesCount(item.getInt("messages"));
            folder.setUnreadCount(item.getInt("unread"));
            folder.setAccessRestricted(item.optBoolean("restricted"));
            folders.add(folder);
        }
        return MailApi.write(getContext(), () -> {
            final Dao<MailBoxFolder, Long> dao = MailApi.getDao(getContext(), MailBoxFolder.class);
            // Deleted object by object, so that the caches drop them too.
            dao.delete(dao.queryForEq("accountName", getParams()));
            for (MailBoxFolder folder : folders) {
                dao.create(folder);
            }
            return folders;
        });
    }
}
