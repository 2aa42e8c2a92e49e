/*
 * Runs the launcher's promo sheets end to end in Robolectric. Each test has start write an edited
 * copy of the mailbox and configuration JSON into a temporary folder, start MailServer over it and
 * sign in. The test then builds MailboxActivity and waits for a sheet fragment to appear by its
 * tag. It clicks buttons found by their text and reads the snackbar or survey WebView, then asks
 * the server over HTTP through call what it recorded. A second launch, after settle, checks that
 * the sheet is not offered again. start must run before call and tearDown, since both use server.
 */
package ru.pelraro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.pelraro.MailboxStart.awaitAnimated;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.my.mail.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import ru.pelraro.stubs.mailserver.MailServer;
import ru.pelraro.ui.MailboxActivity;

/**
 * The launcher's promo sheets, from the application's start against the mail server stand-in:
 * the VK ID bind promo and the CSAT survey.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoSheetJobsTest {
    /**
     * Set only by start; tearDown calls stop on it, so every test has to call start first.
     */
    private MailServer server;

    /**
     * Gives each test its own directory, so one test's edited mailbox.json and configuration.json
     * never reach another test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Starts the stand-in over the mailbox file edited by the edit, with the VK ID bind promo on or
     * off in its configuration, and signs in.
     */
    private void start(Edit edit, boolean vkidPromo) throws Exception {
        // Reads the shared template from the working directory; only the parsed copy is edited,
        // and the template file itself is left unchanged.
        final JSONObject mailbox = new JSONObject(Files.readString(Paths.get("stubs/mailserver/mailbox.json")));
        edit.apply(mailbox);
        // The edited copy goes into the temporary folder under the template's name, and the
        // configuration is written next to it.
        final Path file = folder.getRoot().toPath().resolve("mailbox.json");
        Files.writeString(file, mailbox.toString());
        final JSONObject configuration = new JSONObject(Files.readString(Paths.get("stubs/mailserver/configuration.json")));
        // put replaces the whole vkid_bind_email_promo object, so any other fields the template
        // had under that key are dropped and only enabled remains.
        configuration.getJSONObject("config").put("vkid_bind_email_promo", new JSONObject().put("enabled", vkidPromo));
        Files.writeString(file.resolveSibling("configuration.json"), configuration.toString());
        // The server must be running before signIn, which is handed its base URL.
        server = MailServer.start(file, 0);
        MailboxStart.signIn(RuntimeEnvironment.getApplication(), file, server.getBaseUrl());
    }

    /**
     * setup() takes the activity through create, start and resume, so its fragment manager can be
     * searched at once; each call builds a fresh activity.
     */
    private static MailboxActivity launch() {
        return Robolectric.buildActivity(MailboxActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theLauncherOffersTheVkIdBindPromoThatBindsTheEmailAndIsNotOfferedOnceBound() throws Exception {
        // Gives the first account the vk_id id100 while the promo is enabled in configuration.
        start(mailbox -> account(mailbox, 0).put("vk_id", "id100"), true);
        final MailboxActivity activity = launch();
        // Polls until the tagged fragment exists and has a view, because sheet returns null until
        // both are true.
        awaitAnimated(() -> sheet(activity, "VKIDBindPromo") != null);

        find(sheet(activity, "VKIDBindPromo").getView(), "Add the email to VK ID").performClick();
        awaitAnimated(() -> snackbar(sheet(activity, "VKIDBindPromo")) != null);
        assertEquals("The email is added to your VK ID", snackbar(sheet(activity, "VKIDBindPromo")));
        // The bound login is expected to be built from the vk_id: id100 gives id100@vk.
        assertEquals("id100@vk", call("social_accounts", null).getJSONArray("accounts").getJSONObject(0).getString("login"));

        // Launches a second activity in the same process; settle gives it about a second of looper
        // time, so a sheet shown by mistake would have appeared before the null check.
        final MailboxActivity again = launch();
        settle();
        assertNull(sheet(again, "VKIDBindPromo"));
    }

    @Test
    public void aRefusedBindShowsItsError() throws Exception {
        start(mailbox -> {
            account(mailbox, 0).put("vk_id", "id100");
            // The second account already has id100@vk bound under the same vk_id, so the bind for
            // the first account is expected to be refused.
            account(mailbox, 1).put("vk_id", "id100").put("social_accounts", new JSONArray().put("id100@vk"));
        }, true);
        final MailboxActivity activity = launch();
        awaitAnimated(() -> sheet(activity, "VKIDBindPromo") != null);

        find(sheet(activity, "VKIDBindPromo").getView(), "Add the email to VK ID").performClick();
        awaitAnimated(() -> snackbar(sheet(activity, "VKIDBindPromo")) != null);
        assertEquals("Your VK ID already has as many emails as it may", snackbar(sheet(activity, "VKIDBindPromo")));
        // After the refusal, nothing is bound for the login that call asks as.
        assertEquals(0, call("social_accounts", null).getJSONArray("accounts").length());
    }

    @Test
    public void withNoPromoTheSurveyShowsItsAnswerIsSentOnceAndItIsNotShownAgainBeforeItsInterval() throws Exception {
        // Adds one survey with id 1, with the promo off, so the survey sheet tagged PromoSheet is
        // the one shown.
        start(mailbox -> mailbox.put("surveys", new JSONArray()
                .put(new JSONObject().put("id", 1).put("question", "How do you like the mail?"))), false);
        final MailboxActivity activity = launch();
        // The sheet can exist before its rating buttons are filled in, so the wait also looks for
        // the 4★ button.
        awaitAnimated(() -> sheet(activity, "PromoSheet") != null && find(sheet(activity, "PromoSheet").getView(), "4★") != null);
        assertEquals("How do you like the mail?",
                ((TextView) sheet(activity, "PromoSheet").getView().findViewById(R.id.survey_question)).getText().toString());

        find(sheet(activity, "PromoSheet").getView(), "4★").performClick();
        final WebView web = sheet(activity, "PromoSheet").getView().findViewById(R.id.survey_web);
        assertEquals(View.VISIBLE, web.getVisibility());
        // The URL is passed as the failure message, so a mismatch shows it; survey=1, step=1 and
        // result=4 follow from the survey id and the clicked rating.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("survey=1&step=1&result=4"));
        // Waits until an answer reaches the server; settle then leaves time for a duplicate send
        // to arrive before the test checks that there is exactly one.
        awaitAnimated(() -> call("survey", "&id=1").optJSONArray("answers").length() > 0);
        settle();
        final JSONArray answers = call("survey", "&id=1").getJSONArray("answers");
        assertEquals(1, answers.length());
        assertEquals(4, answers.getJSONObject(0).getInt("value"));

        final MailboxActivity again = launch();
        settle();
        assertNull(sheet(again, "PromoSheet"));
    }

    /**
     * Lets start's callers edit the parsed mailbox in a lambda that may throw the checked org.json
     * exceptions.
     */
    private interface Edit {
        void apply(JSONObject mailbox) throws Exception;
    }

    private static JSONObject account(JSONObject mailbox, int index) throws Exception {
        return mailbox.getJSONArray("accounts").getJSONObject(index);
    }

    /**
     * Returns null both when no fragment has the tag and when it has no view yet, so any non-null
     * result can have getView() called on it.
     */
    private static Fragment sheet(MailboxActivity activity, String tag) {
        final Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return sheet == null || sheet.getView() == null ? null : sheet;
    }

    /**
     * The sheet must be non-null; returns null until a view with the snackbar_text id is inside
     * the sheet's view.
     */
    private static String snackbar(Fragment sheet) {
        final TextView text = sheet.getView().findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /**
     * Searches depth-first in child index order for the first TextView whose text equals the given
     * text exactly; Buttons match too, because Button extends TextView. Returns null when nothing
     * matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            final View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Alternates 25 ms of real sleep with 25 ms of main-looper time, 40 times, giving about one
     * second of each, so both background threads and posted main-thread work get to run.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
    }

    /**
     * Asks the stand-in as alice.
     */
    private JSONObject call(String path, String query) {
        // Any I/O or JSON failure becomes an AssertionError, so callers need not declare checked
        // exceptions; query is appended as given and so must begin with &.
        try {
            final HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + "api/v1/" + path
                    + "?login=alice@example.test&token=alice-token" + (query == null ? "" : query)).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
