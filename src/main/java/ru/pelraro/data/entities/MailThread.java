/*
 * ORMLite row for a thread of one account. It holds the server's thread id, indexed for lookups,
 * the account name and a subject. All three are set once through the public constructor and are
 * read only through getters.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A thread of messages of one account, under the server's id for it.
 */
@DatabaseTable(tableName = "threads")
public class MailThread {
    @DatabaseField(generatedId = true, columnName = "_id")
    private long generatedId;
    @DatabaseField(index = true)
    private String id;
    @DatabaseField
    private String accountName;
    @DatabaseField
    private String subject;

    MailThread() {
        // for ORMLite
    }

    /**
     * The parameters come in the order account, id, subject, which differs from the field order,
     * so callers must not swap the first two strings.
     */
    public MailThread(String accountName, String id, String subject) {
        this.accountName = accountName;
        this.id = id;
        this.subject = subject;
    }

    public String getId() {
        return id;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getSubject() {
        return subject;
    }
}
