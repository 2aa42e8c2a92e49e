package ru.pelraro.logic.cmd.attachments;

import android.content.ContentResolver;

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

    @Override
    protected List<MailAttacheEntry> onExecute(ExecutorSelector selector) {
        throw new UnsupportedOperationException();
    }
}
