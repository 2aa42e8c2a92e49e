package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.logic.content.UserMailCloudInfo;

/**
 * Asks for the account's cloud and its usage. The params are the login.
 */
public class CloudInfoCmd extends ServerCommand<String, UserMailCloudInfo> {

    public CloudInfoCmd(Context context, String login) {
        super(context, login, "api/v1/cloud", login, MailApi.getToken(context, login));
    }

    @Override
    protected UserMailCloudInfo onResponse(JSONObject answer) throws JSONException {
        return new UserMailCloudInfo(answer.getBoolean("enabled"), answer.getLong("used"), answer.getLong("total"));
    }
}
