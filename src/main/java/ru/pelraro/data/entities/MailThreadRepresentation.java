package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A thread as one folder's list shows it.
 * Only its row id is mapped so far, which its DAO needs to take the object cache.
 */
@DatabaseTable(tableName = "thread_representations")
public class MailThreadRepresentation {
    @DatabaseField(generatedId = true, columnName = "_id")
    private long generatedId;
}
