package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.ui.fragments.mailbox.FilterParameters;

/**
 * Applies a filter's conditions and actions to the letters the account already has. The result is
 * the number of letters the server changed; they come here with the folders' next sync.
 */
public class ApplyFilterCmd extends ServerCommand<FilterParameters, Integer> {

    public ApplyFilterCmd(Context context, String login, FilterParameters parameters) {
        super(context, parameters, "api/v1/filters/apply", login, MailApi.getToken(context, login));
    }

    @Override
    protected JSONObject getBody() throws JSONException {
        return FilterCmd.body(getParams());
    }

    @Override
    protected Integer onResponse(JSONObject answer) throws JSONException {
        return answer.getInt("changed");
    }
}
