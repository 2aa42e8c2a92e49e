package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import ru.pelraro.logic.content.BaseAttachInformation;
import ru.pelraro.ui.fragments.adapter.AttachableEntity;

/**
 * A file attached to a message, stored with the message's content; the part id is the server's
 * id for it within the message.
 */
@DatabaseTable(tableName = "attachments")
public class Attach extends BaseAttachInformation implements AttachableEntity {
    @DatabaseField(generatedId = true, columnName = "_id")
    private long generatedId;
    @DatabaseField(foreign = true, index = true)
    private MailMessageContent content;
    @DatabaseField
    private String messageId;
    @DatabaseField
    private String partId;
    /**
     * The HTML the server gives to show the file's preview in place, or null without one.
     */
    @DatabaseField
    private String thumbnailHtml;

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

    public String getThumbnailHtml() {
        return thumbnailHtml;
    }

    /**
     * How a message carries a file: the files it lists as attached. Inline images stay in the body.
     */
    public enum Disposition {
        ATTACHMENT
    }
}
