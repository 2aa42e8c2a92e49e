package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A label set on a thread.
 * Only its row id is mapped so far, which its DAO needs to take the object cache.
 */
@DatabaseTable(tableName = "threads_labels")
public class ThreadLabel {
    @DatabaseField(generatedId = true, columnName = "_id")
    private long generatedId;
}
