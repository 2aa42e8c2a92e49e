package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A thread as one folder's list shows it.
 */
@DatabaseTable(tableName = "thread_representations")
public class MailThreadRepresentation {
    @DatabaseField(generatedId = true, columnName = "_id")
    private long generatedId;
    @DatabaseField(index = true)
    private String accountName;
    @DatabaseField
    private long folderId;
    @DatabaseField
    private String mailThreadId;
    @DatabaseField
    private long date;

    public String getAccountName() {
        return accountName;
    }

    public long getFolderId() {
        return folderId;
    }

    public String getMailThreadId() {
        return mailThreadId;
    }
}
