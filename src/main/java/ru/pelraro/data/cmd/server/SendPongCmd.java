/*
 * Answers a ping by POSTing an empty JSON object to the ping's own address rather than to the mail
 * API host. The login is the current account when the command is built. getUrl replaces
 * ServerCommand's address with the ping's URI plus login and token, so the path "pong" only names
 * the request in the logs.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONObject;

import ru.pelraro.auth.util.CurrentAccountUtils;
import ru.pelraro.data.entities.PongUrl;

/**
 * Answers a server's ping about an account task: a POST to the ping's own address, on its host,
 * for the current account. The result is the server's answer.
 */
public class SendPongCmd extends ServerCommand<SendPongCmd.PongCommandParams, JSONObject> {

    private final PingPongHostProvider hostProvider;
    private final String login;

    public SendPongCmd(Context context, PongCommandParams params, PingPongHostProvider hostProvider) {
        // The current account is resolved once, here, and stays the pong's login even if the
        // current account changes later.
        this(context, params, hostProvider, CurrentAccountUtils.getCurrentAccount(context));
    }

    private SendPongCmd(Context context, PongCommandParams params, PingPongHostProvider hostProvider, String login) {
        super(context, params, "pong", login, MailApi.getToken(context, login));
        this.hostProvider = hostProvider;
        this.login = login;
    }

    @Override
    protected String getUrl() {
        // The token is read again on every call, so a token changed since construction is the one
        // sent.
        return hostProvider.getUrlBuilder().appendQueryParameter("login", login)
                .appendQueryParameter("token", MailApi.getToken(getContext(), login)).build().toString();
    }

    @Override
    protected JSONObject getBody() {
        return new JSONObject();
    }

    @Override
    protected JSONObject onResponse(JSONObject answer) {
        return answer;
    }

    public static class PongCommandParams {
        private final PongUrl pongUrl;

        public PongCommandParams(PongUrl pongUrl) {
            this.pongUrl = pongUrl;
        }
    }
}
