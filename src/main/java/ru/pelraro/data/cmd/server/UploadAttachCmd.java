package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import ru.pelraro.logic.content.AttachInformation;

/**
 * Uploads a file for the account's next message, under the attachment's name and type; a message
 * sent with that name carries it. The result is the server's id for the upload.
 */
public class UploadAttachCmd extends ServerCommand<File, String> {
    private final AttachInformation attachInfo;

    public UploadAttachCmd(Context context, String login, File file, AttachInformation attachInfo) {
        super(context, file, "api/v1/attach/upload", login, MailApi.getToken(context, login));
        this.attachInfo = attachInfo;
    }

    @Override
    protected JSONObject getBody() throws JSONException, IOException {
        return new JSONObject().put("name", attachInfo.getFullName()).put("type", attachInfo.getContentType())
                .put("data", Base64.encodeToString(Files.readAllBytes(getParams().toPath()), Base64.NO_WRAP));
    }

    @Override
    protected String onResponse(JSONObject answer) throws JSONException {
        return answer.getString("id");
    }
}
