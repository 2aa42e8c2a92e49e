/*
 * Before each test, starts MailServer from mailbox.json on a free port, and stops it afterwards.
 * In between, the server is driven over HttpURLConnection the way a client would drive it. The
 * server keeps every change in memory, so each test starts from the freshly loaded file. The tests
 * rely on that file's data for alice: message ids, folder ids, inbox counts and a single existing
 * filter. get and post both go through read, which asserts 200 before parsing, so an error status
 * fails the test there; wrongTokenGets401 reads the status itself instead.
 */
package ru.pelraro.stubs.mailserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

/** The protocol that the client's server commands use, through real HTTP. */
public class MailServerTest {

    /**
     * Every call authenticates with this prefix; '@' is sent as %40 and decoded back by the
     * server.
     */
    private static final String ALICE = "login=alice%40example.test&token=alice-token";

    private MailServer mServer;

    @Before
    public void setUp() throws Exception {
        // The path is relative to the working directory, and port 0 picks a free port.
        mServer = MailServer.start(Paths.get("stubs/mailserver/mailbox.json"), 0);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void markedReadIsListedReadAndUnreadCountDrops() throws Exception {
        // The data file gives the inbox 2 unread letters; marking 1001 as read leaves 1.
        assertEquals(2, inbox(get("api/v1/folders?" + ALICE)).getInt("unread"));
        post("api/v1/messages/status?" + ALICE, "{\"ids\": [\"1001\"], \"unread\": false}");
        assertEquals(1, inbox(get("api/v1/folders?" + ALICE)).getInt("unread"));
        JSONArray inbox = get("api/v1/messages?folder=0&" + ALICE).getJSONArray("messages");
        // Letters come newest first, so index 2 is the oldest of the three inbox letters, 1001.
        assertEquals("1001", inbox.getJSONObject(2).getString("id"));
        assertFalse(inbox.getJSONObject(2).getBoolean("unread"));
    }

    @Test
    public void movedMessageIsInTheOtherFolder() throws Exception {
        post("api/v1/messages/move?" + ALICE, "{\"ids\": [\"1002\"], \"folder\": 500010}");
        JSONArray archive = get("api/v1/messages?folder=500010&" + ALICE).getJSONArray("messages");
        assertEquals(1, archive.length());
        assertEquals("1002", archive.getJSONObject(0).getString("id"));
        // The inbox held three letters, and moving 1002 out leaves 2.
        assertEquals(2, get("api/v1/messages?folder=0&" + ALICE).getInt("total"));
    }

    @Test
    public void createdFilterIsListed() throws Exception {
        // The new filter's id is the highest existing id plus one, so it is listed after the one
        // filter from the file.
        JSONObject created = post("api/v1/filters/create?" + ALICE,
                "{\"name\": \"Carol\", \"from\": \"carol@example.test\", \"folder\": 500010}").getJSONObject("filter");
        JSONArray filters = get("api/v1/filters?" + ALICE).getJSONArray("filters");
        assertEquals(2, filters.length());
        assertEquals(created.getString("id"), filters.getJSONObject(1).getString("id"));
        assertEquals("carol@example.test", filters.getJSONObject(1).getString("from"));
    }

    @Test
    public void wrongTokenGets401() throws Exception {
        // read() is not used here because it would assert 200.
        HttpURLConnection connection = (HttpURLConnection) new URL(mServer.getBaseUrl()
                + "api/v1/folders?login=alice%40example.test&token=bob-token").openConnection();
        assertEquals(401, connection.getResponseCode());
    }

    private static JSONObject inbox(JSONObject folders) throws Exception {
        // Takes the first folder listed, which the data file gives as the inbox.
        return folders.getJSONArray("folders").getJSONObject(0);
    }

    private JSONObject get(String path) throws Exception {
        return read((HttpURLConnection) new URL(mServer.getBaseUrl() + path).openConnection());
    }

    private JSONObject post(String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(mServer.getBaseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        // setDoOutput lets the body be written; getOutputStream then sends it with the POST.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return read(connection);
    }

    private static JSONObject read(HttpURLConnection connection) throws Exception {
        // getResponseCode sends the request; any other status fails here before the body is
        // parsed.
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
