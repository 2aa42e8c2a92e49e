/*
 * ORMLite row for one message header, which also serves as a HeaderInfo so that list code can
 * handle a single message like any header item. writeToParcel copies the fields one by one into a
 * Parcel, and CREATOR reads them back in the same order. Most HeaderInfo overrides return the same
 * fields as the plain getters under other names. The rest are derived on each call: coloured
 * labels parsed from a comma string, and the transaction category rebuilt from its stored name.
 */
package ru.pelraro.data.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.header.HeaderInfo;

/**
 * A message of one account's message list: its header as the server lists it. The id is the
 * server's, unique within the account only.
 */
@DatabaseTable(tableName = "mails")
public class MailMessage implements HeaderInfo {
    /**
     * The local row key. It also travels in the parcel, so a message rebuilt from a Parcel still
     * refers to its row.
     */
    @DatabaseField(generatedId = true, columnName = "_id")
    private long generatedId;
    /**
     * Indexed so that lookups by the server id do not scan the whole table.
     */
    @DatabaseField(index = true)
    private String id;
    @DatabaseField
    private String accountName;
    @DatabaseField
    private long folderId;
    @DatabaseField
    private String from;
    @DatabaseField
    private String to;
    @DatabaseField
    private String cc;
    @DatabaseField
    private String subject;
    @DatabaseField
    private String snippet;
    /**
     * Milliseconds since 1970.
     */
    @DatabaseField
    private long date;
    @DatabaseField
    private boolean unread;
    @DatabaseField
    private boolean flagged;
    /**
     * The id of the thread the message belongs to.
     */
    @DatabaseField(index = true)
    private String mailThreadId;
    @DatabaseField
    private boolean newsletter;
    /**
     * The ids of the message's coloured labels, separated by commas.
     */
    @DatabaseField
    private String coloredLabels;
    @DatabaseField
    private String eventIcsMeta;
    /**
     * The name of the category the message's transaction is put in, or null.
     */
    @DatabaseField
    private String transactionCategory;
    @DatabaseField
    private String paymentsMeta;
    /**
     * Milliseconds since 1970, or -1 when no reminder is set.
     */
    @DatabaseField
    private long reminderTime = -1;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or moving
     * a field on one side only shifts every later read. Booleans come back from ints, and any
     * non-zero value counts as true.
     */
    public static final Creator<MailMessage> CREATOR = new Creator<MailMessage>() {
        @Override
        public MailMessage createFromParcel(Parcel in) {
            // Uses the implicit no-argument constructor and fills the private fields directly,
            // since most of them have no setter.
            final MailMessage message = new MailMessage();
            message.generatedId = in.readLong();
            message.id = in.readString();
            message.accountName = in.readString();
            message.folderId = in.readLong();
            message.from = in.readString();
            message.to = in.readString();
            message.cc = in.readString();
            message.subject = in.readString();
            message.snippet = in.readString();
            message.date = in.readLong();
            message.unread = in.readInt() != 0;
            message.flagged = in.readInt() != 0;
            message.mailThreadId = in.readString();
            message.newsletter = in.readInt() != 0;
            message.coloredLabels = in.readString();
            message.eventIcsMeta = in.readString();
            message.transactionCategory = in.readString();
            message.paymentsMeta = in.readString();
            message.reminderTime = in.readLong();
            return message;
        }

        @Override
        public MailMessage[] newArray(int size) {
            return new MailMessage[size];
        }
    };

    public long getGeneratedId() {
        return generatedId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMailThreadId() {
        return mailThreadId;
    }

    public void setMailThreadId(String mailThreadId) {
        this.mailThreadId = mailThreadId;
    }

    public void setPaymentsMeta(String paymentsMeta) {
        this.paymentsMeta = paymentsMeta;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public long getFolderId() {
        return folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getCC() {
        return cc;
    }

    public void setCC(String cc) {
        this.cc = cc;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    /**
     * The HeaderInfo getters from here to isNew return the same fields as getId, getCC, getDate,
     * getMailThreadId and isUnread.
     */
    @Override
    public String getMailMessageId() {
        return id;
    }

    @Override
    public String getCc() {
        return cc;
    }

    @Override
    public long getTime() {
        return date;
    }

    @Override
    public String getThreadId() {
        return mailThreadId;
    }

    @Override
    public boolean isNew() {
        return unread;
    }

    @Override
    public boolean isNewsletter() {
        return newsletter;
    }

    /**
     * A message is one message: its own marks are the header's.
     */
    @Override
    public boolean isComparableWithMailMessage() {
        return true;
    }

    /**
     * Always false, because this object stands for exactly one message.
     */
    @Override
    public boolean hasMultipleMessages() {
        return false;
    }

    /**
     * Builds a new list on each call. For example, "3, 12" splits into "3" and " 12", which trim
     * and parse to [3, 12]. A null or empty string gives an empty list. A piece that is not a
     * number, including an empty one as in "3,,4", makes Long.parseLong throw
     * NumberFormatException.
     */
    @Override
    public Collection<Long> getColoredLabels() {
        final List<Long> labels = new ArrayList<>();
        if (!TextUtils.isEmpty(coloredLabels)) {
            for (String label : coloredLabels.split(",")) {
                labels.add(Long.parseLong(label.trim()));
            }
        }
        return labels;
    }

    @Override
    public String getEventICSMeta() {
        return eventIcsMeta;
    }

    @Override
    public MailItemTransactionCategory getMailCategory() {
        // Wraps the stored name in a new object on each call. A null name stays null.
        return transactionCategory == null ? null : new MailItemTransactionCategory(transactionCategory);
    }

    /**
     * Only the name is kept, so a later getMailCategory returns a new object built from that name,
     * not the instance passed here.
     */
    public void setMailCategory(MailItemTransactionCategory category) {
        transactionCategory = category == null ? null : category.getName();
    }

    @Override
    public String getMailPaymentsMeta() {
        return paymentsMeta;
    }

    @Override
    public long getReminderTime() {
        return reminderTime;
    }

    /**
     * 0, because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each write here must line up with the matching read in CREATOR. Booleans are written as the
     * ints 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(generatedId);
        dest.writeString(id);
        dest.writeString(accountName);
        dest.writeLong(folderId);
        dest.writeString(from);
        dest.writeString(to);
        dest.writeString(cc);
        dest.writeString(subject);
        dest.writeString(snippet);
        dest.writeLong(date);
        dest.writeInt(unread ? 1 : 0);
        dest.writeInt(flagged ? 1 : 0);
        dest.writeString(mailThreadId);
        dest.writeInt(newsletter ? 1 : 0);
        dest.writeString(coloredLabels);
        dest.writeString(eventIcsMeta);
        dest.writeString(transactionCategory);
        dest.writeString(paymentsMeta);
        dest.writeLong(reminderTime);
    }
}
