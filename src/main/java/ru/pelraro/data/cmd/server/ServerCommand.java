package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.PreferenceHostProvider;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * A request to the mail API host: GET {host}/{path}?login&token&{query}, or POST with the
 * command's JSON body. The answer's JSON object becomes CommandStatus.OK holding what onResponse
 * makes of it; an HTTP error becomes CommandStatus.ERROR holding its code, and a request that got
 * no readable answer CommandStatus.ERROR with no data.
 */
@LogConfig(logTag = "ServerCommand")
public abstract class ServerCommand<P, R> extends Command<P, CommandStatus<?>> {

    private static final Log LOG = Log.getLog(ServerCommand.class);

    private final Context context;
    private final String path;
    @Nullable
    private final String login;
    @Nullable
    private final String token;

    /**
     * A null login sends neither login nor token.
     */
    protected ServerCommand(Context context, P params, String path, @Nullable String login, @Nullable String token) {
        super(params);
        this.context = context;
        this.path = path;
        this.login = login;
        this.token = token;
    }

    protected Context getContext() {
        return context;
    }

    /**
     * Query parameters beside login and token.
     */
    protected Map<String, String> getQueryParams() {
        return Collections.emptyMap();
    }

    /**
     * A command with a body is sent as POST.
     */
    @Nullable
    protected JSONObject getBody() throws JSONException, IOException {
        return null;
    }

    protected abstract R onResponse(JSONObject answer) throws JSONException, IOException;

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor(ExecutorSelector.NETWORK);
    }

    /**
     * The address of a request to the mail API host for the account; a null login adds neither
     * login nor token.
     */
    static Uri.Builder url(Context context, String path, @Nullable String login, @Nullable String token) {
        // The type parameter R hides the resource class, hence its full name.
        final Uri.Builder builder = new PreferenceHostProvider(context, "new_mail_api",
                com.my.mail.R.string.new_mail_api_default_scheme, com.my.mail.R.string.new_mail_api_default_host)
                .getUrlBuilder()
                .appendEncodedPath(path);
        if (login != null) {
            builder.appendQueryParameter("login", login).appendQueryParameter("token", token);
        }
        return builder;
    }

    /**
     * The account's token; none without an account.
     */
    @Nullable
    protected static String getToken(Context context, @Nullable String login) {
        return login == null ? null : MailApi.getToken(context, login);
    }

    /**
     * The path on the host with login, token and the query parameters.
     */
    protected String getUrl() {
        final Uri.Builder builder = url(context, path, login, token);
        for (Map.Entry<String, String> param : getQueryParams().entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        final String url = getUrl();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            final JSONObject body = getBody();
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            final int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                LOG.w("Request " + path + " failed", "HTTP " + code);
                return new CommandStatus.ERROR<>(code);
            }
            return new CommandStatus.OK<>(onResponse(new JSONObject(read(connection.getInputStream()))));
        } catch (IOException | JSONException e) {
            LOG.e("Request " + path + " got no answer", e);
            return new CommandStatus.ERROR<>();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[8192];
            for (int count; (count = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        }
    }
}
