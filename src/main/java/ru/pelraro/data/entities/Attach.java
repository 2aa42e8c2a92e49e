package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import ru.pelraro.logic.content.BaseAttachInformation;

/**
 * A file attached to a message, stored with the message's content; the part id is the server's
 * id for it within the message.
 */
@DatabaseTable(tableName = "attachments")
public class Attach extends BaseAttachInformation {
    @DatabaseField(generatedId = true, columnName = "_id")
    private long generatedId;
    @DatabaseField(foreign = true, index = true)
    private MailMessageContent content;
    @DatabaseField
    private String messageId;
    @DatabaseField
    private String partId;

    Attach() {
        // for ORMLite
    }

    public Attach(MailMessageContent content, String partId, String fullName, String contentType, long fileSizeInBytes) {
        super(fullName, contentType, fileSizeInBytes);
        this.content = content;
        this.messageId = content.getId();
        this.partId = partId;
    }

    public long getGeneratedId() {
        return generatedId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getPartId() {
        return partId;
    }
}
