/*
 * Builds attachment entries from uri strings. onExecute parses each string, queries the resolver
 * for the display name and size, asks the resolver separately for the MIME type, and keeps the
 * entries in the order of the input list.
 */
package ru.pelraro.logic.cmd.attachments;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Turns the attachment uris into attachment entries read through the content resolver.
 */
public class AdaptAttachmentsCommand extends Command<List<String>, List<MailAttacheEntry>> {

    private final ContentResolver resolver;

    public AdaptAttachmentsCommand(ContentResolver resolver, List<String> attachments) {
        super(attachments);
        this.resolver = resolver;
    }

    /**
     * A uri the resolver cannot describe is left out.
     */
    @Override
    protected List<MailAttacheEntry> onExecute(ExecutorSelector selector) {
        final List<MailAttacheEntry> entries = new ArrayList<>();
        for (String attachment : getParams()) {
            final Uri uri = Uri.parse(attachment);
            // Only two columns are asked for, so index 0 is the display name and index 1 the size.
            // Try-with-resources closes the cursor even if reading throws, and a null cursor is
            // never closed.
            try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE},
                    null, null, null)) {
                // Only the first row is read, so a query that returns no rows adds nothing.
                if (cursor != null && cursor.moveToFirst()) {
                    // The input string is stored as the entry's uri, not the parsed Uri; the type
                    // comes from a separate getType call.
                    entries.add(new MailAttacheEntry(attachment, cursor.getString(0), resolver.getType(uri),
                            cursor.getLong(1)));
                }
            }
        }
        return entries;
    }
}
