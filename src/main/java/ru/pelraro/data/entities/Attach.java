package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import ru.pelraro.logic.content.AttachInformation;

/**
 * A file attached to a message, stored with the message's content; the part id is the server's
 * id for it within the message.
 */
@DatabaseTable(tableName = "attachments")
public class Attach implements AttachInformation, Serializable {
    @DatabaseField(generatedId = true, columnName = "_id")
    private long generatedId;
    @DatabaseField(foreign = true, index = true)
    private MailMessageContent content;
    @DatabaseField
    private String messageId;
    @DatabaseField
    private String partId;
    @DatabaseField
    private String fullName;
    @DatabaseField
    private String contentType;
    @DatabaseField
    private long fileSizeInBytes;

    Attach() {
        // for ORMLite
    }

    public Attach(MailMessageContent content, String partId, String fullName, String contentType, long fileSizeInBytes) {
        this.content = content;
        this.messageId = content.getId();
        this.partId = partId;
        this.fullName = fullName;
        this.contentType = contentType;
        this.fileSizeInBytes = fileSizeInBytes;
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

    @Override
    public String getFullName() {
        return fullName;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public long getFileSizeInBytes() {
        return fileSizeInBytes;
    }
}
