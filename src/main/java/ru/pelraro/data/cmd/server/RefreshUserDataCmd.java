package ru.pelraro.data.cmd.server;

import android.accounts.Account;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.logic.content.MailboxContext;

/**
 * Loads the account's user data and stores its unread total as the account's "unread_count"
 * user data, whose listeners keep the widget count. The params are the context's login.
 */
public class RefreshUserDataCmd extends ServerCommand<String, GetUserDataResult> {

    public RefreshUserDataCmd(Context context, MailboxContext mailboxContext) {
        this(context, mailboxContext.getProfile().getLogin());
    }

    private RefreshUserDataCmd(Context context, String login) {
        super(context, login, "api/v1/user", login, MailApi.getToken(context, login));
    }

    @Override
    protected GetUserDataResult onResponse(JSONObject answer) throws JSONException {
        final GetUserDataResult result = new GetUserDataResult(answer.getInt("unread"));
        Authenticator.getAccountManagerWrapper(getContext()).setUserData(new Account(getParams(), "com.my.mail"),
                "unread_count", String.valueOf(result.getUnreadCount()));
        return result;
    }
}
