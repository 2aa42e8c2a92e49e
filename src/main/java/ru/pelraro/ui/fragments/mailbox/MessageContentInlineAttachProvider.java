/*
 * For a body URL that begins with "cid:" in any case, the rest of the URL is matched exactly
 * against each attachment's part id. On a match, the data manager gives a download address for the
 * attachment's generated id, which is waited on synchronously. The address is fetched over HTTP,
 * the response is parsed as JSON, and its data field is Base64-decoded. The bytes are then served
 * with the attachment's content type. Any failure on the way is logged and yields null, as does a
 * URL with no match.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.util.Base64;
import android.webkit.WebResourceResponse;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutionException;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.log.Log;

/**
 * Answers the body's "cid:" addresses with the letter's own files: the file whose part id the
 * address names is loaded from the server. Other addresses, and files the letter lacks, get none.
 */
public class MessageContentInlineAttachProvider {

    private static final Log LOG = Log.getLog(MessageContentInlineAttachProvider.class);
    private static final String CID = "cid:";

    private final MailMessageContent content;

    public MessageContentInlineAttachProvider(MailMessageContent content) {
        this.content = content;
    }

    /**
     * Runs on the web view's loading thread: it waits for the file.
     */
    @Nullable
    public WebResourceResponse getResponse(Context context, String url) {
        final Attach attach = findAttach(url);
        if (attach == null) {
            return null;
        }
        try {
            final String address = CommonDataManager.from(context).getAttachUrl(attach.getGeneratedId())
                    .getFuture().getOrThrow();
            final HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            try (InputStream in = connection.getInputStream()) {
                final JSONObject answer = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
                final byte[] data = Base64.decode(answer.getString("data"), Base64.DEFAULT);
                // The whole file is held in memory, since readAll collects the full response
                // before it is decoded.
                return new WebResourceResponse(attach.getContentType(), null, new ByteArrayInputStream(data));
            } finally {
                // Disconnecting in finally releases the connection whether parsing succeeded or
                // threw.
                connection.disconnect();
            }
        } catch (AccessibilityException | InterruptedException | ExecutionException | IOException | JSONException e) {
            LOG.e("Unable to load the inline file " + url, e);
            return null;
        }
    }

    @Nullable
    private Attach findAttach(String url) {
        if (url == null || !url.regionMatches(true, 0, CID, 0, CID.length())) {
            return null;
        }
        // For example, "cid:img1" gives the part id "img1"; the prefix check ignores case, but the
        // part id must match exactly.
        final String partId = url.substring(CID.length());
        for (Attach attach : content.getAttachList()) {
            if (partId.equals(attach.getPartId())) {
                return attach;
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[8192];
        // Copies in 8 KB chunks until read returns -1 at the end of the stream.
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
