package ru.pelraro.data.cmd.server;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailItemTransactionCategory;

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
        return getParams().toQuery();
    }

    @Override
    protected List<MailMessage> onResponse(JSONObject answer) throws JSONException {
        final String login = getParams().login;
        final List<MailMessage> page = parse(login, answer.getJSONArray("messages"));
        return MailApi.write(getContext(), () -> {
            final Dao<MailMessage, Long> dao = MailApi.getDao(getContext(), MailMessage.class);
            final List<MailMessage> stored = dao.queryBuilder().orderBy("date", false)
                    .where().eq("accountName", login).and().eq("folderId", getParams().folderId).query();
            final List<Long> replaced = new ArrayList<>();
            for (MailMessage message : stored.subList(Math.min(getParams().offset, stored.size()), stored.size())) {
                replaced.add(message.getGeneratedId());
            }
            dao.deleteIds(replaced);
            store(dao, login, page);
            return page;
        });
    }

    /**
     * The messages of the headers; a header that names no thread is a thread of its own.
     */
    static List<MailMessage> parse(String login, JSONArray headers) throws JSONException {
        final List<MailMessage> messages = new ArrayList<>();
        for (int i = 0; i < headers.length(); i++) {
            final JSONObject header = headers.getJSONObject(i);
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
            message.setMailCategory(header.has("transaction") ? new MailItemTransactionCategory(header.getString("transaction")) : null);
            message.setMailThreadId(header.optString("thread", message.getId()));
            message.setPaymentsMeta(header.optString("payments_meta", null));
            messages.add(message);
        }
        return messages;
    }

    /**
     * Stores the messages of the headers wherever they are, and gives them.
     */
    static List<MailMessage> store(Context context, String login, JSONArray headers) throws JSONException {
        final List<MailMessage> messages = parse(login, headers);
        return MailApi.write(context, () -> {
            store(MailApi.getDao(context, MailMessage.class), login, messages);
            return messages;
        });
    }

    /**
     * Stores the messages in place of the account's rows of the same ids, so a message that moved
     * leaves the folder it was stored in. Rows go object by object, so that the caches drop them too.
     */
    static void store(Dao<MailMessage, Long> dao, String login, List<MailMessage> messages) throws SQLException {
        final List<String> ids = new ArrayList<>();
        for (MailMessage message : messages) {
            ids.add(message.getId());
        }
        if (!ids.isEmpty()) {
            dao.delete(dao.queryBuilder().where().eq("accountName", login).and().in("id", ids).query());
        }
        for (MailMessage message : messages) {
            dao.create(message);
        }
    }

    public static class Params {
        final String login;
        final long folderId;
        final int offset;
        final int limit;

        public Params(String login, long folderId, int offset, int limit) {
            this.login = login;
            this.folderId = folderId;
            this.offset = offset;
            this.limit = limit;
        }

        Map<String, String> toQuery() {
            final Map<String, String> query = new HashMap<>();
            query.put("folder", String.valueOf(folderId));
            query.put("offset", String.valueOf(offset));
            query.put("limit", String.valueOf(limit));
            return query;
        }
    }
}
