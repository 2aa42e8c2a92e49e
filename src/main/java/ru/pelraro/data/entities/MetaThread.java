package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A group of messages of one kind shown as one item of the list.
 * Only its row id is mapped so far, which its DAO needs to take the object cache.
 */
@DatabaseTable(tableName = "meta_threads")
public class MetaThread {
    @DatabaseField(generatedId = true, columnName = "_id")
    private long generatedId;
}
