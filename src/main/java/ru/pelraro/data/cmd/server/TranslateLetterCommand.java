/*
 * The command posts the message id and the target language as a JSON body and turns the answer
 * into a Result of subject, body and language.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server for a letter's subject and body in another language.
 */
public class TranslateLetterCommand extends ServerCommand<TranslateLetterCommand.Params, TranslateLetterCommand.Result> {

    public TranslateLetterCommand(Context context, String login, Params params) {
        super(context, params, "api/v1/translate", login, MailApi.getToken(context, login));
    }

    @Override
    protected JSONObject getBody() throws JSONException {
        // The body's keys are "id" and "lang"; the outer class reads the private fields of its
        // nested Params directly.
        return new JSONObject().put("id", getParams().messageId).put("lang", getParams().language);
    }

    @Override
    protected Result onResponse(JSONObject answer) throws JSONException {
        // getString throws JSONException if any of the three keys is missing, so a partial answer
        // fails the command instead of giving a Result with gaps. The language comes from the
        // answer, not from the params.
        return new Result(answer.getString("subject"), answer.getString("body"), answer.getString("lang"));
    }

    public static class Params {
        private final String messageId;
        private final String language;

        public Params(String messageId, String language) {
            this.messageId = messageId;
            this.language = language;
        }
    }

    public static class Result {
        private final String subject;
        private final String body;
        private final String language;

        public Result(String subject, String body, String language) {
            this.subject = subject;
            this.body = body;
            this.language = language;
        }

        public String getSubject() {
            return subject;
        }

        public String getBody() {
            return body;
        }

        public String getLanguage() {
            return language;
        }
    }
}
