package ru.pelraro.data.cmd.server;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.entities.MailMessage;

/**
 * Loads one page of a folder's message list, newest first, and stores it: the folder's rows from
 * the page's offset on are replaced by the page, and a listed message leaves any other folder it
 * was stored in. The result holds the page's messages.
 */
public class SyncMessagesCmd extends ServerCommand<SyncMessagesCmd.Params, List<MailMessage>> {

    public SyncMessagesCmd(Context context, Params params) {
        super(context, params, "api/v1/messages", params.login, MailApi.getToken(context, params.login));
    }

    @Override
    protected Map<String, String> getQueryParams() {
        final Map<String, String> query = new HashMap<>();
        query.put("folder", String.valueOf(getParams().folderId));
        query.put("offset", String.valueOf(getParams().offset));
        query.put("limit", String.valueOf(getParams().limit));
        return query;
    }

    @Override
    protected List<MailMessage> onResponse(JSONObject answer) throws JSONException {
        final String login = getParams().login;
        final JSONArray array = answer.getJSONArray("messages");
        final List<MailMessage> page = new ArrayList<>();
        final List<String> ids = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            final JSONObject header = array.getJSONObject(i);
            final MailMessage message = new MailMessage();
            message.setId(header.getString("id"));
            message.setAccountName(login);
            message.setFolderId(header.getLong("folder"));
            message.setFrom(header.optString("from"));
            message.setTo(header.optString("to"));
            message.setCC(header.optString("cc"));
            message.setSubject(header.optString("subject"));
            message.setSnippet(header.optString("snippet"));
            message.setDate(header.getLong("date") * 1000);
            message.setUnread(header.optBoolean("unread"));
            message.setFlagged(header.optBoolean("flagged"));
            page.add(message);
            ids.add(message.getId());
        }
        return MailApi.write(getContext(), () -> {
            final Dao<MailMessage, Long> dao = MailApi.getDao(getContext(), MailMessage.class);
            final List<MailMessage> stored = dao.queryBuilder().orderBy("date", false)
                    .where().eq("accountName", login).and().eq("folderId", getParams().folderId).query();
            final List<Long> replaced = new ArrayList<>();
            for (MailMessage message : stored.subList(Math.min(getParams().offset, stored.size()), stored.size())) {
                replaced.add(message.getGeneratedId());
            }
            dao.deleteIds(replaced);
            if (!ids.isEmpty()) {
                final DeleteBuilder<MailMessage, Long> moved = dao.deleteBuilder();
                moved.where().eq("accountName", login).and().in("id", ids);
                moved.delete();
            }
            for (MailMessage message : page) {
                dao.create(message);
            }
            return page;
        });
    }

    public static class Params {
        private final String login;
        private final long folderId;
        private final int offset;
        private final int limit;

        public Params(String login, long folderId, int offset, int limit) {
            this.login = login;
            this.folderId = folderId;
            this.offset = offset;
            this.limit = limit;
        }
    }
}
