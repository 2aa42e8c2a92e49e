package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A money transfer attached to a message: who it goes to and how much.
 */
@DatabaseTable(tableName = "attach_money")
public class AttachMoney {
    @DatabaseField(generatedId = true, columnName = "_id")
    private long generatedId;
    @DatabaseField(index = true)
    private String accountName;
    @DatabaseField
    private String to;
    @DatabaseField
    private long amount;

    AttachMoney() {
        // for ORMLite
    }

    public AttachMoney(String to, long amount) {
        this.to = to;
        this.amount = amount;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public long getGeneratedId() {
        return generatedId;
    }

    public String getTo() {
        return to;
    }

    public long getAmount() {
        return amount;
    }
}
