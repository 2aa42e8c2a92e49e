/*
 * Runs a ServerCommand subclass against a loopback HTTP server that sends each request back as
 * JSON, after the host preferences have been pointed at that server. startServer binds a fresh
 * port before each test and stopServer releases it afterwards. The test reads that port through
 * server.getAddress(), so it depends on this order. The echo's status depends only on the raw
 * query, which means the command's query layout alone decides between 200 and 401.
 */
package ru.pelraro.data.cmd.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import com.my.mail.R;
import ru.pelraro.arbiter.SynchronousExecutorSelector;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.PreferenceHostProvider;

@RunWith(RobolectricTestRunner.class)
public class ServerCommandTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;

    /** Echoes the request; any token but "t" gets 401. */
    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick any free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            // The match requires "&" after the token, so the token must be followed by another
            // parameter. For example, "login=user%40example.test&token=t&folder=0" contains
            // "token=t&" and gets 200, while "token=wrong&" gets 401.
            int code = query.contains("token=t&") ? 200 : 401;
            byte[] answer = new JSONObject(Map.of("method", exchange.getRequestMethod(),
                    "path", exchange.getRequestURI().getPath(), "query", query,
                    "body", new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)))
                    .toString().getBytes(StandardCharsets.UTF_8);
            // The byte length is known in advance, so the answer goes out with a fixed
            // Content-Length rather than chunked.
            exchange.sendResponseHeaders(code, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Sends "1001" as its params, to the path api/v1/messages/flag, with a fixed login and the
     * token given to the constructor; onResponse hands the echoed JSON back unchanged.
     */
    private static class EchoCommand extends ServerCommand<String, JSONObject> {
        EchoCommand(Context context, String token) {
            super(context, "1001", "api/v1/messages/flag", "user@example.test", token);
        }

        @Override
        protected Map<String, String> getQueryParams() {
            return Collections.singletonMap("folder", "0");
        }

        @Override
        protected JSONObject getBody() throws JSONException {
            return new JSONObject().put("ids", getParams());
        }

        @Override
        protected JSONObject onResponse(JSONObject answer) {
            return answer;
        }
    }

    @Test
    public void requestGoesToThePreferredHostAndAnswersJsonOr401() throws Exception {
        PreferenceHostProvider host = new PreferenceHostProvider(context, "new_mail_api",
                R.string.new_mail_api_default_scheme, R.string.new_mail_api_default_host);
        // Before any preference is written, the provider builds its URL from the default scheme
        // and host string resources.
        assertEquals("https://mail-api.example", host.getUrlBuilder().build().toString());
        // commit writes synchronously, so the scheme and host are stored before the command builds
        // its URL.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("new_mail_api_scheme", "http")
                .putString("new_mail_api_host", "127.0.0.1:" + server.getAddress().getPort()).commit();

        CommandStatus<?> ok = new EchoCommand(context, "t").execute(new SynchronousExecutorSelector()).getOrThrow();
        assertTrue(ok instanceof CommandStatus.OK);
        JSONObject echo = (JSONObject) ok.getData();
        assertEquals("POST", echo.getString("method"));
        assertEquals("/api/v1/messages/flag", echo.getString("path"));
        // The '@' of the login is percent-encoded as %40, and login and token come before the
        // folder parameter from getQueryParams.
        assertEquals("login=user%40example.test&token=t&folder=0", echo.getString("query"));
        // getParams() is the string "1001", so the body holds it under "ids" as a string rather
        // than an array.
        assertEquals("{\"ids\":\"1001\"}", echo.getString("body"));

        // With any other token the echo answers 401, and the command reports an ERROR status whose
        // data is that HTTP code.
        CommandStatus<?> denied = new EchoCommand(context, "wrong").execute(new SynchronousExecutorSelector()).getOrThrow();
        assertTrue(denied instanceof CommandStatus.ERROR);
        assertEquals(401, denied.getData());
    }
}
