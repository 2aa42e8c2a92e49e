package ru.pelraro.logic.header;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;

/**
 * Builds the header of a loaded letter from its content, in the folder its old header is in, with
 * the old header's read and flag state, category and payments meta.
 */
public class HeaderInfoBuilder {

    public static HeaderInfo build(MailMessageContent content, HeaderInfo header) {
        final MailMessage built = new MailMessage();
        built.setId(content.getId());
        built.setAccountName(content.getAccountName());
        built.setFolderId(header.getFolderId());
        built.setMailThreadId(header.getThreadId());
        built.setFrom(content.getFrom());
        built.setTo(content.getTo());
        built.setCC(content.getCC());
        built.setSubject(content.getSubject());
        built.setDate(content.getDate());
        built.setUnread(header.isNew());
        built.setFlagged(header.isFlagged());
        built.setMailCategory(header.getMailCategory());
        built.setPaymentsMeta(header.getMailPaymentsMeta());
        return built;
    }
}
