package ru.pelraro.data.entities;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Arrays;
import java.util.List;

/**
 * A move or delete of an account's messages that can be undone: the messages go back to the
 * folder they were moved from.
 */
@DatabaseTable(tableName = "undo_operations")
public class UndoOperation {
    @DatabaseField(generatedId = true, columnName = "_id")
    private long generatedId;
    @DatabaseField(index = true)
    private String accountName;
    /**
     * The messages' server ids, one a line.
     */
    @DatabaseField
    private String messageIds;
    @DatabaseField
    private long fromFolderId;

    UndoOperation() {
        // for ORMLite
    }

    public UndoOperation(String accountName, List<String> messageIds, long fromFolderId) {
        this.accountName = accountName;
        this.messageIds = TextUtils.join("\n", messageIds);
        this.fromFolderId = fromFolderId;
    }

    public String getAccountName() {
        return accountName;
    }

    public List<String> getMessageIds() {
        return Arrays.asList(messageIds.split("\n"));
    }

    public long getFromFolderId() {
        return fromFolderId;
    }
}
