package ru.pelraro.data.dao;

import android.net.Uri;

import com.j256.ormlite.table.DatabaseTable;

/**
 * Maps the uris of the mail content to the types that their observers register with: a uri names
 * its table by its first path segment, so content://com.my.mailbox.content/mailbox_profile/account/a
 * has the type vnd.android.cursor.dir/vnd.com.my.mailbox.content.mailbox_profile.
 */
public class MailUriMapper {
    private static final String AUTHORITY = "com.my.mailbox.content";

    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd." + uri.getAuthority() + "." + uri.getPathSegments().get(0);
    }

    /**
     * The uri of an entity's table, named as in the entity's DatabaseTable annotation.
     */
    public static Uri getContentUri(Class<?> entityClass) {
        return Uri.parse("content://" + AUTHORITY + "/" + entityClass.getAnnotation(DatabaseTable.class).tableName());
    }
}
