package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Changes messages of an account on the server; the params are their ids. The result holds the
 * number of messages changed. The server changes none when one of the ids is unknown to it.
 */
public abstract class ChangeMessagesCmd extends ServerCommand<List<String>, Integer> {

    @Nullable
    private final String key;
    @Nullable
    private final Object value;

    /**
     * A null key sends the ids alone.
     */
    ChangeMessagesCmd(Context context, String path, String login, List<String> ids, @Nullable String key,
                      @Nullable Object value) {
        super(context, ids, path, login, MailApi.getToken(context, login));
        this.key = key;
        this.value = value;
    }

    @Override
    protected JSONObject getBody() throws JSONException {
        final JSONObject body = new JSONObject().put("ids", new JSONArray(getParams()));
        return key == null ? body : body.put(key, value);
    }

    @Override
    protected Integer onResponse(JSONObject answer) throws JSONException {
        return answer.getInt("changed");
    }
}
