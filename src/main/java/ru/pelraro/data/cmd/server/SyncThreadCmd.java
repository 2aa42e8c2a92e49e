package ru.pelraro.data.cmd.server;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;

/**
 * Loads the messages of one thread, in whatever folders they are, and stores them with the thread,
 * whose subject is its first message's. The params are the thread's id; the result holds its
 * messages, newest first.
 */
public class SyncThreadCmd extends ServerCommand<String, List<MailMessage>> {
    private final String login;

    public SyncThreadCmd(Context context, String login, String threadId) {
        super(context, threadId, "api/v1/thread", login, MailApi.getToken(context, login));
        this.login = login;
    }

    @Override
    protected Map<String, String> getQueryParams() {
        return Collections.singletonMap("id", getParams());
    }

    @Override
    protected List<MailMessage> onResponse(JSONObject answer) throws JSONException {
        final List<MailMessage> messages = SyncMessagesCmd.store(getContext(), login, answer.getJSONArray("messages"));
        return MailApi.write(getContext(), () -> {
            final Dao<MailThread, Long> threads = MailApi.getDao(getContext(), MailThread.class);
            threads.delete(threads.queryBuilder().where().eq("accountName", login).and().eq("id", getParams()).query());
            threads.create(new MailThread(login, getParams(),
                    messages.isEmpty() ? "" : messages.get(messages.size() - 1).getSubject()));
            return messages;
        });
    }
}
