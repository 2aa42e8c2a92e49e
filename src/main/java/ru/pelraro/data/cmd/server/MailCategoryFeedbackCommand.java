/*
 * Posts a verdict on one message's category to the mail API and turns the server's "ok" flag into
 * a Result. Params carry the message id, category and verdict, and getBody copies all three into
 * the JSON body. Because a body is present, ServerCommand sends the request as POST, with the
 * account's login and token in the query.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the server whether the category it gave a letter was right.
 */
public class MailCategoryFeedbackCommand extends ServerCommand<MailCategoryFeedbackCommand.Params,
        MailCategoryFeedbackCommand.Result> {

    public MailCategoryFeedbackCommand(Context context, String login, Params params) {
        // The params are the feedback itself, and the token is read from the account manager once,
        // at construction.
        super(context, params, "api/v1/messages/category_feedback", login, MailApi.getToken(context, login));
    }

    @Override
    protected JSONObject getBody() throws JSONException {
        return new JSONObject().put("id", getParams().messageId).put("category", getParams().category)
                .put("correct", getParams().correct);
    }

    @Override
    protected Result onResponse(JSONObject answer) throws JSONException {
        // A missing "ok" key throws JSONException, which ServerCommand turns into an ERROR with no
        // data.
        return new Result(answer.getBoolean("ok"));
    }

    public static class Params {
        private final String messageId;
        private final String category;
        private final boolean correct;

        public Params(String messageId, String category, boolean correct) {
            this.messageId = messageId;
            this.category = category;
            this.correct = correct;
        }
    }

    public static class Result {
        private final boolean accepted;

        public Result(boolean accepted) {
            this.accepted = accepted;
        }

        public boolean isAccepted() {
            return accepted;
        }
    }
}
