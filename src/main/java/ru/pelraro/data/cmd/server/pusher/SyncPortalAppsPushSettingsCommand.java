package ru.pelraro.data.cmd.server.pusher;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.util.CurrentAccountUtils;
import ru.pelraro.data.cmd.server.ServerCommand;

/**
 * Tells the server whether the current account's portal apps may push to this device: they may
 * while the application's notifications are enabled. The result is the setting the server keeps.
 */
public class SyncPortalAppsPushSettingsCommand extends ServerCommand<Boolean, Boolean> {

    public SyncPortalAppsPushSettingsCommand(Context context) {
        this(context, CurrentAccountUtils.getCurrentAccount(context));
    }

    private SyncPortalAppsPushSettingsCommand(Context context, String login) {
        super(context, NotificationManagerCompat.from(context).areNotificationsEnabled(), "api/v1/push/portal_apps",
                login, getToken(context, login));
    }

    @Override
    protected JSONObject getBody() throws JSONException {
        return new JSONObject().put("enabled", getParams());
    }

    @Override
    protected Boolean onResponse(JSONObject answer) throws JSONException {
        return answer.getBoolean("enabled");
    }
}
