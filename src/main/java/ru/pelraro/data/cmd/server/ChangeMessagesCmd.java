package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.ExecutionException;

import ru.pelraro.arbiter.SynchronousExecutorSelector;
import ru.pelraro.data.cmd.database.StoreMovedMessages;

/**
 * Changes messages of an account on the server; the params are their ids. The result holds the
 * number of messages changed. The server changes none when one of the ids is unknown to it. A
 * move or delete that the server made is then made in the database too.
 */
public abstract class ChangeMessagesCmd extends ServerCommand<List<String>, Integer> {

    @Nullable
    private final String key;
    @Nullable
    private final Object value;
    private final String login;
    private final boolean moves;
    @Nullable
    private final Long folderId;

    /**
     * A null key sends the ids alone.
     */
    ChangeMessagesCmd(Context context, String path, String login, List<String> ids, @Nullable String key,
                      @Nullable Object value) {
        this(context, path, login, ids, key, value, false, null);
    }

    /**
     * A move to the folder, or with a null folder a delete.
     */
    ChangeMessagesCmd(Context context, String path, String login, List<String> ids, @Nullable String key,
                      @Nullable Object value, @Nullable Long folderId) {
        this(context, path, login, ids, key, value, true, folderId);
    }

    private ChangeMessagesCmd(Context context, String path, String login, List<String> ids, @Nullable String key,
                              @Nullable Object value, boolean moves, @Nullable Long folderId) {
        super(context, ids, path, login, MailApi.getToken(context, login));
        this.key = key;
        this.value = value;
        this.login = login;
        this.moves = moves;
        this.folderId = folderId;
    }

    @Override
    protected JSONObject getBody() throws JSONException {
        final JSONObject body = new JSONObject().put("ids", new JSONArray(getParams()));
        return key == null ? body : body.put(key, value);
    }

    @Override
    protected Integer onResponse(JSONObject answer) throws JSONException {
        if (moves) {
            try {
                new StoreMovedMessages(getContext(), new StoreMovedMessages.Params(login, getParams(), folderId))
                        .execute(new SynchronousExecutorSelector()).getOrThrow();
            } catch (InterruptedException | ExecutionException e) {
                throw new IllegalStateException(e);
            }
        }
        return answer.getInt("changed");
    }
}
