package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Another address of an account that mail can be sent from, with the name it is sent under.
 */
@DatabaseTable(tableName = "aliases")
public class Alias {
    @DatabaseField(generatedId = true, columnName = "_id")
    private long generatedId;
    @DatabaseField(index = true)
    private String accountName;
    @DatabaseField
    private String email;
    @DatabaseField
    private String name;

    Alias() {
        // for ORMLite
    }

    public Alias(String accountName, String email, String name) {
        this.accountName = accountName;
        this.email = email;
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }
}
