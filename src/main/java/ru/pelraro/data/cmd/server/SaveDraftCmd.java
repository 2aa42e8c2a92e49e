package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;

/**
 * Saves a message as a draft of its account, in place of the draft it names, and stores the draft
 * in Drafts. The result is the draft, whose id the message can be sent from.
 */
public class SaveDraftCmd extends ServerCommand<SendMessagePersistParamsImpl, MailMessage> {

    public SaveDraftCmd(Context context, SendMessagePersistParamsImpl params) {
        super(context, params, "api/v1/drafts/save", params.getFrom(), MailApi.getToken(context, params.getFrom()));
    }

    @Override
    protected JSONObject getBody() throws JSONException {
        return SendMessageCmd.letter(getParams()).putOpt("id", getParams().getDraftId());
    }

    @Override
    protected MailMessage onResponse(JSONObject answer) throws JSONException {
        return SyncMessagesCmd.store(getContext(), getParams().getFrom(),
                new JSONArray().put(answer.getJSONObject("message"))).get(0);
    }
}
