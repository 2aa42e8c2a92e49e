// Stand-in for the mail service's HTTP API: a small server on this machine that holds each account's
// mailbox in memory (loaded from mailbox.json) and answers the requests of the client's server commands.
package ru.pelraro.stubs.mailserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.concurrent.Executors;

/**
 * Protocol (REST + JSON, UTF-8). Every parameter travels in the query string; a POST also carries
 * a JSON object as its body. Every request but /api/v1/configuration names its account with
 * {@code login} and {@code token}; an unknown login or a wrong token gets 401.
 * <p>
 * Folder ids: 0 inbox, 500000 sent, 2 drafts, 3 trash, 950 spam, 500010 archive (others as the data file has them).
 * A message header is {"id": "1001", "folder": 0, "from": "...", "to": "...", "cc": "...",
 * "subject": "...", "snippet": "...", "date": seconds since 1970, "unread": true, "flagged": false,
 * "thread": "..."}; a letter that names no thread is a thread of its own, under the letter's id. A letter's "lang"
 * names the language it is written in; "newsletter": true marks a letter of a mailing list.
 * A filter is {"id": "1", "name": "...", "from": "...", "subject": "...", "folder": 500010, "mark_read": true}:
 * letters whose sender / subject contain the given text go to the folder (and are marked read).
 * <ul>
 * <li>GET /api/v1/configuration: the configuration object (configuration.json beside the mailbox file),
 *     e.g. {"segment": "stable", "config": {...}}.</li>
 * <li>GET /api/v1/user?login&amp;token: {"login": "...", "name": "...", "unread": unread letters in all folders,
 *     "portal_apps_push": the last push setting sent for the portal apps, false before any, "phone": the confirmed
 *     phone, "" before any, "pong_url", "newsletters", "tracing": the settings below, "push_enabled": true unless turned off, "push_off_folders": [folder ids],
 *     "muted": [senders whose letters bring no notification], "clicker_token" and "push_token": the tokens below, ""
 *     before any, "pings": the tasks whose pings wait}.</li>
 * <li>POST /api/v1/push/token {"token": "..."}: keeps the account's push token; {"changed": whether it was another}.</li>
 * <li>POST /api/v1/push/ping?task=...: the pong to the account's ping of the task ("pings" in the data file: the
 *     tasks whose pings wait for their pong), which then waits no more; {"answered": the task}, 404 when it
 *     does not wait. A ping's address is this one with its task.</li>
 * <li>POST /api/v1/push/pongs {}: the pong to all the account's waiting pings; {"answered": how many}.</li>
 * <li>POST /api/v1/account/clicker_token {}: {"token": the token that signs the account's links}, made on the first
 *     request and kept.</li>
 * <li>GET /api/v1/portal/apps?login&amp;token: {"apps": [{"id", "name"}, ...]}, the account's portal services
 *     ("portal_apps" in the data file).</li>
 * <li>POST /api/v1/contacts/notifications {"email", "enabled"}: turns the notifications of the sender's letters off
 *     (the sender joins "muted") or on again; answers them back.</li>
 * <li>POST /api/v1/push/settings {"enabled": true, "off_folders": [folder ids]}: keeps whether the account gets
 *     push notifications and for which folders not; answers them back, 404 for an unknown folder.</li>
 * <li>POST /api/v1/account/phone/send {"phone": "..."}: makes a confirmation code for the phone and keeps it (as if
 *     sent by SMS; {@link #getPhoneCode} reads it); {"sent": true}.</li>
 * <li>POST /api/v1/account/phone/check {"phone", "code"}: the kept code confirms the phone, which becomes the
 *     account's; {"result": "ok"}, 400 for another code or phone.</li>
 * <li>POST /api/v1/account/phone/change {"old", "new"}: the account's phone changes; {"phone": the new one}, 400
 *     when the old one is not the account's.</li>
 * <li>POST /api/v1/session/logout {}: ends the session: the account's token is forgotten, so every later
 *     request with it gets 401; answers {"logged_out": true}.</li>
 * <li>POST /api/v1/push/pong {"url": "..."}: keeps the address the account's pongs go to; {"ok": true}.</li>
 * <li>POST /api/v1/account/avatar {"data": the image as base64}: keeps the account's avatar; {"url": where it is
 *     served, /api/v1/avatar?login=...}.</li>
 * <li>GET /api/v1/avatar?login&amp;token: {"data": the account's avatar as base64}, 404 without one.</li>
 * <li>POST /api/v1/account/newsletters {"agree": true} and /api/v1/account/settings {"tracing": true}: keep the
 *     account's consent to newsletters and its tracing setting (kept as it is when not given); they answer them back.</li>
 * <li>GET /api/v1/sessions?login&amp;token: {"sessions": [{"token", "device"}, ...]}, where the account is signed in.</li>
 * <li>POST /api/v1/sessions/terminate {"token": "..."}: ends that session; {"changed": 1}, 400 for the session the
 *     request comes from, 404 for an unknown one.</li>
 * <li>POST /api/v1/push/portal_apps {"enabled": true}: keeps the account's push setting for the portal apps;
 *     answers it back.</li>
 * <li>GET /api/v1/folders?login&amp;token: {"folders": [{"id": 0, "name": "Inbox", "messages": 3, "unread": 2}, ...]};
 *     a folder that has a "password" in the data file is protected: "restricted": true.</li>
 * <li>POST /api/v1/folders/unlock {"folder": 7, "password": "..."}: the right password opens the protected folder
 *     while the server runs; {"folder": 7}, 403 for a wrong one.</li>
 * <li>GET /api/v1/messages?login&amp;token&amp;folder&amp;offset=0&amp;limit=20: {"folder": 0, "total": 3,
 *     "messages": [header, ...]}, newest first.</li>
 * <li>GET /api/v1/threads?login&amp;token&amp;folder&amp;offset=0&amp;limit=20: {"folder": 0, "total": 2, "threads":
 *     [{"id": "...", "folder": 0, "subject": the oldest letter's, "date": the newest letter's, "messages": 3,
 *     "unread": 1}, ...]}: the threads of the folder's letters, newest first, counting the letters in the folder.</li>
 * <li>GET /api/v1/thread?login&amp;token&amp;id: {"id": "...", "messages": [header, ...]}: the thread's letters in
 *     every folder, newest first.</li>
 * <li>GET /api/v1/search?login&amp;token&amp;from&amp;offset=0&amp;limit=20: {"total": 2, "messages": [header, ...]}:
 *     the letters of every folder whose sender contains the text, newest first.</li>
 * <li>GET /api/v1/message?login&amp;token&amp;id: the header with "body" (the letter's HTML) and "attachments":
 *     [{"id": "1", "name": "plan.txt", "type": "text/plain", "size": bytes}, ...], the files the letter carries
 *     (in the data file each has its bytes as base64 "data"), "has_images": whether the body shows pictures from
 *     the web, "dkim": the verdict on the letter's DKIM signature ("pass", "fail"), and "amp": the letter's AMP body,
 *     each when the data file gives one; "links": the files it links to, listed like its attachments;
 *     "smart_replies", "contact_meta" (the sender's card, {"email", "name",
 *     "phone"}), "money" (the letter's transfers, [{"id", "to", "amount", "status": "sent" or "cancelled"}]) and
 *     "read_receipt" (the address asking for one) with "receipt_sent" come as the data file has them, and so does
 *     "meta", what the letter's plates show: {"receipt":
 *     {"attach": id of the receipt's file, "shop"}, "trusted": {"name"}, "taxi": {"addresses": [from, ..., to]},
 *     "parent_moderate": {"parent"}, "category_feedback": {"category"}}.</li>
 * <li>GET /api/v1/attach?login&amp;token&amp;message&amp;id: {"id", "name", "type", "data": the bytes as base64}, of a
 *     file the letter carries or links to.</li>
 * <li>GET /api/v1/smart_replies?login&amp;token&amp;id: {"replies": ["...", ...]}, the short replies suggested for
 *     the letter ("smart_replies" in the data file), the default one first.</li>
 * <li>GET /api/v1/links?login&amp;token&amp;message: {"links": [{"id", "name", "type", "size", "url"}, ...]}, the files
 *     the letter links to in the cloud ("links" in the data file, like its attachments), with the address each is
 *     loaded from now.</li>
 * <li>POST /api/v1/messages/status {"ids": ["1001", ...], "unread": false}: marks read / unread.</li>
 * <li>POST /api/v1/messages/flag {"ids": [...], "flagged": true}: flags / unflags.</li>
 * <li>POST /api/v1/messages/unsubscribe {"ids": [...]}: leaves the letters' mailing lists; they are marked
 *     "unsubscribed".</li>
 * <li>POST /api/v1/messages/move {"ids": [...], "folder": 500010}: moves to the folder.</li>
 * <li>POST /api/v1/messages/delete {"ids": [...]}: moves to trash; letters already in trash are removed.</li>
 * <li>POST /api/v1/messages/copy {"ids": [...], "folder": 500010}: puts a copy of each, with a new id, in the folder.
 *     These six answer {"changed": number of letters}.</li>
 * <li>POST /api/v1/messages/category_feedback {"id": "1002", "category": "...", "correct": false}: keeps the
 *     feedback on the letter's category as its "category_feedback"; {"ok": true}.</li>
 * <li>POST /api/v1/attach/upload {"name": "notes.txt", "type": "text/plain", "data": base64}: keeps the file for
 *     the account's next letter; answers {"id": "..."}.</li>
 * <li>POST /api/v1/messages/send {"to": "a@x, b@y", "cc": "", "subject": "...", "body": "..."[, "draft": "1005"]
 *     [, "attachments": [names of uploaded files]]}: the letter from the account, with those files, goes to Sent
 *     and the draft it was written from leaves Drafts; 400 with no recipient or an unknown upload; answers
 *     {"message": the sent letter's header}.</li>
 * <li>POST /api/v1/drafts/save {["id": "1005",] "to", "cc", "subject", "body"}: a new draft in Drafts, or the
 *     draft of that id changed; answers {"message": the draft's header}.</li>
 * <li>GET /api/v1/aliases?login&amp;token: {"aliases": [{"email": "...", "name": "..."}, ...]}, the account's other
 *     addresses.</li>
 * <li>POST /api/v1/aliases/delete {"email": "..."}: removes the alias; {"changed": 1}.</li>
 * <li>GET /api/v1/last_seen?login&amp;token&amp;emails=a,b: {"last_seen": {"a": seconds since 1970}}: when each
 *     account of the addresses last made a request; addresses of no account, or never seen, are left out.</li>
 * <li>GET /api/v1/cloud?login&amp;token: {"enabled": true, "used": bytes, "total": bytes, "folders": [paths],
 *     "files": [{"folder", "name", "size"}, ...]}, the account's cloud.</li>
 * <li>POST /api/v1/cloud/save {"files": [{"message": "1003", "id": "1"}, ...], "folder": "/Mail"}: copies letters'
 *     files into the cloud's folder, whose usage grows by their sizes; 404 without a cloud, 400 past its total;
 *     answers {"saved": [names]}.</li>
 * <li>POST /api/v1/payments/fee {"from", "to", "intent", "amount"}: the fee of a transfer, 1% of the amount;
 *     {"fee": ...}.</li>
 * <li>POST /api/v1/payments/pay {"from", "to", "intent", "order_id", "card_id", "name", "amount"}: stands in for the
 *     payment service, which is not rebuilt: the order stays unpaid unless a test's own call paid it
 *     ({@link #setPaid}); {"status": "paid" or "unpaid", "fee": the amount}.</li>
 * <li>GET /api/v1/payments?login&amp;token: {"orders": [{"id", "status", "type": the intent, "fee"}, ...]}, the
 *     account's orders.</li>
 * <li>POST /api/v1/messages/reminder {"ids": [...], "time": seconds since 1970}: keeps the time the reader is to
 *     be reminded of the letters as their "reminder"; {"changed": number of letters}.</li>
 * <li>POST /api/v1/messages/labels {"ids": [...], "labels": [label ids]}: the letters' coloured labels become these,
 *     kept as their "labels"; {"changed": number of letters}.</li>
 * <li>POST /api/v1/messages/receipt {"id"}: sends the read receipt the letter asks for, once: it is kept as the
 *     letter's "receipt_sent"; {"sent": the address}; 400 when none is asked for or it went.</li>
 * <li>POST /api/v1/messages/money/cancel {"id"}: the account's transfer of the id becomes "cancelled";
 *     {"status": "cancelled"}; 400 when it is not "sent", 404 for an unknown one.</li>
 * <li>POST /api/v1/messages/transaction {"ids": [...], "category": "..." (none: a plain transaction), "selected"}:
 *     marks the letters as transactions of the category, or unmarks them; {"changed": number of letters}.</li>
 * <li>POST /api/v1/translate {"id", "lang"}: the letter's subject and body in the language: each word the account's
 *     glossary ("glossary" in the data file, {"de": {"noon": "Mittag"}}) has for it is put in its place, the rest stays
 *     as it is; {"subject", "body", "lang"}.</li>
 * <li>POST /api/v1/account/phone/remove {"phone"[, "perform": true]}: unbinds the account's phone; asked without
 *     perform it only tells what it would do: {"message", "status": 0}, done {"message", "status": 1}; 400 for
 *     another phone.</li>
 * <li>POST /api/v1/folders/clear {"folder": 3}: removes every letter of the folder; {"changed": number of letters}.</li>
 * <li>GET /api/v1/ads?login&amp;token[&amp;places=1,2][&amp;ids=1,2]: {"banners": [banner, ...], "parameters": {...}}: the
 *     account's banners ("ads" in the data file), only those of the places or ids given; a banner is {"id": 1,
 *     "provider": "MY_TARGET_MULTIFORMAT", "placement": "101", "place": 1, "source_id": 1, "source_name": "...",
 *     "data": the ad's own data for its provider (left out when it has none), "stat": {"show": [urls], "click": [urls],
 *     "close": [urls]}}; "parameters" are the account's "ads_parameters".</li>
 * <li>POST /api/v1/ads/stat {"type": "show", "click" or "close", "urls": [...]}: counts the action once for each
 *     address ({@link #getAdsStatistic} reads the counts); {"counted": number of addresses}.</li>
 * <li>POST /api/v1/packages/installed {"packages": {"bank": true, ...}}: keeps which of the packages the app was
 *     asked to check are installed on the account's device, under their ids, as its "installed_packages";
 *     {"checked": number of packages}.</li>
 * <li>POST /api/v1/radar/events {"events": ["E/Tag: message", ...]}: adds the app's warnings and errors to the
 *     account's "radar_events"; {"received": number of events}.</li>
 * <li>GET /api/v1/filters?login&amp;token[&amp;id]: {"filters": [filter, ...]} (only that one when id is given).</li>
 * <li>POST /api/v1/filters/create {filter without id}: {"filter": the filter with its new id}.</li>
 * <li>POST /api/v1/filters/update {"id": "1", fields to change}: {"filter": the changed filter}.</li>
 * <li>POST /api/v1/filters/delete {"ids": ["1", ...]}: {"changed": number of filters}.</li>
 * <li>POST /api/v1/filters/apply {filter without id}: applies the filter to the letters there are: those of other
 *     folders that match it go to its folder (and are marked read); {"changed": number of letters}.</li>
 * <li>POST /api/v1/push/local {}: hands out the letters whose reminder time has come ({"messages": [header, ...]})
 *     and forgets their reminders, so each is told once.</li>
 * <li>POST /api/v1/payments/cancel {"order_id"}: cancels the account's order; {"status": "cancelled"}, 404 for an
 *     unknown order.</li>
 * <li>POST /api/v1/analytics/event {"event": "...", "params": {...}}: keeps the analytics event
 *     ({@link #getAnalytics} reads them); {"kept": number of the account's events}.</li>
 * <li>GET /api/v1/survey?login&amp;token&amp;id: {"id": 1, "question": "...", "answered": seconds since 1970 of the
 *     account's last answer, left out before any, "answers": [{"step": 1, "value": 5}, ...]}: a survey of the data
 *     file's "surveys" ({"id", "question"}) with the account's answers to it; 404 for an unknown one.</li>
 * <li>POST /api/v1/survey/answer {"survey": 1, "step": 1, "value": 5}: keeps the account's answer to the survey (its
 *     "survey_answers"); {"ok": true}, 404 for an unknown survey.</li>
 * <li>GET /api/v1/social_accounts?login&amp;token: {"accounts": [{"login": "id100@vk"}, ...]}: the social accounts
 *     bound to the account's email ("social_accounts" in the data file).</li>
 * <li>POST /api/v1/social_accounts/bind {}: binds the email to its owner's VK ID (the account's "vk_id" in the data
 *     file): "id100@vk" joins its social accounts; answers them. 400 when the owner has no VK ID, 409 when the VK ID
 *     already has an email of another account (a VK ID takes one).</li>
 * </ul>
 * Errors answer {"error": "..."}: 400 a missing or malformed parameter or body, 401 unauthorized,
 * 404 an unknown path, folder, letter or filter (nothing is changed then), 405 a wrong method.
 */
public class MailServer {

    static final long TRASH = 3;
    static final long SENT = 500000;
    static final long DRAFTS = 2;

    private final HttpServer mServer;
    private final ExecutorService mExchanges = Executors.newCachedThreadPool();
    private final Map<String, JSONObject> mAccounts = new HashMap<>();
    private final JSONObject mConfiguration;
    private final JSONArray mSurveys;
    private final Random mRandom = new Random();

    private MailServer(JSONObject mailbox, JSONObject configuration, int port) throws IOException, JSONException {
        JSONArray accounts = mailbox.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            mAccounts.put(accounts.getJSONObject(i).getString("login"), accounts.getJSONObject(i));
        }
        mConfiguration = configuration;
        mSurveys = array(mailbox, "surveys");
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::handle);
        // Each exchange is read on a thread of its own, so a client that never finishes its
        // request (a TLS hello sent to this plain port) holds up no other.
        mServer.setExecutor(mExchanges);
        mServer.start();
    }

    /** Starts serving the mailbox file (configuration.json is read from its folder) on the port, 0 for any free one. */
    public static MailServer start(Path mailboxFile, int port) throws IOException, JSONException {
        Path configurationFile = mailboxFile.resolveSibling("configuration.json");
        return new MailServer(new JSONObject(Files.readString(mailboxFile)),
                Files.exists(configurationFile) ? new JSONObject(Files.readString(configurationFile)) : null, port);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    /** The confirmation code last made for the account's phone, as the SMS would bring it; null when none waits. */
    public synchronized String getPhoneCode(String login) throws JSONException {
        JSONObject confirmation = mAccounts.get(login).optJSONObject("phone_confirmation");
        return confirmation == null ? null : confirmation.getString("code");
    }

    /** Marks the account's order paid, as only a test's own call may; the payment service is not rebuilt. */
    public synchronized void setPaid(String login, String orderId) throws JSONException {
        JSONObject account = mAccounts.get(login);
        if (!account.has("orders")) {
            account.put("orders", new JSONObject());
        }
        JSONObject orders = account.getJSONObject("orders");
        orders.put(orderId, orders.optJSONObject(orderId) == null ? new JSONObject() : orders.getJSONObject(orderId));
        orders.getJSONObject(orderId).put("status", "paid");
    }

    /** How many times the account sent the action ("show", "click", "close") for the statistics address. */
    public synchronized int getAdsStatistic(String login, String type, String url) throws JSONException {
        JSONObject statistic = mAccounts.get(login).optJSONObject("ads_statistic");
        return statistic == null || statistic.optJSONObject(type) == null ? 0 : statistic.getJSONObject(type).optInt(url);
    }

    /** What the account keeps under the key from the app's reports ("installed_packages", "radar_events"); null when none. */
    public synchronized String getReported(String login, String key) {
        return mAccounts.get(login).has(key) ? mAccounts.get(login).opt(key).toString() : null;
    }

    /** The account's analytics events of that name, oldest first, each its params. */
    public synchronized List<JSONObject> getAnalytics(String login, String event) throws JSONException {
        List<JSONObject> events = new ArrayList<>();
        JSONArray kept = mAccounts.get(login).optJSONArray("analytics");
        for (JSONObject sent : list(kept == null ? new JSONArray() : kept)) {
            if (sent.getString("event").equals(event)) {
                events.add(sent.getJSONObject("params"));
            }
        }
        return events;
    }

    public void stop() {
        mServer.stop(0);
        mExchanges.shutdownNow();
    }

    public static void main(String[] args) throws IOException, JSONException {
        MailServer server = start(Paths.get(args.length > 0 ? args[0] : "stubs/mailserver/mailbox.json"),
                args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("mail server stand-in listening on " + server.getBaseUrl());
    }

    private static class Failure extends Exception {
        final int mCode;

        Failure(int code, String message) {
            super(message);
            mCode = code;
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        String answer;
        try {
            answer = answer(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    query(exchange.getRequestURI().getRawQuery()), exchange).toString();
        } catch (Failure e) {
            code = e.mCode;
            answer = "{\"error\":" + JSONObject.quote(e.getMessage()) + "}";
        } catch (JSONException | IllegalArgumentException e) {
            code = 400;
            answer = "{\"error\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(String method, String path, Map<String, String> query, HttpExchange exchange)
            throws Failure, IOException, JSONException {
        if (path.equals("/api/v1/configuration")) {
            if (mConfiguration == null) {
                throw new Failure(404, "no configuration");
            }
            return mConfiguration;
        }
        JSONObject account = mAccounts.get(query.get("login"));
        if (account == null || !account.has("token") || !account.getString("token").equals(query.get("token"))) {
            throw new Failure(401, "unauthorized");
        }
        account.put("last_seen", System.currentTimeMillis() / 1000);
        boolean post = path.startsWith("/api/v1/messages/") || path.startsWith("/api/v1/filters/")
                || path.startsWith("/api/v1/push/") || path.startsWith("/api/v1/session/")
                || path.startsWith("/api/v1/folders/") || path.startsWith("/api/v1/drafts/")
                || path.startsWith("/api/v1/aliases/") || path.startsWith("/api/v1/cloud/")
                || path.startsWith("/api/v1/attach/") || path.startsWith("/api/v1/account/")
                || path.startsWith("/api/v1/payments/") || path.startsWith("/api/v1/sessions/")
                || path.startsWith("/api/v1/ads/") || path.startsWith("/api/v1/contacts/") || path.equals("/api/v1/translate")
                || path.startsWith("/api/v1/packages/") || path.startsWith("/api/v1/radar/") || path.startsWith("/api/v1/analytics/")
                || path.startsWith("/api/v1/survey/") || path.startsWith("/api/v1/social_accounts/");
        if (!method.equals(post ? "POST" : "GET")) {
            throw new Failure(405, "method not allowed");
        }
        JSONObject body = post ? new JSONObject(new String(exchange.getRequestBody().readAllBytes(),
                StandardCharsets.UTF_8)) : null;
        JSONArray messages = account.getJSONArray("messages");
        switch (path) {
            case "/api/v1/user":
                return new JSONObject().put("login", account.getString("login"))
                        .put("name", account.getString("name")).put("unread", count(messages, null, true))
                        .put("portal_apps_push", account.optBoolean("portal_apps_push"))
                        .put("phone", account.optString("phone")).put("pong_url", account.optString("pong_url"))
                        .put("newsletters", account.optBoolean("newsletters"))
                        .put("tracing", account.optBoolean("tracing"))
                        .put("push_enabled", account.optBoolean("push_enabled", true))
                        .put("push_off_folders", array(account, "push_off_folders"))
                        .put("muted", array(account, "muted"))
                        .put("clicker_token", account.optString("clicker_token"))
                        .put("push_token", account.optString("push_token"))
                        .put("pings", array(account, "pings"));
            case "/api/v1/push/token":
                boolean changed = !body.getString("token").equals(account.optString("push_token"));
                account.put("push_token", body.getString("token"));
                return new JSONObject().put("changed", changed);
            case "/api/v1/push/ping":
                JSONArray pings = array(account, "pings");
                for (int i = 0; i < pings.length(); i++) {
                    if (pings.getString(i).equals(required(query, "task"))) {
                        pings.remove(i);
                        return new JSONObject().put("answered", query.get("task"));
                    }
                }
                throw new Failure(404, "no ping " + query.get("task"));
            case "/api/v1/push/pongs":
                int pongs = account.optJSONArray("pings") == null ? 0 : account.getJSONArray("pings").length();
                account.put("pings", new JSONArray());
                return new JSONObject().put("answered", pongs);
            case "/api/v1/account/clicker_token":
                if (!account.has("clicker_token")) {
                    account.put("clicker_token", Long.toHexString(mRandom.nextLong()));
                }
                return new JSONObject().put("token", account.getString("clicker_token"));
            case "/api/v1/portal/apps":
                return new JSONObject().put("apps", array(account, "portal_apps"));
            case "/api/v1/contacts/notifications":
                JSONArray muted = new JSONArray();
                JSONArray wasMuted = array(account, "muted");
                for (int i = 0; i < wasMuted.length(); i++) {
                    if (!wasMuted.getString(i).equals(body.getString("email"))) {
                        muted.put(wasMuted.getString(i));
                    }
                }
                account.put("muted", body.getBoolean("enabled") ? muted : muted.put(body.getString("email")));
                return new JSONObject().put("email", body.getString("email")).put("enabled", body.getBoolean("enabled"));
            case "/api/v1/session/logout":
                account.remove("token");
                return new JSONObject().put("logged_out", true);
            case "/api/v1/push/settings":
                for (int i = 0; i < body.getJSONArray("off_folders").length(); i++) {
                    folder(account, body.getJSONArray("off_folders").getLong(i));
                }
                account.put("push_enabled", body.getBoolean("enabled")).put("push_off_folders", body.getJSONArray("off_folders"));
                return new JSONObject().put("enabled", body.getBoolean("enabled"))
                        .put("off_folders", body.getJSONArray("off_folders"));
            case "/api/v1/sessions":
                return new JSONObject().put("sessions", array(account, "sessions"));
            case "/api/v1/sessions/terminate":
                if (body.getString("token").equals(account.getString("token"))) {
                    throw new Failure(400, "the current session");
                }
                JSONArray sessions = array(account, "sessions");
                for (int i = 0; i < sessions.length(); i++) {
                    if (sessions.getJSONObject(i).getString("token").equals(body.getString("token"))) {
                        sessions.remove(i);
                        return new JSONObject().put("changed", 1);
                    }
                }
                throw new Failure(404, "no session");
            case "/api/v1/push/local":
                JSONArray due = new JSONArray();
                for (JSONObject message : list(messages)) {
                    if (message.has("reminder") && message.getLong("reminder") <= System.currentTimeMillis() / 1000) {
                        message.remove("reminder");
                        due.put(header(message));
                    }
                }
                return new JSONObject().put("messages", due);
            case "/api/v1/payments/cancel":
                JSONObject cancelled = account.optJSONObject("orders") == null ? null
                        : account.getJSONObject("orders").optJSONObject(body.getString("order_id"));
                if (cancelled == null) {
                    throw new Failure(404, "no order " + body.getString("order_id"));
                }
                cancelled.put("status", "cancelled");
                return new JSONObject().put("status", "cancelled");
            case "/api/v1/analytics/event":
                if (!account.has("analytics")) {
                    account.put("analytics", new JSONArray());
                }
                account.getJSONArray("analytics").put(new JSONObject().put("event", body.getString("event"))
                        .put("params", body.getJSONObject("params")));
                return new JSONObject().put("kept", account.getJSONArray("analytics").length());
            case "/api/v1/push/pong":
                account.put("pong_url", body.getString("url"));
                return new JSONObject().put("ok", true);
            case "/api/v1/account/avatar":
                Base64.getDecoder().decode(body.getString("data"));
                account.put("avatar", body.getString("data"));
                return new JSONObject().put("url", getBaseUrl() + "api/v1/avatar?login="
                        + URLEncoder.encode(account.getString("login"), StandardCharsets.UTF_8));
            case "/api/v1/avatar":
                if (!account.has("avatar")) {
                    throw new Failure(404, "no avatar");
                }
                return new JSONObject().put("data", account.getString("avatar"));
            case "/api/v1/account/newsletters":
                account.put("newsletters", body.getBoolean("agree"));
                return new JSONObject().put("agree", account.getBoolean("newsletters"));
            case "/api/v1/account/settings":
                account.put("tracing", body.optBoolean("tracing", account.optBoolean("tracing")));
                return new JSONObject().put("tracing", account.getBoolean("tracing"));
            case "/api/v1/push/portal_apps":
                account.put("portal_apps_push", body.getBoolean("enabled"));
                return new JSONObject().put("enabled", account.getBoolean("portal_apps_push"));
            case "/api/v1/folders":
                JSONArray folders = new JSONArray();
                for (JSONObject folder : list(account.getJSONArray("folders"))) {
                    long id = folder.getLong("id");
                    folders.put(new JSONObject().put("id", id).put("name", folder.getString("name"))
                            .put("messages", count(messages, id, false)).put("unread", count(messages, id, true))
                            .put("restricted", folder.has("password") && !folder.optBoolean("unlocked")));
                }
                return new JSONObject().put("folders", folders);
            case "/api/v1/messages":
                return listMessages(account, folder(account, Long.parseLong(required(query, "folder"))),
                        Integer.parseInt(query.getOrDefault("offset", "0")),
                        Integer.parseInt(query.getOrDefault("limit", "20")));
            case "/api/v1/threads":
                return listThreads(account, folder(account, Long.parseLong(required(query, "folder"))),
                        Integer.parseInt(query.getOrDefault("offset", "0")),
                        Integer.parseInt(query.getOrDefault("limit", "20")));
            case "/api/v1/thread":
                List<JSONObject> thread = new ArrayList<>();
                for (JSONObject message : list(messages)) {
                    if (thread(message).equals(required(query, "id"))) {
                        thread.add(message);
                    }
                }
                if (thread.isEmpty()) {
                    throw new Failure(404, "no thread " + query.get("id"));
                }
                return new JSONObject().put("id", query.get("id")).put("messages", headers(thread, 0, thread.size()));
            case "/api/v1/search":
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject message : list(messages)) {
                    if (message.optString("from").contains(required(query, "from"))) {
                        found.add(message);
                    }
                }
                return new JSONObject().put("total", found.size()).put("messages",
                        headers(found, Integer.parseInt(query.getOrDefault("offset", "0")),
                                Integer.parseInt(query.getOrDefault("limit", "20"))));
            case "/api/v1/messages/category_feedback":
                message(messages, body.getString("id")).put("category_feedback", new JSONObject()
                        .put("category", body.getString("category")).put("correct", body.getBoolean("correct")));
                return new JSONObject().put("ok", true);
            case "/api/v1/messages/send":
                if (body.optString("to").trim().isEmpty()) {
                    throw new Failure(400, "no recipient");
                }
                JSONObject draft = body.has("draft") ? message(messages, body.getString("draft")) : null;
                JSONObject sent = letter(account, new JSONObject().put("folder", SENT), body);
                JSONArray uploads = array(account, "uploads");
                JSONArray files = new JSONArray();
                for (int i = 0; body.has("attachments") && i < body.getJSONArray("attachments").length(); i++) {
                    JSONObject upload = null;
                    for (JSONObject candidate : list(uploads)) {
                        if (candidate.getString("name").equals(body.getJSONArray("attachments").getString(i))) {
                            upload = candidate;
                        }
                    }
                    if (upload == null) {
                        throw new Failure(400, "no upload " + body.getJSONArray("attachments").getString(i));
                    }
                    files.put(upload);
                }
                List<JSONObject> attached = list(files);
                for (int i = 0; i < attached.size(); i++) {
                    uploads.remove(list(uploads).indexOf(attached.get(i)));
                    attached.get(i).put("id", String.valueOf(i + 1));
                }
                if (files.length() > 0) {
                    sent.put("attachments", files);
                }
                if (draft != null) {
                    messages.remove(list(messages).indexOf(draft));
                }
                messages.put(sent);
                return new JSONObject().put("message", header(sent));
            case "/api/v1/drafts/save":
                JSONObject saved = body.has("id") ? message(messages, body.getString("id")) : null;
                if (saved == null) {
                    saved = letter(account, new JSONObject().put("folder", DRAFTS), body);
                    messages.put(saved);
                } else {
                    letter(account, saved, body);
                }
                return new JSONObject().put("message", header(saved));
            case "/api/v1/aliases":
                return new JSONObject().put("aliases", account.optJSONArray("aliases") == null
                        ? new JSONArray() : account.getJSONArray("aliases"));
            case "/api/v1/aliases/delete":
                JSONArray aliases = array(account, "aliases");
                for (int i = 0; i < aliases.length(); i++) {
                    if (aliases.getJSONObject(i).getString("email").equals(body.getString("email"))) {
                        aliases.remove(i);
                        return new JSONObject().put("changed", 1);
                    }
                }
                throw new Failure(404, "no alias " + body.getString("email"));
            case "/api/v1/last_seen":
                JSONObject seen = new JSONObject();
                for (String email : required(query, "emails").split(",")) {
                    if (mAccounts.containsKey(email) && mAccounts.get(email).has("last_seen")) {
                        seen.put(email, mAccounts.get(email).getLong("last_seen"));
                    }
                }
                return new JSONObject().put("last_seen", seen);
            case "/api/v1/cloud":
                JSONObject cloud = account.optJSONObject("cloud");
                return new JSONObject().put("enabled", cloud != null).put("used", cloud == null ? 0 : cloud.getLong("used"))
                        .put("total", cloud == null ? 0 : cloud.getLong("total"))
                        .put("folders", cloud == null ? new JSONArray() : cloud.getJSONArray("folders"))
                        .put("files", cloud == null ? new JSONArray() : cloud.getJSONArray("files"));
            case "/api/v1/cloud/save":
                JSONObject into = account.optJSONObject("cloud");
                if (into == null) {
                    throw new Failure(404, "no cloud");
                }
                List<JSONObject> copies = new ArrayList<>();
                long used = into.getLong("used");
                for (JSONObject file : list(body.getJSONArray("files"))) {
                    JSONObject attachment = attachment(message(messages, file.getString("message")), file.getString("id"));
                    long size = Base64.getDecoder().decode(attachment.getString("data")).length;
                    copies.add(new JSONObject().put("folder", body.getString("folder"))
                            .put("name", attachment.getString("name")).put("size", size));
                    used += size;
                }
                if (used > into.getLong("total")) {
                    throw new Failure(400, "the cloud is full");
                }
                JSONArray names = new JSONArray();
                for (JSONObject copy : copies) {
                    into.getJSONArray("files").put(copy);
                    names.put(copy.getString("name"));
                }
                into.put("used", used);
                return new JSONObject().put("saved", names);
            case "/api/v1/account/phone/send":
                account.put("phone_confirmation", new JSONObject().put("phone", body.getString("phone"))
                        .put("code", String.format("%06d", mRandom.nextInt(1000000))));
                return new JSONObject().put("sent", true);
            case "/api/v1/account/phone/check":
                JSONObject confirmation = account.optJSONObject("phone_confirmation");
                if (confirmation == null || !confirmation.getString("phone").equals(body.getString("phone"))
                        || !confirmation.getString("code").equals(body.getString("code"))) {
                    throw new Failure(400, "wrong code");
                }
                account.remove("phone_confirmation");
                account.put("phone", body.getString("phone"));
                return new JSONObject().put("result", "ok");
            case "/api/v1/account/phone/change":
                if (!account.optString("phone").equals(body.getString("old"))) {
                    throw new Failure(400, "not the account's phone");
                }
                account.put("phone", body.getString("new"));
                return new JSONObject().put("phone", body.getString("new"));
            case "/api/v1/payments/fee":
                return new JSONObject().put("fee", body.getLong("amount") / 100);
            case "/api/v1/payments/pay":
                if (!account.has("orders")) {
                    account.put("orders", new JSONObject());
                }
                JSONObject order = account.getJSONObject("orders").optJSONObject(body.getString("order_id"));
                order = new JSONObject().put("status", order == null ? "unpaid" : order.getString("status"))
                        .put("fee", body.getLong("amount")).put("type", body.getString("intent"));
                account.getJSONObject("orders").put(body.getString("order_id"), order);
                return new JSONObject().put("status", order.getString("status")).put("fee", body.getLong("amount"));
            case "/api/v1/payments":
                JSONArray orderList = new JSONArray();
                JSONObject kept = account.optJSONObject("orders") == null ? new JSONObject() : account.getJSONObject("orders");
                for (String id : kept.keySet()) {
                    orderList.put(new JSONObject(kept.getJSONObject(id).toString()).put("id", id));
                }
                return new JSONObject().put("orders", orderList);
            case "/api/v1/messages/reminder":
                for (int i = 0; i < body.getJSONArray("ids").length(); i++) {
                    message(messages, body.getJSONArray("ids").getString(i)).put("reminder", body.getLong("time"));
                }
                return new JSONObject().put("changed", body.getJSONArray("ids").length());
            case "/api/v1/messages/labels":
                for (int i = 0; i < body.getJSONArray("ids").length(); i++) {
                    message(messages, body.getJSONArray("ids").getString(i)).put("labels", body.getJSONArray("labels"));
                }
                return new JSONObject().put("changed", body.getJSONArray("ids").length());
            case "/api/v1/messages/transaction":
                for (int i = 0; i < body.getJSONArray("ids").length(); i++) {
                    JSONObject letter = message(messages, body.getJSONArray("ids").getString(i));
                    if (body.getBoolean("selected")) {
                        letter.put("transaction", body.optString("category", "transaction"));
                    } else {
                        letter.remove("transaction");
                    }
                }
                return new JSONObject().put("changed", body.getJSONArray("ids").length());
            case "/api/v1/messages/receipt":
                JSONObject read = message(messages, body.getString("id"));
                if (!read.has("read_receipt") || read.optBoolean("receipt_sent")) {
                    throw new Failure(400, "no receipt to send");
                }
                read.put("receipt_sent", true);
                return new JSONObject().put("sent", read.getString("read_receipt"));
            case "/api/v1/messages/money/cancel":
                for (JSONObject message : list(messages)) {
                    for (JSONObject transfer : list(array(message, "money"))) {
                        if (transfer.getString("id").equals(body.getString("id"))) {
                            if (!transfer.getString("status").equals("sent")) {
                                throw new Failure(400, "the transfer is " + transfer.getString("status"));
                            }
                            transfer.put("status", "cancelled");
                            return new JSONObject().put("status", "cancelled");
                        }
                    }
                }
                throw new Failure(404, "no such transfer");
            case "/api/v1/translate":
                JSONObject original = message(messages, body.getString("id"));
                JSONObject words = account.optJSONObject("glossary") == null ? new JSONObject()
                        : account.getJSONObject("glossary").optJSONObject(body.getString("lang"));
                return new JSONObject().put("subject", translate(original.getString("subject"), words))
                        .put("body", translate(original.optString("body"), words)).put("lang", body.getString("lang"));
            case "/api/v1/account/phone/remove":
                if (!account.optString("phone").equals(body.getString("phone"))) {
                    throw new Failure(400, "not the account's phone");
                }
                if (!body.optBoolean("perform")) {
                    return new JSONObject().put("message", "remove " + body.getString("phone")).put("status", 0);
                }
                account.put("phone", "");
                return new JSONObject().put("message", "removed " + body.getString("phone")).put("status", 1);
            case "/api/v1/folders/unlock":
                for (JSONObject folder : list(account.getJSONArray("folders"))) {
                    if (folder.getLong("id") == body.getLong("folder")) {
                        if (!folder.optString("password").equals(body.getString("password"))) {
                            throw new Failure(403, "wrong password");
                        }
                        folder.put("unlocked", true);
                        return new JSONObject().put("folder", folder.getLong("id"));
                    }
                }
                throw new Failure(404, "no folder " + body.getLong("folder"));
            case "/api/v1/folders/clear":
                long cleared = folder(account, body.getLong("folder"));
                int removed = 0;
                for (int i = messages.length() - 1; i >= 0; i--) {
                    if (messages.getJSONObject(i).getLong("folder") == cleared) {
                        messages.remove(i);
                        removed++;
                    }
                }
                return new JSONObject().put("changed", removed);
            case "/api/v1/message":
                JSONObject letter = new JSONObject(message(messages, required(query, "id")).toString());
                for (String kind : new String[] {"attachments", "links"}) {
                    for (JSONObject attachment : list(letter.optJSONArray(kind) == null ? new JSONArray()
                            : letter.getJSONArray(kind))) {
                        attachment.put("size", Base64.getDecoder().decode(attachment.getString("data")).length);
                        attachment.remove("data");
                    }
                }
                return letter.put("has_images", letter.getString("body").matches("(?is).*<img[^>]+src=[\"']?https?:.*"));
            case "/api/v1/attach/upload":
                if (!account.has("uploads")) {
                    account.put("uploads", new JSONArray());
                }
                JSONObject upload = new JSONObject().put("id", "u" + (account.getJSONArray("uploads").length() + 1))
                        .put("name", body.getString("name")).put("type", body.optString("type"))
                        .put("data", body.getString("data"));
                account.getJSONArray("uploads").put(upload);
                return new JSONObject().put("id", upload.getString("id"));
            case "/api/v1/smart_replies":
                JSONArray replies = message(messages, required(query, "id")).optJSONArray("smart_replies");
                return new JSONObject().put("replies", replies == null ? new JSONArray() : replies);
            case "/api/v1/links":
                JSONObject linking = message(messages, required(query, "message"));
                JSONArray links = new JSONArray();
                for (JSONObject link : list(array(linking, "links"))) {
                    links.put(new JSONObject().put("id", link.getString("id")).put("name", link.getString("name"))
                            .put("type", link.optString("type"))
                            .put("size", Base64.getDecoder().decode(link.getString("data")).length)
                            .put("url", getBaseUrl() + "api/v1/attach?login=" + URLEncoder.encode(query.get("login"),
                                    StandardCharsets.UTF_8) + "&token=" + query.get("token") + "&message="
                                    + linking.getString("id") + "&id=" + link.getString("id")));
                }
                return new JSONObject().put("links", links);
            case "/api/v1/attach":
                return attachment(message(messages, required(query, "message")), required(query, "id"));
            case "/api/v1/messages/status":
                return set(messages, body, "unread", body.getBoolean("unread"));
            case "/api/v1/messages/flag":
                return set(messages, body, "flagged", body.getBoolean("flagged"));
            case "/api/v1/messages/unsubscribe":
                return set(messages, body, "unsubscribed", true);
            case "/api/v1/messages/move":
                return set(messages, body, "folder", folder(account, body.getLong("folder")));
            case "/api/v1/messages/copy":
                long copiedTo = folder(account, body.getLong("folder"));
                List<JSONObject> copied = messages(messages, body);
                long last = 0;
                for (JSONObject message : list(messages)) {
                    last = Math.max(last, Long.parseLong(message.getString("id")));
                }
                for (JSONObject message : copied) {
                    messages.put(new JSONObject(message.toString()).put("folder", copiedTo).put("id", String.valueOf(++last)));
                }
                return new JSONObject().put("changed", copied.size());
            case "/api/v1/messages/delete":
                List<JSONObject> deleted = messages(messages, body);
                for (JSONObject message : deleted) {
                    if (message.getLong("folder") == TRASH) {
                        messages.remove(list(messages).indexOf(message));
                    } else {
                        message.put("folder", TRASH);
                    }
                }
                return new JSONObject().put("changed", deleted.size());
            case "/api/v1/filters":
                JSONArray filters = new JSONArray();
                for (JSONObject filter : list(account.getJSONArray("filters"))) {
                    if (!query.containsKey("id") || filter.getString("id").equals(query.get("id"))) {
                        filters.put(filter);
                    }
                }
                if (query.containsKey("id") && filters.length() == 0) {
                    throw new Failure(404, "no filter " + query.get("id"));
                }
                return new JSONObject().put("filters", filters);
            case "/api/v1/filters/create":
                long max = 0;
                for (JSONObject filter : list(account.getJSONArray("filters"))) {
                    max = Math.max(max, Long.parseLong(filter.getString("id")));
                }
                JSONObject created = update(account, new JSONObject().put("id", String.valueOf(max + 1)), body);
                account.getJSONArray("filters").put(created);
                return new JSONObject().put("filter", created);
            case "/api/v1/filters/update":
                return new JSONObject().put("filter", update(account, filter(account, body.getString("id")), body));
            case "/api/v1/filters/apply":
                long target = folder(account, body.getLong("folder"));
                int applied = 0;
                for (JSONObject message : list(messages)) {
                    if (message.getLong("folder") != target
                            && message.optString("from").contains(body.optString("from"))
                            && message.optString("subject").contains(body.optString("subject"))) {
                        message.put("folder", target);
                        if (body.optBoolean("mark_read")) {
                            message.put("unread", false);
                        }
                        applied++;
                    }
                }
                return new JSONObject().put("changed", applied);
            case "/api/v1/filters/delete":
                List<JSONObject> gone = new ArrayList<>();
                for (int i = 0; i < body.getJSONArray("ids").length(); i++) {
                    gone.add(filter(account, body.getJSONArray("ids").getString(i)));
                }
                JSONArray all = account.getJSONArray("filters");
                for (JSONObject filter : gone) {
                    all.remove(list(all).indexOf(filter));
                }
                return new JSONObject().put("changed", gone.size());
            case "/api/v1/ads":
                JSONArray banners = new JSONArray();
                List<String> places = List.of(query.getOrDefault("places", "").split(","));
                List<String> ids = List.of(query.getOrDefault("ids", "").split(","));
                for (JSONObject banner : list(array(account, "ads"))) {
                    if ((!query.containsKey("places") || places.contains(banner.getString("place")))
                            && (!query.containsKey("ids") || ids.contains(banner.getString("id")))) {
                        banners.put(banner);
                    }
                }
                return new JSONObject().put("banners", banners).put("parameters", account.optJSONObject("ads_parameters") == null
                        ? new JSONObject() : account.getJSONObject("ads_parameters"));
            case "/api/v1/ads/stat":
                String type = body.getString("type");
                if (!List.of("show", "click", "close").contains(type)) {
                    throw new Failure(400, "unknown action " + type);
                }
                if (!account.has("ads_statistic")) {
                    account.put("ads_statistic", new JSONObject());
                }
                JSONObject counts = account.getJSONObject("ads_statistic").optJSONObject(type) == null ? new JSONObject()
                        : account.getJSONObject("ads_statistic").getJSONObject(type);
                JSONArray urls = body.getJSONArray("urls");
                for (int i = 0; i < urls.length(); i++) {
                    counts.put(urls.getString(i), counts.optInt(urls.getString(i)) + 1);
                }
                account.getJSONObject("ads_statistic").put(type, counts);
                return new JSONObject().put("counted", urls.length());
            case "/api/v1/packages/installed":
                account.put("installed_packages", body.getJSONObject("packages"));
                return new JSONObject().put("checked", body.getJSONObject("packages").length());
            case "/api/v1/radar/events":
                if (!account.has("radar_events")) {
                    account.put("radar_events", new JSONArray());
                }
                for (int i = 0; i < body.getJSONArray("events").length(); i++) {
                    account.getJSONArray("radar_events").put(body.getJSONArray("events").getString(i));
                }
                return new JSONObject().put("received", body.getJSONArray("events").length());
            case "/api/v1/survey":
                JSONObject survey = survey(required(query, "id"));
                JSONArray answers = surveyAnswers(account, survey);
                JSONObject answered = new JSONObject(survey.toString()).put("answers", answers);
                return answers.length() == 0 ? answered
                        : answered.put("answered", answers.getJSONObject(answers.length() - 1).getLong("time"));
            case "/api/v1/survey/answer":
                surveyAnswers(account, survey(body.getString("survey"))).put(new JSONObject().put("step", body.getInt("step"))
                        .put("value", body.get("value")).put("time", System.currentTimeMillis() / 1000));
                return new JSONObject().put("ok", true);
            case "/api/v1/social_accounts":
                return socialAccounts(account);
            case "/api/v1/social_accounts/bind":
                if (!account.has("vk_id")) {
                    throw new Failure(400, "no VK ID");
                }
                String vkLogin = account.getString("vk_id") + "@vk";
                for (JSONObject other : mAccounts.values()) {
                    for (int i = 0; other.optJSONArray("social_accounts") != null && i < other.getJSONArray("social_accounts").length(); i++) {
                        if (other.getJSONArray("social_accounts").getString(i).equals(vkLogin)) {
                            throw new Failure(409, "the VK ID has an email");
                        }
                    }
                }
                if (!account.has("social_accounts")) {
                    account.put("social_accounts", new JSONArray());
                }
                account.getJSONArray("social_accounts").put(vkLogin);
                return socialAccounts(account);
            default:
                throw new Failure(404, "no such path " + path);
        }
    }

    private JSONObject survey(String id) throws Failure, JSONException {
        for (JSONObject survey : list(mSurveys)) {
            if (String.valueOf(survey.getLong("id")).equals(id)) {
                return survey;
            }
        }
        throw new Failure(404, "no survey " + id);
    }

    private static JSONArray surveyAnswers(JSONObject account, JSONObject survey) throws JSONException {
        if (!account.has("survey_answers")) {
            account.put("survey_answers", new JSONObject());
        }
        String id = String.valueOf(survey.getLong("id"));
        if (!account.getJSONObject("survey_answers").has(id)) {
            account.getJSONObject("survey_answers").put(id, new JSONArray());
        }
        return account.getJSONObject("survey_answers").getJSONArray(id);
    }

    private static JSONObject socialAccounts(JSONObject account) throws JSONException {
        JSONArray accounts = new JSONArray();
        JSONArray logins = array(account, "social_accounts");
        for (int i = 0; i < logins.length(); i++) {
            accounts.put(new JSONObject().put("login", logins.getString(i)));
        }
        return new JSONObject().put("accounts", accounts);
    }

    private static JSONObject listMessages(JSONObject account, long folder, int offset, int limit)
            throws JSONException {
        List<JSONObject> inFolder = inFolder(account, folder);
        return new JSONObject().put("folder", folder).put("total", inFolder.size())
                .put("messages", headers(inFolder, offset, limit));
    }

    private static JSONObject listThreads(JSONObject account, long folder, int offset, int limit) throws JSONException {
        Map<String, List<JSONObject>> threads = new LinkedHashMap<>();
        for (JSONObject message : inFolder(account, folder)) {
            threads.computeIfAbsent(thread(message), id -> new ArrayList<>()).add(message);
        }
        JSONArray page = new JSONArray();
        List<String> ids = new ArrayList<>(threads.keySet());
        for (int i = offset; i < Math.min(ids.size(), offset + limit); i++) {
            List<JSONObject> letters = threads.get(ids.get(i));
            JSONArray array = new JSONArray(letters);
            page.put(new JSONObject().put("id", ids.get(i)).put("folder", folder)
                    .put("subject", letters.get(letters.size() - 1).optString("subject"))
                    .put("date", letters.get(0).optLong("date")).put("messages", letters.size())
                    .put("unread", count(array, folder, true)));
        }
        return new JSONObject().put("folder", folder).put("total", ids.size()).put("threads", page);
    }

    /** The folder's letters, newest first. */
    private static List<JSONObject> inFolder(JSONObject account, long folder) throws JSONException {
        List<JSONObject> inFolder = new ArrayList<>();
        for (JSONObject message : list(account.getJSONArray("messages"))) {
            if (message.getLong("folder") == folder) {
                inFolder.add(message);
            }
        }
        inFolder.sort((a, b) -> Long.compare(b.optLong("date"), a.optLong("date")));
        return inFolder;
    }

    /** The object's array under the key, or an empty one where it has none. */
    private static JSONArray array(JSONObject object, String key) throws JSONException {
        return object.optJSONArray(key) == null ? new JSONArray() : object.getJSONArray(key);
    }

    /** The headers (letters without their body) of a page of the letters, sorted newest first. */
    private static JSONArray headers(List<JSONObject> letters, int offset, int limit) throws JSONException {
        letters.sort((a, b) -> Long.compare(b.optLong("date"), a.optLong("date")));
        JSONArray page = new JSONArray();
        for (int i = offset; i < Math.min(letters.size(), offset + limit); i++) {
            page.put(header(letters.get(i)));
        }
        return page;
    }

    private static JSONObject header(JSONObject letter) throws JSONException {
        JSONObject header = new JSONObject(letter.toString());
        header.remove("body");
        header.remove("attachments");
        return header;
    }

    /**
     * Writes the body's letter from the account into the given letter, which gets a new id if it has none.
     */
    private static JSONObject letter(JSONObject account, JSONObject letter, JSONObject body) throws JSONException {
        if (!letter.has("id")) {
            long max = 0;
            for (JSONObject message : list(account.getJSONArray("messages"))) {
                max = Math.max(max, Long.parseLong(message.getString("id")));
            }
            letter.put("id", String.valueOf(max + 1));
        }
        String text = body.optString("body");
        return letter.put("from", account.getString("login")).put("to", body.optString("to"))
                .put("cc", body.optString("cc")).put("subject", body.optString("subject"))
                .put("snippet", text.replaceAll("<[^>]*>", " ").trim()).put("body", text)
                .put("date", System.currentTimeMillis() / 1000).put("unread", false).put("flagged", false);
    }

    private static String thread(JSONObject message) throws JSONException {
        return message.optString("thread", message.getString("id"));
    }

    /** Letters in the folder (all folders when null), only the unread ones when asked. */
    private static int count(JSONArray messages, Long folder, boolean unread) throws JSONException {
        int count = 0;
        for (JSONObject message : list(messages)) {
            if ((folder == null || message.getLong("folder") == folder) && (!unread || message.getBoolean("unread"))) {
                count++;
            }
        }
        return count;
    }

    private static JSONObject set(JSONArray messages, JSONObject body, String key, Object value)
            throws Failure, JSONException {
        List<JSONObject> changed = messages(messages, body);
        for (JSONObject message : changed) {
            message.put(key, value);
        }
        return new JSONObject().put("changed", changed.size());
    }

    /** The letters that the body's "ids" name, all of them or a 404. */
    private static List<JSONObject> messages(JSONArray messages, JSONObject body) throws Failure, JSONException {
        List<JSONObject> found = new ArrayList<>();
        JSONArray ids = body.getJSONArray("ids");
        for (int i = 0; i < ids.length(); i++) {
            found.add(message(messages, ids.getString(i)));
        }
        return found;
    }

    private static JSONObject message(JSONArray messages, String id) throws Failure, JSONException {
        for (JSONObject message : list(messages)) {
            if (message.getString("id").equals(id)) {
                return message;
            }
        }
        throw new Failure(404, "no message " + id);
    }

    private static JSONObject attachment(JSONObject letter, String id) throws Failure, JSONException {
        for (String kind : new String[] {"attachments", "links"}) {
            JSONArray attachments = letter.optJSONArray(kind);
            for (JSONObject attachment : list(attachments == null ? new JSONArray() : attachments)) {
                if (attachment.getString("id").equals(id)) {
                    return attachment;
                }
            }
        }
        throw new Failure(404, "no attachment " + id);
    }

    private static long folder(JSONObject account, long id) throws Failure, JSONException {
        for (JSONObject folder : list(account.getJSONArray("folders"))) {
            if (folder.getLong("id") == id) {
                return id;
            }
        }
        throw new Failure(404, "no folder " + id);
    }

    private static JSONObject filter(JSONObject account, String id) throws Failure, JSONException {
        for (JSONObject filter : list(account.getJSONArray("filters"))) {
            if (filter.getString("id").equals(id)) {
                return filter;
            }
        }
        throw new Failure(404, "no filter " + id);
    }

    /** Copies the filter fields that the body gives; a folder must exist. */
    private static JSONObject update(JSONObject account, JSONObject filter, JSONObject body) throws Failure, JSONException {
        if (body.has("folder")) {
            folder(account, body.getLong("folder"));
        }
        for (String key : new String[] {"name", "from", "subject", "folder", "mark_read"}) {
            if (body.has(key)) {
                filter.put(key, body.get(key));
            }
        }
        return filter;
    }

    /** The text with each word outside tags that the glossary has put in its place. */
    private static String translate(String text, JSONObject words) {
        Matcher matcher = Pattern.compile("(<[^>]*>)|(\\p{L}+)").matcher(text);
        StringBuilder translated = new StringBuilder();
        while (matcher.find()) {
            String word = matcher.group(2) == null || words == null ? null : words.optString(matcher.group(2).toLowerCase(), null);
            matcher.appendReplacement(translated, Matcher.quoteReplacement(word == null ? matcher.group() : word));
        }
        return matcher.appendTail(translated).toString();
    }

    private static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    private static String required(Map<String, String> query, String name) {
        String value = query.get(name);
        if (value == null) {
            throw new IllegalArgumentException("missing " + name);
        }
        return value;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }
}
