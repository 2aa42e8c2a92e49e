/*
 * ORMLite row pairing an account name with an address. The generated _id keys each row, and the
 * indexed account name lets all of one account's filters be queried together.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An address whose mail raises no notification for an account.
 */
@DatabaseTable(tableName = "local_notification_filters")
public class LocalNotificationFilter {
    @DatabaseField(generatedId = true, columnName = "_id")
    private long generatedId;
    @DatabaseField(index = true)
    private String accountName;
    @DatabaseField
    private String address;

    LocalNotificationFilter() {
        // for ORMLite
    }

    /**
     * generatedId stays 0 here until ORMLite inserts the row and fills it in.
     */
    public LocalNotificationFilter(String accountName, String address) {
        this.accountName = accountName;
        this.address = address;
    }
}
