package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * The address a stored attachment, found by its row id, is loaded from for the account. The
 * result is null for an attachment not stored.
 */
public class AttachUrlCmd extends DatabaseCommandBase<Long, String> {
    private final String login;

    public AttachUrlCmd(Context context, String login, long attachId) {
        super(context, attachId);
        this.login = login;
    }

    @Override
    protected String onExecute(ExecutorSelector selector) {
        try {
            final Attach attach = MailApi.getDao(getContext(), Attach.class).queryForId(getParams());
            return attach == null ? null : ServerCommand.url(getContext(), "api/v1/attach", login,
                    MailApi.getToken(getContext(), login)).appendQueryParameter("message", attach.getMessageId())
                    .appendQueryParameter("id", attach.getPartId()).build().toString();
        } catch (SQLException e) {
            throw new IllegalStateException("Unable to read the attachment", e);
        }
    }
}
