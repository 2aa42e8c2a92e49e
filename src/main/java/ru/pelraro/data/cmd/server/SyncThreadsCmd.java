/*
 * The paging params become the query through toQuery. onResponse parses the answer's threads array
 * into representations tagged with the params' account and folder. Then, in one MailApi.write
 * block, it loads the folder's stored rows newest first, deletes those from the page's offset on
 * and inserts the page, so rows before the offset stay as they were.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.entities.MailThreadRepresentation;

/**
 * Loads one page of a folder's threads, newest first, and stores them as the folder's thread
 * representations: the folder's representations from the page's offset on are replaced by the
 * page. The result holds the page's representations.
 */
public class SyncThreadsCmd extends ServerCommand<SyncMessagesCmd.Params, List<MailThreadRepresentation>> {

    public SyncThreadsCmd(Context context, SyncMessagesCmd.Params params) {
        super(context, params, "api/v1/threads", params.login, MailApi.getToken(context, params.login));
    }

    @Override
    protected Map<String, String> getQueryParams() {
        return getParams().toQuery();
    }

    @Override
    protected List<MailThreadRepresentation> onResponse(JSONObject answer) throws JSONException {
        final SyncMessagesCmd.Params params = getParams();
        final JSONArray array = answer.getJSONArray("threads");
        // The whole page is parsed before MailApi.write is called, so a JSONException from a
        // missing id, date, messages or unread key leaves the stored rows untouched.
        final List<MailThreadRepresentation> page = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            final JSONObject thread = array.getJSONObject(i);
            // The server's date is read as seconds: 1700000000 becomes 1700000000000 ms. A missing
            // subject becomes the empty string through optString.
            page.add(new MailThreadRepresentation(params.login, params.folderId, thread.getString("id"),
                    thread.getLong("date") * 1000, thread.optString("subject"), thread.getInt("messages"),
                    thread.getInt("unread")));
        }
        return MailApi.write(getContext(), () -> {
            final Dao<MailThreadRepresentation, Long> dao = MailApi.getDao(getContext(), MailThreadRepresentation.class);
            final List<MailThreadRepresentation> stored = dao.queryBuilder().orderBy("date", false)
                    .where().eq("accountName", params.login).and().eq("folderId", params.folderId).query();
            // Math.min keeps subList in range: with 30 stored rows and offset 20, rows 20 to 29
            // are deleted; with offset 50, nothing is deleted and the page is added after the
            // stored rows.
            dao.delete(stored.subList(Math.min(params.offset, stored.size()), stored.size()));
            for (MailThreadRepresentation representation : page) {
                dao.create(representation);
            }
            return page;
        });
    }
}
