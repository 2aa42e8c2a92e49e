package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An order found in a message.
 * Only its row id is mapped so far, which its DAO needs to take the object cache.
 */
@DatabaseTable(tableName = "order_items")
public class OrderItemImpl {
    @DatabaseField(generatedId = true, columnName = "_id")
    private long generatedId;
}
