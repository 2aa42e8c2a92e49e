package ru.pelraro.data.cmd.server;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Sends a message from its account. The message is kept before it goes, and stays kept when the
 * server does not take it, so that it can be sent again; once sent it is stored in Sent, the draft
 * it was written from leaves Drafts, and it is kept no longer. The result is the sent message.
 */
public class SendMessageCmd extends ServerCommand<SendMessagePersistParamsImpl, MailMessage> {

    public SendMessageCmd(Context context, SendMessagePersistParamsImpl params) {
        super(context, params, "api/v1/messages/send", params.getFrom(), MailApi.getToken(context, params.getFrom()));
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        if (getParams().getGeneratedId() == 0) {
            MailApi.write(getContext(), () -> MailApi.getDao(getContext(), SendMessagePersistParamsImpl.class)
                    .create(getParams()));
        }
        return super.onExecute(selector);
    }

    @Override
    protected JSONObject getBody() throws JSONException {
        final JSONObject letter = letter(getParams()).putOpt("draft", getParams().getDraftId());
        return getParams().getAttachments().isEmpty() ? letter
                : letter.put("attachments", new JSONArray(getParams().getAttachments()));
    }

    @Override
    protected MailMessage onResponse(JSONObject answer) throws JSONException {
        final SendMessagePersistParamsImpl params = getParams();
        final MailMessage sent = SyncMessagesCmd.store(getContext(), params.getFrom(),
                new JSONArray().put(answer.getJSONObject("message"))).get(0);
        return MailApi.write(getContext(), () -> {
            if (params.getDraftId() != null) {
                final Dao<MailMessage, Long> messages = MailApi.getDao(getContext(), MailMessage.class);
                messages.delete(messages.queryBuilder().where().eq("accountName", params.getFrom()).and()
                        .eq("id", params.getDraftId()).query());
            }
            MailApi.getDao(getContext(), SendMessagePersistParamsImpl.class).delete(params);
            return sent;
        });
    }

    /**
     * The letter as the server takes it: its recipients, subject and body.
     */
    static JSONObject letter(SendMessagePersistParamsImpl params) throws JSONException {
        return new JSONObject().put("to", params.getTo()).put("cc", params.getCc())
                .put("subject", params.getSubject()).put("body", params.getBody());
    }
}
