package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A label set on a message.
 * Only its row id is mapped so far, which its DAO needs to take the object cache.
 */
@DatabaseTable(tableName = "mails_labels")
public class MessageLabel {
    @DatabaseField(generatedId = true, columnName = "_id")
    private long generatedId;
}
