/*
 * Requests one message by id and fills a MailMessageContent from the answer. Inside one
 * MailApi.write block it then removes any stored content with the same account and id, together
 * with its attachments and money transfers, and inserts the new content. Attachments and sent
 * transfers are then added through the content's foreign collections. The money and attachment
 * arrays are read before the write block but stored only after create, because the child rows
 * point at the newly stored content.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.Map;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.MailMessageContent;

/**
 * Loads a message's header, HTML body (whether it shows pictures from the web, and the verdict on
 * its DKIM signature), its AMP body when it has one and the files it carries, and stores them in place of the
 * message's stored content. The result holds the stored content.
 */
public class LoadMessageContentCmd extends ServerCommand<LoadMessageContentCmd.Params, MailMessageContent> {

    public LoadMessageContentCmd(Context context, Params params) {
        super(context, params, "api/v1/message", params.login, MailApi.getToken(context, params.login));
    }

    @Override
    protected Map<String, String> getQueryParams() {
        return Collections.singletonMap("id", getParams().messageId);
    }

    @Override
    protected MailMessageContent onResponse(JSONObject answer) throws JSONException {
        final MailMessageContent content = new MailMessageContent();
        content.setId(answer.getString("id"));
        content.setAccountName(getParams().login);
        content.setFrom(answer.optString("from"));
        content.setTo(answer.optString("to"));
        content.setCC(answer.optString("cc"));
        content.setSubject(answer.optString("subject"));
        // The server's date is in seconds and is stored in milliseconds; for example, 1700 becomes
        // 1700000.
        content.setDate(answer.getLong("date") * 1000);
        content.setFormattedBodyHtml(answer.getString("body"));
        // A null default keeps an absent amp body null rather than an empty string; the same holds
        // for dkim, meta and contact_meta below.
        content.setAmpBody(answer.optString("amp", null));
        content.setHasImages(answer.optBoolean("has_images"));
        content.setDkim(answer.optString("dkim", null));
        // Only the exact code "en" marks the letter as English; a missing lang gives false.
        content.setEnglish("en".equals(answer.optString("lang")));
        content.setNewsletter(answer.optBoolean("newsletter"));
        content.setMaybePhishing(answer.optBoolean("maybe_phishing"));
        content.setMeta(answer.optString("meta", null));
        content.setContactMeta(answer.optString("contact_meta", null));
        // A receipt is pending only when read_receipt is present and receipt_sent is not true; a
        // missing receipt_sent counts as false.
        content.setReadReceipt(answer.has("read_receipt") && !answer.optBoolean("receipt_sent"));
        final JSONArray attachments = answer.optJSONArray("attachments");
        final JSONArray links = answer.optJSONArray("links");
        final JSONArray money = answer.optJSONArray("money");
        // Files and cloud links are counted together: 2 attachments and 1 link give 3, and a
        // missing array counts as 0.
        content.setAttachCount((attachments == null ? 0 : attachments.length()) + (links == null ? 0 : links.length()));
        // the links are asked for by the letter's id
        content.setAttachLinks(links == null ? null : links.toString(), links == null ? null : content.getId());
        return MailApi.write(getContext(), () -> {
            final Dao<MailMessageContent, Long> dao = MailApi.getDao(getContext(), MailMessageContent.class);
            final Dao<Attach, Long> attaches = MailApi.getDao(getContext(), Attach.class);
            final Dao<AttachMoney, Long> transfers = MailApi.getDao(getContext(), AttachMoney.class);
            // Every stored row of this account and id is removed along with its attachments and
            // transfers before the new row is created.
            for (MailMessageContent stored : dao.queryBuilder().where().eq("accountName", getParams().login).and()
                    .eq("id", content.getId()).query()) {
                // the smart reply prefetch's mark stays with the letter
                content.setSmartReply(stored.isSmartReply());
                attaches.delete(stored.getAttachList());
                transfers.delete(stored.getAttachMoney());
                dao.delete(stored);
            }
            dao.create(content);
            // The empty collections are assigned after create, so the adds below insert rows tied
            // to the new content.
            dao.assignEmptyForeignCollection(content, "attachList");
            dao.assignEmptyForeignCollection(content, "attachMoney");
            for (int i = 0; money != null && i < money.length(); i++) {
                final JSONObject transfer = money.getJSONObject(i);
                // Only transfers whose status is "sent" are stored; all others are dropped.
                if ("sent".equals(transfer.getString("status"))) {
                    content.getAttachMoney().add(new AttachMoney(content, transfer.getString("id"),
                            transfer.getString("to"), transfer.getLong("amount")));
                }
            }
            for (int i = 0; attachments != null && i < attachments.length(); i++) {
                final JSONObject attach = attachments.getJSONObject(i);
                // id and name are required; a missing type becomes an empty string and a missing
                // size becomes 0.
                content.getAttachList().add(new Attach(content, attach.getString("id"), attach.getString("name"),
                        attach.optString("type"), attach.optLong("size")));
            }
            return content;
        });
    }

    /**
     * Holds the account login and message id, which the outer class reads directly.
     */
    public static class Params {
        private final String login;
        private final String messageId;

        public Params(String login, String messageId) {
            this.login = login;
            this.messageId = messageId;
        }
    }
}
