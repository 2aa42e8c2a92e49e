package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONObject;

/**
 * An action on the account's settings on the server: the params are the request's body; the
 * result is the server's answer.
 */
public class AccountRequestCmd extends ServerCommand<JSONObject, JSONObject> {

    public AccountRequestCmd(Context context, String login, String path, JSONObject body) {
        super(context, body, path, login, MailApi.getToken(context, login));
    }

    @Override
    protected JSONObject getBody() {
        return getParams();
    }

    @Override
    protected JSONObject onResponse(JSONObject answer) {
        return answer;
    }
}
