package ru.pelraro.data.entities;

import android.text.TextUtils;
import android.text.util.Rfc822Tokenizer;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The full content of one message as the mail view shows it: addresses, subject, bodies and the
 * marks the server gave it.
 */
@DatabaseTable(tableName = "mails_content")
public class MailMessageContent {
    @DatabaseField(generatedId = true, columnName = "_id")
    private long generatedId;
    @DatabaseField
    private String id;
    @DatabaseField
    private String accountName;
    @DatabaseField
    private String from;
    @DatabaseField
    private String to;
    @DatabaseField
    private String cc;
    @DatabaseField
    private String subject;
    /**
     * Milliseconds since 1970.
     */
    @DatabaseField
    private long date;
    @DatabaseField
    private String formattedBodyHtml;
    @DatabaseField
    private String ampBody;
    @DatabaseField
    private String contactMeta;
    @DatabaseField
    private String attachLinkGroupId;
    /**
     * The files the letter links to, as the server lists them with it (JSON: id, name, type, size).
     */
    @DatabaseField
    private String attachLinks;
    @DatabaseField
    private int attachCount;
    @DatabaseField
    private boolean hasImages;
    @DatabaseField
    private boolean hasInlineAttaches;
    @DatabaseField
    private boolean maybePhishing;
    @DatabaseField
    private boolean english;
    @DatabaseField
    private boolean newsletter;
    @DatabaseField
    private boolean smartReply;
    @DatabaseField
    private boolean smartReplyStage;
    /**
     * Whether the sender asked for a read receipt that is not sent yet.
     */
    @DatabaseField
    private boolean readReceipt;
    @ForeignCollectionField(eager = true)
    private ForeignCollection<Attach> attachList;
    @ForeignCollectionField(eager = true)
    private ForeignCollection<AttachMoney> attachMoney;
    /**
     * The server's verdict on the letter's DKIM signature, or null when it gave none.
     */
    @DatabaseField
    private String dkim;
    /**
     * What the server tells of the letter for its plates (JSON: "receipt", "trusted", "taxi", ...), or null.
     */
    @DatabaseField
    private String meta;

    /**
     * The files of the given disposition. Every file the message lists is an attachment.
     */
    public Collection<Attach> getAttachList(Attach.Disposition disposition) {
        return getAttachList();
    }

    /**
     * The letter's cloud links as stored, with no file id or address yet: those are loaded by its link
     * group (attachLinkGroupId) when asked for. The server lists no cloud or stock parts with a
     * letter, so each of these is empty.
     */
    public Collection<AttachLink> getAttachLinksList() {
        final List<AttachLink> links = new ArrayList<>();
        try {
            final JSONArray array = new JSONArray(TextUtils.isEmpty(attachLinks) ? "[]" : attachLinks);
            for (int i = 0; i < array.length(); i++) {
                final JSONObject link = array.getJSONObject(i);
                links.add(new AttachLink(null, link.getString("name"), link.optString("type"), link.optLong("size"), null));
            }
        } catch (JSONException e) {
            throw new IllegalStateException("Unreadable links " + attachLinks, e);
        }
        return links;
    }

    public Collection<AttachCloud> getAttachmentsCloud() {
        return Collections.emptyList();
    }

    public Collection<AttachCloudStock> getAttachmentsCloudStock() {
        return Collections.emptyList();
    }

    /**
     * The money transfers the letter carries that are not cancelled; none before the content is stored.
     */
    public Collection<AttachMoney> getAttachMoney() {
        return attachMoney == null ? Collections.emptyList() : attachMoney;
    }

    public String getDkim() {
        return dkim;
    }

    public void setDkim(String dkim) {
        this.dkim = dkim;
    }

    /**
     * The files the message carries; none before the content is stored.
     */
    public Collection<Attach> getAttachList() {
        return attachList == null ? Collections.emptyList() : attachList;
    }

    public long getGeneratedId() {
        return generatedId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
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

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getFormattedBodyHtml() {
        return formattedBodyHtml;
    }

    public void setFormattedBodyHtml(String formattedBodyHtml) {
        this.formattedBodyHtml = formattedBodyHtml;
    }

    public void setEnglish(boolean english) {
        this.english = english;
    }

    public String getAmpBody() {
        return ampBody;
    }

    public void setAmpBody(String ampBody) {
        this.ampBody = ampBody;
    }

    public String getContactMeta() {
        return contactMeta;
    }

    public void setContactMeta(String contactMeta) {
        this.contactMeta = contactMeta;
    }

    public String getAttachLinkGroupId() {
        return attachLinkGroupId;
    }

    /**
     * The letter's links (a JSON array) and the group they are loaded by.
     */
    public void setAttachLinks(String attachLinks, String attachLinkGroupId) {
        this.attachLinks = attachLinks;
        this.attachLinkGroupId = attachLinkGroupId;
    }

    public int getAttachCount() {
        return attachCount;
    }

    public void setAttachCount(int attachCount) {
        this.attachCount = attachCount;
    }

    /**
     * The addresses in To and Cc together: "a@x, b@x" and "c@x" give 3.
     */
    public int getRecipientsCount() {
        return countAddresses(to) + countAddresses(cc);
    }

    public boolean hasImages() {
        return hasImages;
    }

    public void setHasImages(boolean hasImages) {
        this.hasImages = hasImages;
    }

    public boolean hasInlineAttaches() {
        return hasInlineAttaches;
    }

    public boolean isMaybePhishing() {
        return maybePhishing;
    }

    public boolean isEnglish() {
        return english;
    }

    public boolean isNewsletter() {
        return newsletter;
    }

    public void setNewsletter(boolean newsletter) {
        this.newsletter = newsletter;
    }

    public String getMeta() {
        return meta;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    public void setMaybePhishing(boolean maybePhishing) {
        this.maybePhishing = maybePhishing;
    }

    public boolean isSmartReply() {
        return smartReply;
    }

    public void setSmartReply(boolean smartReply) {
        this.smartReply = smartReply;
    }

    public boolean isReadReceipt() {
        return readReceipt;
    }

    public void setReadReceipt(boolean readReceipt) {
        this.readReceipt = readReceipt;
    }

    public boolean isSmartReplyStage() {
        return smartReplyStage;
    }

    private static int countAddresses(String addresses) {
        return TextUtils.isEmpty(addresses) ? 0 : Rfc822Tokenizer.tokenize(addresses).length;
    }
}
