package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Loads an attachment from its address (as AttachUrlCmd gives it) into the previews in the
 * cache, under the given name. The params are the address; the result is the file.
 */
public class FetchAttachPreviewCmd extends ServerCommand<String, File> {
    private final File file;

    public FetchAttachPreviewCmd(Context context, String url, String name) {
        super(context, url, "", null, null);
        this.file = new File(new File(context.getCacheDir(), "previews"), name);
    }

    @Override
    protected String getUrl() {
        return getParams();
    }

    @Override
    protected File onResponse(JSONObject answer) throws JSONException, IOException {
        Files.createDirectories(file.getParentFile().toPath());
        Files.write(file.toPath(), Base64.decode(answer.getString("data"), Base64.DEFAULT));
        return file;
    }
}
