package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.sql.SQLException;

import ru.pelraro.data.entities.FolderPushFilter;

/**
 * Tells the server whether the account gets push notifications, and for which folders not, as
 * they are stored. The params are the login; the result is what the server keeps.
 */
public class PushSettingsCmd extends ServerCommand<String, JSONObject> {
    private final boolean enabled;

    public PushSettingsCmd(Context context, String login, boolean enabled) {
        super(context, login, "api/v1/push/settings", login, MailApi.getToken(context, login));
        this.enabled = enabled;
    }

    @Override
    protected JSONObject getBody() throws JSONException {
        final JSONArray offFolders = new JSONArray();
        try {
            for (FolderPushFilter filter : MailApi.getDao(getContext(), FolderPushFilter.class)
                    .queryForEq("accountName", getParams())) {
                if (!filter.isEnabled()) {
                    offFolders.put(filter.getFolderId());
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException("Unable to read the push filters", e);
        }
        return new JSONObject().put("enabled", enabled).put("off_folders", offFolders);
    }

    @Override
    protected JSONObject onResponse(JSONObject answer) {
        return answer;
    }
}
