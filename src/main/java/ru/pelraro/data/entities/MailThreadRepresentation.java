/*
 * ORMLite row holding a thread's entry in one folder's list for one account. It stores the server
 * thread id, the newest date, the subject, and the message and unread counts. The public
 * constructor sets every value, the getters read them back, and nothing changes them afterwards.
 * date has no getter in this class.
 */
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
    /**
     * Indexed so that an account's entries can be queried together. folderId then narrows them to
     * one folder.
     */
    @DatabaseField(index = true)
    private String accountName;
    @DatabaseField
    private long folderId;
    @DatabaseField
    private String mailThreadId;
    @DatabaseField
    private long date;
    @DatabaseField
    private String subject;
    /**
     * Both counts are stored exactly as passed, and the class does not check one against the
     * other.
     */
    @DatabaseField
    private int messagesCount;
    @DatabaseField
    private int unreadCount;

    MailThreadRepresentation() {
        // for ORMLite
    }

    /**
     * The date is the newest message's, in milliseconds since 1970.
     */
    public MailThreadRepresentation(String accountName, long folderId, String mailThreadId, long date, String subject,
            int messagesCount, int unreadCount) {
        this.accountName = accountName;
        this.folderId = folderId;
        this.mailThreadId = mailThreadId;
        this.date = date;
        this.subject = subject;
        this.messagesCount = messagesCount;
        this.unreadCount = unreadCount;
    }

    public long getGeneratedId() {
        return generatedId;
    }

    public String getAccountName() {
        return accountName;
    }

    public long getFolderId() {
        return folderId;
    }

    public String getMailThreadId() {
        return mailThreadId;
    }

    public String getSubject() {
        return subject;
    }

    public int getMessagesCount() {
        return messagesCount;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
