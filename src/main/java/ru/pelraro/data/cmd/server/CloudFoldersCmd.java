/*
 * Requests the account's cloud and returns the strings of the answer's "folders" array in order.
 * The login serves both as the params and as the account whose token is sent.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the folders of the account's cloud. The params are the login.
 */
public class CloudFoldersCmd extends ServerCommand<String, List<String>> {

    public CloudFoldersCmd(Context context, String login) {
        super(context, login, "api/v1/cloud", login, MailApi.getToken(context, login));
    }

    @Override
    protected List<String> onResponse(JSONObject answer) throws JSONException {
        // An empty array gives an empty list; a missing "folders" key throws JSONException.
        final JSONArray folders = answer.getJSONArray("folders");
        final List<String> paths = new ArrayList<>();
        for (int i = 0; i < folders.length(); i++) {
            paths.add(folders.getString(i));
        }
        return paths;
    }
}
