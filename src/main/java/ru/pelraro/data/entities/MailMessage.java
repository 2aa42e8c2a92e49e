package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A message of one account's message list.
 */
@DatabaseTable(tableName = "mails")
public class MailMessage {
    @DatabaseField(generatedId = true, columnName = "_id")
    private long generatedId;
    @DatabaseField
    private String accountName;

    public String getAccountName() {
        return accountName;
    }
}
