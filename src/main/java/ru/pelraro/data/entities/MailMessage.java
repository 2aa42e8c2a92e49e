package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A message of one account's message list: its header as the server lists it. The id is the
 * server's, unique within the account only.
 */
@DatabaseTable(tableName = "mails")
public class MailMessage {
    @DatabaseField(generatedId = true, columnName = "_id")
    private long generatedId;
    @DatabaseField(index = true)
    private String id;
    @DatabaseField
    private String accountName;
    @DatabaseField
    private long folderId;
    @DatabaseField
    private String from;
    @DatabaseField
    private String to;
    @DatabaseField
    private String cc;
    @DatabaseField
    private String subject;
    @DatabaseField
    private String snippet;
    /**
     * Milliseconds since 1970.
     */
    @DatabaseField
    private long date;
    @DatabaseField
    private boolean unread;
    @DatabaseField
    private boolean flagged;
    /**
     * The id of the thread the message belongs to.
     */
    @DatabaseField(index = true)
    private String mailThreadId;

    public long getGeneratedId() {
        return generatedId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMailThreadId() {
        return mailThreadId;
    }

    public void setMailThreadId(String mailThreadId) {
        this.mailThreadId = mailThreadId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public long getFolderId() {
        return folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getCC() {
        return cc;
    }

    public void setCC(String cc) {
        this.cc = cc;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }
}
