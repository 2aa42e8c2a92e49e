package ru.pelraro.data.cmd.server;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.ObjectCache;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;

/**
 * Removes every message of an account's folder on the server, then the folder's stored messages,
 * and leaves the folder with no messages and none unread. The params are the folder's id; the
 * result is the number of messages the server removed.
 */
public class ClearFolderCmd extends ServerCommand<Long, Integer> {
    private final String login;

    public ClearFolderCmd(Context context, String login, long folderId) {
        super(context, folderId, "api/v1/folders/clear", login, MailApi.getToken(context, login));
        this.login = login;
    }

    @Override
    protected JSONObject getBody() throws JSONException {
        return new JSONObject().put("folder", getParams());
    }

    @Override
    protected Integer onResponse(JSONObject answer) throws JSONException {
        final int changed = answer.getInt("changed");
        return MailApi.write(getContext(), () -> {
            final Dao<MailMessage, Long> messages = MailApi.getDao(getContext(), MailMessage.class);
            messages.delete(messages.queryBuilder().where().eq("accountName", login).and()
                    .eq("folderId", getParams()).query());
            final Dao<MailBoxFolder, Long> folders = MailApi.getDao(getContext(), MailBoxFolder.class);
            for (MailBoxFolder folder : folders.queryBuilder().where().eq("accountName", login).and()
                    .eq("id", getParams()).query()) {
                folder.setMessagesCount(0);
                folder.setUnreadCount(0);
                folders.update(folder);
                // The update tells the object cache nothing; the put lets the data manager's caches hear it.
                final ObjectCache cache = folders.getObjectCache();
                if (cache != null) {
                    cache.put(MailBoxFolder.class, folder.getGeneratedId(), folder);
                }
            }
            return changed;
        });
    }
}
