package ru.pelraro.data.cmd.database;

import android.content.Context;
import android.text.TextUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Reads the stored content of an account's message. Asked for content types, it gives the content
 * only when it holds a body of one of them; asked for none, whatever is stored. The items are empty
 * when the content has to come from the server.
 */
public class SelectMailContent extends DatabaseCommandBase<SelectMailContent.Params,
        AsyncDbHandler.CommonResponse<MailMessageContent, Long>> {

    public enum ContentType {
        FORMATTED_HTML,
        AMP
    }

    public SelectMailContent(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<MailMessageContent, Long> onExecute(ExecutorSelector selector) {
        final List<MailMessageContent> result = new ArrayList<>();
        try {
            for (MailMessageContent content : getDao(MailMessageContent.class).queryBuilder().where()
                    .eq("accountName", getParams().login).and().eq("id", getParams().messageId).query()) {
                if (hasBody(content)) {
                    result.add(content);
                    break;
                }
            }
        } catch (SQLException e) {
            return new AsyncDbHandler.CommonResponse<>(e);
        }
        return new AsyncDbHandler.CommonResponse<>(result);
    }

    private boolean hasBody(MailMessageContent content) {
        for (ContentType type : getParams().contentTypes) {
            final String body = type == ContentType.AMP ? content.getAmpBody() : content.getFormattedBodyHtml();
            if (!TextUtils.isEmpty(body)) {
                return true;
            }
        }
        return getParams().contentTypes.length == 0;
    }

    public static class Params {
        private final String login;
        private final String messageId;
        private final ContentType[] contentTypes;

        public Params(String login, String messageId, ContentType... contentTypes) {
            this.login = login;
            this.messageId = messageId;
            this.contentTypes = contentTypes;
        }
    }
}
