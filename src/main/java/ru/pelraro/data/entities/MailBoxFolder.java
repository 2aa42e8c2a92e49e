/*
 * ORMLite row for one folder. It holds the server's folder id, its name, message and unread
 * counts, a sort index and flags for collecting, restricted and archive folders. The setters and
 * getters move these values in and out. compareTo gives the list order. index, collectorId and
 * archive have no setters here, so only ORMLite writes them when it reads a row.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A folder of one account. Folder ids repeat across accounts (each inbox is 0), so the row has an
 * id of its own. Folders sort by their index, then by id.
 */
@DatabaseTable(tableName = "folders")
public class MailBoxFolder implements Comparable<MailBoxFolder> {
    @DatabaseField(generatedId = true, columnName = "_id")
    private long generatedId;
    /**
     * The server's folder id. It is compared in compareTo and is not the row key.
     */
    @DatabaseField
    private long id;
    @DatabaseField
    private String accountName;
    @DatabaseField
    private String name;
    @DatabaseField
    private int messagesCount;
    @DatabaseField
    private int unreadCount;
    @DatabaseField
    private int index;
    @DatabaseField
    private long collectorId;
    @DatabaseField
    private boolean accessRestricted;
    @DatabaseField
    private boolean archive;

    public long getGeneratedId() {
        return generatedId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMessagesCount() {
        return messagesCount;
    }

    public void setMessagesCount(int messagesCount) {
        this.messagesCount = messagesCount;
    }

    /**
     * Returns unreadCount, although its setter is named setUnreadCount, so the two names do not
     * match.
     */
    public int getUnreadMessagesCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Non-zero for a folder that collects the mail of another mailbox.
     */
    public long getCollectorId() {
        return collectorId;
    }

    public boolean isAccessRestricted() {
        return accessRestricted;
    }

    public void setAccessRestricted(boolean accessRestricted) {
        this.accessRestricted = accessRestricted;
    }

    public boolean isArchive() {
        return archive;
    }

    /**
     * Integer.compare and Long.compare give the sign without the overflow a subtraction could
     * cause on large ids. For example, index 2 against 5 gives a negative result. Two folders with
     * index 3 and ids 7 and 4 fall through to the ids and give a positive result, so id 4 sorts
     * first.
     */
    @Override
    public int compareTo(MailBoxFolder other) {
        final int byIndex = Integer.compare(index, other.index);
        return byIndex != 0 ? byIndex : Long.compare(id, other.id);
    }
}
