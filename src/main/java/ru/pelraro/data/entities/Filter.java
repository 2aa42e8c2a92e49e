/*
 * fromJson and the full constructor fill the same fields. The overridden getters expose name,
 * sender, subject, target folder and the mark-read flag through FilterParameters, while getId and
 * getAccountName are the filter's own.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.ui.fragments.mailbox.FilterParameters;

/**
 * A mail filter of an account, under the server's id for it; one not created yet has no id.
 */
@DatabaseTable(tableName = "filters")
public class Filter implements FilterParameters {
    /**
     * The local row key; it is separate from the server's id below.
     */
    @DatabaseField(generatedId = true, columnName = "_id")
    private long generatedId;
    /**
     * The index covers the server's id, not the account.
     */
    @DatabaseField(index = true)
    private String id;
    @DatabaseField
    private String accountName;
    @DatabaseField
    private String name;
    @DatabaseField
    private String from;
    @DatabaseField
    private String subject;
    @DatabaseField
    private long folderId;
    @DatabaseField
    private boolean markRead;

    Filter() {
        // for ORMLite
    }

    public Filter(String accountName, String id, String name, String from, String subject, long folderId,
            boolean markRead) {
        this.accountName = accountName;
        this.id = id;
        this.name = name;
        this.from = from;
        this.subject = subject;
        this.folderId = folderId;
        this.markRead = markRead;
    }

    /**
     * The account's filter as the server gives it.
     */
    public static Filter fromJson(String accountName, JSONObject filter) throws JSONException {
        // getString("id") and getLong("folder") throw JSONException when the key is missing. For
        // the optional keys, optString gives "" and optBoolean gives false, so
        // {"id":"7","folder":3} yields name, from and subject "", folderId 3 and markRead false.
        return new Filter(accountName, filter.getString("id"), filter.optString("name"), filter.optString("from"),
                filter.optString("subject"), filter.getLong("folder"), filter.optBoolean("mark_read"));
    }

    public String getId() {
        return id;
    }

    public String getAccountName() {
        return accountName;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getFrom() {
        return from;
    }

    @Override
    public String getSubject() {
        return subject;
    }

    @Override
    public long getFolderId() {
        return folderId;
    }

    @Override
    public boolean isMarkRead() {
        return markRead;
    }
}
