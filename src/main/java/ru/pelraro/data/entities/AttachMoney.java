/*
 * The two-argument constructor makes a transfer with only a recipient and an amount;
 * setAccountName can add the account later. The four-argument constructor ties the transfer to a
 * message content and copies the account from it.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A money transfer attached to a message: who it goes to and how much.
 */
@DatabaseTable(tableName = "mails_money_attachments")
public class AttachMoney {
    @DatabaseField(generatedId = true, columnName = "_id")
    private long generatedId;
    @DatabaseField(index = true)
    private String accountName;
    /**
     * As a foreign field, only the content's id is stored in this column.
     */
    @DatabaseField(foreign = true, index = true)
    private MailMessageContent content;
    @DatabaseField(index = true)
    private String transactionId;
    @DatabaseField
    private String to;
    @DatabaseField
    private long amount;

    AttachMoney() {
        // for ORMLite
    }

    /**
     * Content, transaction id and account stay null until they are set.
     */
    public AttachMoney(String to, long amount) {
        this.to = to;
        this.amount = amount;
    }

    public AttachMoney(MailMessageContent content, String transactionId, String to, long amount) {
        this(to, amount);
        this.content = content;
        this.transactionId = transactionId;
        // content must not be null here, because its account name is read and copied into this
        // row.
        this.accountName = content.getAccountName();
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public long getGeneratedId() {
        return generatedId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getTo() {
        return to;
    }

    public long getAmount() {
        return amount;
    }
}
