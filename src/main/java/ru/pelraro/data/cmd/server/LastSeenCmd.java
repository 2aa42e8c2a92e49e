/*
 * Sends the addresses as one comma-joined query value. From the answer's "last_seen" object it
 * keeps only the times of the addresses asked about and returns a lookup over them.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.ui.addressbook.model.UsersLastSeenInfo;

/**
 * Asks when the users of the addresses were last seen online. The params are the addresses.
 */
public class LastSeenCmd extends ServerCommand<List<String>, UsersLastSeenInfo> {

    public LastSeenCmd(Context context, String login, List<String> emails) {
        super(context, emails, "api/v1/last_seen", login, MailApi.getToken(context, login));
    }

    @Override
    protected Map<String, String> getQueryParams() {
        // For example, the list ["a", "b"] is sent as "a,b".
        return Collections.singletonMap("emails", TextUtils.join(",", getParams()));
    }

    @Override
    protected UsersLastSeenInfo onResponse(JSONObject answer) throws JSONException {
        final JSONObject seen = answer.getJSONObject("last_seen");
        final Map<String, Long> lastSeen = new HashMap<>();
        // Keys the server returns beyond the requested addresses are ignored.
        for (String email : getParams()) {
            if (seen.has(email)) {
                lastSeen.put(email, seen.getLong(email));
            }
        }
        // The lookup is the map's get, so an address the server did not list gives null.
        return lastSeen::get;
    }
}
