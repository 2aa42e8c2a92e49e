package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A mail filter of an account.
 * Only its row id is mapped so far, which its DAO needs to take the object cache.
 */
@DatabaseTable(tableName = "filters")
public class Filter {
    @DatabaseField(generatedId = true, columnName = "_id")
    private long generatedId;
}
