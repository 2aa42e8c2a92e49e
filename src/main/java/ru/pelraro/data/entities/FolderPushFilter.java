/*
 * Each row pairs one account and one folder with an enabled flag. Account and folder are read
 * through PushFilter, while the flag is read through isEnabled.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import ru.pelraro.logic.pushfilters.PushFilter;

/**
 * Whether the letters of one folder of an account raise push notifications.
 */
@DatabaseTable(tableName = "push_filter")
public class FolderPushFilter implements PushFilter {
    @DatabaseField(generatedId = true, columnName = "_id")
    private long generatedId;
    /**
     * Only the account is indexed; folderId is not.
     */
    @DatabaseField(index = true)
    private String accountName;
    @DatabaseField
    private long folderId;
    @DatabaseField
    private boolean enabled;

    FolderPushFilter() {
        // for ORMLite
    }

    /**
     * The constructor does not check whether a row already exists for the same account and folder.
     */
    public FolderPushFilter(String accountName, long folderId, boolean enabled) {
        this.accountName = accountName;
        this.folderId = folderId;
        this.enabled = enabled;
    }

    @Override
    public String getAccountName() {
        return accountName;
    }

    @Override
    public long getFolderId() {
        return folderId;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
