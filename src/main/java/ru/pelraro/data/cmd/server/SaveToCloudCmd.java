/*
 * Posts a set of attachments and a target cloud folder to the mail API, and returns the names the
 * server reports as saved. Each Attach becomes a message and part id pair in the "files" array.
 * The answer's "saved" strings are copied in order into a new list.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.data.entities.Attach;

/**
 * Saves messages' files to a folder of the account's cloud. The result holds the names saved.
 */
public class SaveToCloudCmd extends ServerCommand<Collection<Attach>, List<String>> {
    private final String folder;

    public SaveToCloudCmd(Context context, String login, Collection<Attach> attaches, String folder) {
        super(context, attaches, "api/v1/cloud/save", login, MailApi.getToken(context, login));
        this.folder = folder;
    }

    @Override
    protected JSONObject getBody() throws JSONException {
        final JSONArray files = new JSONArray();
        // An empty collection still sends a POST with an empty "files" array, since getBody never
        // returns null here.
        for (Attach attach : getParams()) {
            files.put(new JSONObject().put("message", attach.getMessageId()).put("id", attach.getPartId()));
        }
        return new JSONObject().put("files", files).put("folder", folder);
    }

    @Override
    protected List<String> onResponse(JSONObject answer) throws JSONException {
        final JSONArray saved = answer.getJSONArray("saved");
        final List<String> names = new ArrayList<>();
        for (int i = 0; i < saved.length(); i++) {
            names.add(saved.getString(i));
        }
        return names;
    }
}
