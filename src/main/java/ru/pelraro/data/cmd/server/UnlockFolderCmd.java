package ru.pelraro.data.cmd.server;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.ObjectCache;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * Opens an account's protected folder with its password on the server, then the stored folder is
 * no longer restricted. The params are the folder's id; a wrong password fails the command.
 */
public class UnlockFolderCmd extends ServerCommand<Long, Long> {
    private final String login;
    private final String password;

    public UnlockFolderCmd(Context context, String login, long folderId, String password) {
        super(context, folderId, "api/v1/folders/unlock", login, MailApi.getToken(context, login));
        this.login = login;
        this.password = password;
    }

    @Override
    protected JSONObject getBody() throws JSONException {
        return new JSONObject().put("folder", getParams()).put("password", password);
    }

    @Override
    protected Long onResponse(JSONObject answer) throws JSONException {
        return MailApi.write(getContext(), () -> {
            final Dao<MailBoxFolder, Long> folders = MailApi.getDao(getContext(), MailBoxFolder.class);
            for (MailBoxFolder folder : folders.queryBuilder().where().eq("accountName", login).and()
                    .eq("id", getParams()).query()) {
                folder.setAccessRestricted(false);
                folders.update(folder);
                // The update tells the object cache nothing; the put lets the data manager's caches hear it.
                final ObjectCache cache = folders.getObjectCache();
                if (cache != null) {
                    cache.put(MailBoxFolder.class, folder.getGeneratedId(), folder);
                }
            }
            return getParams();
        });
    }
}
