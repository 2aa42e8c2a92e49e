/*
 * Searches the account's messages by sender with a GET to the mail API, putting the search text,
 * offset and limit in the query. The returned page goes through SyncMessagesCmd.store, which
 * replaces any of the account's rows with the same ids, so a found message also leaves the folder
 * it was stored in. Unlike SyncMessagesCmd, no other stored rows are deleted.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailboxSearch;

/**
 * Loads one page of the messages, in every folder, whose sender contains the search's text, newest
 * first, and stores them. The result holds the page's messages.
 */
public class SearchMessagesCmd extends ServerCommand<MailboxSearch, List<MailMessage>> {
    private final String login;
    private final int offset;
    private final int limit;

    public SearchMessagesCmd(Context context, String login, MailboxSearch search, int offset, int limit) {
        super(context, search, "api/v1/search", login, MailApi.getToken(context, login));
        this.login = login;
        this.offset = offset;
        this.limit = limit;
    }

    @Override
    protected Map<String, String> getQueryParams() {
        final Map<String, String> query = new HashMap<>();
        query.put("from", getParams().getFrom());
        query.put("offset", String.valueOf(offset));
        query.put("limit", String.valueOf(limit));
        return query;
    }

    @Override
    protected List<MailMessage> onResponse(JSONObject answer) throws JSONException {
        return SyncMessagesCmd.store(getContext(), login, answer.getJSONArray("messages"));
    }
}
