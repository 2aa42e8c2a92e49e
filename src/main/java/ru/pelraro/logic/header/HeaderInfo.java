package ru.pelraro.logic.header;

import android.os.Parcelable;

import java.util.Collection;

import ru.pelraro.logic.content.MailItemTransactionCategory;

/**
 * The header of a letter as a list shows it; a letter is loaded for its header.
 */
public interface HeaderInfo extends Parcelable {

    String getMailMessageId();

    long getFolderId();

    String getAccountName();

    String getFrom();

    String getTo();

    String getCc();

    String getSubject();

    /**
     * Milliseconds since 1970.
     */
    long getTime();

    String getThreadId();

    boolean isNew();

    boolean isFlagged();

    boolean isNewsletter();

    /**
     * The header stands for one message, so the message's own marks apply to it.
     */
    boolean isComparableWithMailMessage();

    boolean hasMultipleMessages();

    /**
     * The ids of the coloured labels the letter carries.
     */
    Collection<Long> getColoredLabels();

    String getEventICSMeta();

    MailItemTransactionCategory getMailCategory();

    String getMailPaymentsMeta();

    /**
     * Milliseconds since 1970, or -1 when no reminder is set.
     */
    long getReminderTime();
}
