package ru.pelraro.data.entities;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A message to be sent, kept until it is: from the account's login, to and cc as comma separated
 * addresses, the id of the draft it was written from, if any, and the files uploaded for it.
 */
@DatabaseTable(tableName = "send_messages")
public class SendMessagePersistParamsImpl {
    @DatabaseField(generatedId = true, columnName = "_id")
    private long generatedId;
    @DatabaseField
    private String from;
    @DatabaseField
    private String to;
    @DatabaseField
    private String cc;
    @DatabaseField
    private String subject;
    @DatabaseField
    private String body;
    @DatabaseField
    private String draftId;
    /**
     * The names of the files uploaded for it, one a line.
     */
    @DatabaseField
    private String attachments;

    SendMessagePersistParamsImpl() {
        // for ORMLite
    }

    public SendMessagePersistParamsImpl(String from, String to, String cc, String subject, String body) {
        this.from = from;
        this.to = to;
        this.cc = cc;
        this.subject = subject;
        this.body = body;
    }

    public long getGeneratedId() {
        return generatedId;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getCc() {
        return cc;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    public String getDraftId() {
        return draftId;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public List<String> getAttachments() {
        return TextUtils.isEmpty(attachments) ? Collections.emptyList() : Arrays.asList(attachments.split("\n"));
    }

    public void setAttachments(List<String> names) {
        this.attachments = TextUtils.join("\n", names);
    }
}
