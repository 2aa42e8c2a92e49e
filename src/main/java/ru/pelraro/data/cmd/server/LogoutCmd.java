package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ends the account's session on the server, which forgets its token: a later request with it is
 * refused. The params are the login; the result tells whether the server logged it out.
 */
public class LogoutCmd extends ServerCommand<String, Boolean> {

    public LogoutCmd(Context context, String login) {
        super(context, login, "api/v1/session/logout", login, MailApi.getToken(context, login));
    }

    @Override
    protected JSONObject getBody() {
        return new JSONObject();
    }

    @Override
    protected Boolean onResponse(JSONObject answer) throws JSONException {
        return answer.getBoolean("logged_out");
    }
}
