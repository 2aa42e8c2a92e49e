/*
 * Fetches suggested short replies for one message with a GET carrying the message id as the "id"
 * query parameter. The replies are wrapped, in the server's order, in a SmartReplyInfo.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.entities.SmartReply;
import ru.pelraro.data.entities.SmartReplyInfo;

/**
 * Asks for the short replies suggested for a message; the first is the default one. The params
 * are the message's id.
 */
public class SmartRepliesCmd extends ServerCommand<String, SmartReplyInfo> {

    public SmartRepliesCmd(Context context, String login, String messageId) {
        super(context, messageId, "api/v1/smart_replies", login, MailApi.getToken(context, login));
    }

    @Override
    protected Map<String, String> getQueryParams() {
        return Collections.singletonMap("id", getParams());
    }

    @Override
    protected SmartReplyInfo onResponse(JSONObject answer) throws JSONException {
        final JSONArray array = answer.getJSONArray("replies");
        final List<SmartReply> replies = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Only index 0 is flagged true, which makes the first reply the default. An empty
            // "replies" array gives an info with no replies and no default.
            replies.add(new SmartReply(array.getString(i), i == 0));
        }
        return new SmartReplyInfo(replies);
    }
}
