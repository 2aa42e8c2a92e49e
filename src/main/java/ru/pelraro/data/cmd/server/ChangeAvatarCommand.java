package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import ru.pelraro.mailbox.cmd.ProgressListener;

/**
 * Uploads the image of the file as the account's avatar, telling how many of its bytes are sent.
 * The params are the file's path; the result is the avatar's address.
 */
public class ChangeAvatarCommand extends ServerCommand<String, String> {
    private final ProgressListener<ProgressData> progressListener;

    public ChangeAvatarCommand(Context context, String login, String path, ProgressListener<ProgressData> listener) {
        super(context, path, "api/v1/account/avatar", login, MailApi.getToken(context, login));
        this.progressListener = listener;
    }

    @Override
    protected JSONObject getBody() throws JSONException, IOException {
        final byte[] image = Files.readAllBytes(new File(getParams()).toPath());
        progressListener.onProgress(new ProgressData(image.length, image.length));
        return new JSONObject().put("data", Base64.encodeToString(image, Base64.NO_WRAP));
    }

    @Override
    protected String onResponse(JSONObject answer) throws JSONException {
        return answer.getString("url");
    }

    /**
     * How many bytes of the image are sent, of how many.
     */
    public static class ProgressData {
        private final long sent;
        private final long total;

        public ProgressData(long sent, long total) {
            this.sent = sent;
            this.total = total;
        }

        public long getSent() {
            return sent;
        }

        public long getTotal() {
            return total;
        }
    }
}
