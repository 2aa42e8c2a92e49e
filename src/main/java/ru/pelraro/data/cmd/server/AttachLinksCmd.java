/*
 * Builds a request for the cloud files a message links to and turns the answer's "links" array
 * into AttachLink objects, in the server's order. The message id given as params is sent as the
 * query, and each array entry is parsed in turn.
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

import ru.pelraro.data.entities.AttachLink;

/**
 * Asks for the files a message links to in the cloud, with their current addresses. The params
 * are the message's id.
 */
public class AttachLinksCmd extends ServerCommand<String, List<AttachLink>> {

    public AttachLinksCmd(Context context, String login, String messageId) {
        super(context, messageId, "api/v1/links", login, MailApi.getToken(context, login));
    }

    @Override
    protected Map<String, String> getQueryParams() {
        // The message id is the only query value.
        return Collections.singletonMap("message", getParams());
    }

    @Override
    protected List<AttachLink> onResponse(JSONObject answer) throws JSONException {
        final JSONArray array = answer.getJSONArray("links");
        final List<AttachLink> links = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            final JSONObject link = array.getJSONObject(i);
            // A missing id, name or url makes getString throw JSONException, which fails the whole
            // list. A missing type becomes an empty string and a missing size becomes 0, from the
            // optString and optLong defaults.
            links.add(new AttachLink(link.getString("id"), link.getString("name"), link.optString("type"),
                    link.optLong("size"), link.getString("url")));
        }
        return links;
    }
}
