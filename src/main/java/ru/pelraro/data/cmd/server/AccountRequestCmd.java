package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONObject;

import java.util.concurrent.ExecutionException;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * An action on the account's settings on the server: the params are the request's body; the
 * result is the server's answer.
 */
public class AccountRequestCmd extends ServerCommand<JSONObject, JSONObject> {

    public AccountRequestCmd(Context context, String login, String path, JSONObject body) {
        super(context, body, path, login, MailApi.getToken(context, login));
    }

    /**
     * Makes the request from within another command's work and waits for its status.
     */
    public static CommandStatus<?> run(Context context, ExecutorSelector selector, String login, String path,
                                       JSONObject body) {
        try {
            return new AccountRequestCmd(context, login, path, body).execute(selector).getOrThrow();
        } catch (InterruptedException | ExecutionException e) {
            return new CommandStatus.ERROR<>();
        }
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
