package ru.pelraro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.pelraro.MailboxStart.awaitAnimated;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.provider.CalendarContract;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.stubs.mailserver.MailServer;
import ru.pelraro.ui.MailboxActivity;
import ru.pelraro.ui.readmail.ReadActivity;

/**
 * The mail view's jobs, from the launcher's list against the mail server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MailViewJobsTest {
    private MailServer server;
    private MailboxActivity launcher;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private void start() throws Exception {
        start(new JSONObject());
    }

    /**
     * Starts with these settings added to the stand-in's configuration.
     */
    private void start(JSONObject settings) throws Exception {
        final Path mailbox = folder.getRoot().toPath().resolve("mailbox.json");
        Files.copy(Paths.get("stubs/mailserver/mailbox.json"), mailbox);
        final JSONObject configuration = new JSONObject(Files.readString(Paths.get("stubs/mailserver/configuration.json")));
        for (String key : settings.keySet()) {
            configuration.getJSONObject("config").put(key, settings.get(key));
        }
        Files.writeString(mailbox.resolveSibling("configuration.json"), configuration.toString());
        server = MailServer.start(mailbox, 0);
        final Application app = RuntimeEnvironment.getApplication();
        MailboxStart.signIn(app, mailbox, server.getBaseUrl());
        launcher = Robolectric.buildActivity(MailboxActivity.class).setup().get();
        final CommonDataManager dataManager = CommonDataManager.from(app);
        awaitAnimated(() -> dataManager.getMailCache().getFolderCache().getAll().size() > 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Picks the list's row of that text and opens the letter it starts.
     */
    private ReadActivity open(String row) throws Exception {
        final RecyclerView list = launcher.findViewById(R.id.mail_list);
        awaitAnimated(() -> find(list, row) != null);
        find(list, row).performClick();
        awaitAnimated(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(ReadActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aLetterPickedInTheListShowsItsHeaderAddressesAndBody() throws Exception {
        start();
        final ReadActivity read = open("Lunch on Friday (1)");
        final TextView subject = read.findViewById(R.id.mailbox_mailmessage_content_theme);
        awaitAnimated(() -> subject != null && "Lunch on Friday".contentEquals(subject.getText())
                && loaded(read) != null && loaded(read).contains("Shall we meet at noon?"));
        assertTrue(texts(read.findViewById(R.id.from_addr_block)).contains("bob@example.test"));
        assertTrue(texts(read.findViewById(R.id.to_addr_block)).contains("alice@example.test"));
    }

    @Test
    public void theSenderIsMutedFromTheMenu() throws Exception {
        openAndPick("{\"important_letter_reminder\": {\"enabled\": true}}", R.id.toolbar_mailview_action_mute);
        awaitAnimated(() -> "No more notifications of letters from bob@example.test".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[\"bob@example.test\"]", get("user", "").getJSONArray("muted").toString());
    }

    @Test
    public void aLinkOrAnAddressPressedLongInTheBodyIsCopied() throws Exception {
        start();
        final ReadActivity read = openLoaded("Lunch on Friday (1)", "Shall we meet at noon?");
        final ClipboardManager clipboard = (ClipboardManager) read.getSystemService(Context.CLIPBOARD_SERVICE);
        ListView items = pressLong(read, WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://example.test/menu");
        assertEquals("[Open link\n, Copy link\n, Share link\n]", "[" + texts(items.getChildAt(0)) + ", "
                + texts(items.getChildAt(1)) + ", " + texts(items.getChildAt(2)) + "]");
        shadowOf(items).performItemClick(1);
        awaitAnimated(() -> clipboard.hasPrimaryClip()
                && "https://example.test/menu".contentEquals(clipboard.getPrimaryClip().getItemAt(0).getText()));
        items = pressLong(read, WebView.HitTestResult.EMAIL_TYPE, "carol@example.test");
        assertEquals("Copy address\n", texts(items.getChildAt(0)));
        shadowOf(items).performItemClick(0);
        awaitAnimated(() -> "carol@example.test".contentEquals(clipboard.getPrimaryClip().getItemAt(0).getText()));
    }

    /**
     * Presses the letter's body long where the hit is of the type and extra; gives the menu's items.
     */
    private static ListView pressLong(ReadActivity read, int type, String extra) throws Exception {
        final WebView body = findWebView(read.findViewById(R.id.mailbox_mailmessage_content_view));
        shadowOf(body).setHitTestResult(ShadowWebView.createHitTestResult(type, extra));
        body.showContextMenu();
        return dialog().getListView();
    }

    @Test
    @Config(qualifiers = "de")
    public void theLetterIsTranslatedFromTheMenu() throws Exception {
        final ReadActivity read = openAndPick("{\"enable_translate_letter\": true}", R.id.toolbar_mailview_action_translate_letter);
        awaitAnimated(() -> loaded(read).contains("<p>sollen wir treffen um Mittag?</p><p>Bob</p>"));
    }

    @Test
    @Config(qualifiers = "de")
    public void anEnglishLetterIsTranslatedOnItsOwnForAGermanReader() throws Exception {
        start(new JSONObject("{\"enable_translate_letter\": true, \"enable_autodetect_translate_letter\": true}"));
        openLoaded("Lunch on Friday (1)", "sollen wir treffen um Mittag?");
    }

    @Test
    public void aReminderPickedFromTheMenuIsKeptAndNoOtherOffered() throws Exception {
        final ReadActivity read = openAndPick("{\"important_letter_reminder\": {\"enabled\": true}}", R.id.toolbar_mailview_action_remind);
        final AlertDialog picker = dialog();
        final ViewGroup pickers = (ViewGroup) ((ViewGroup) picker.findViewById(R.id.custom)).getChildAt(0);
        ((DatePicker) pickers.getChildAt(0)).updateDate(2030, Calendar.MARCH, 4);
        ((TimePicker) pickers.getChildAt(1)).setHour(9);
        ((TimePicker) pickers.getChildAt(1)).setMinute(30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final long time = new GregorianCalendar(2030, Calendar.MARCH, 4, 9, 30).getTimeInMillis();
        awaitAnimated(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("You will be reminded of the letter on " + DateUtils.formatDateTime(read, time,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME), ShadowToast.getTextOfLatestToast());
        assertEquals(time / 1000, get("message", "&id=1001").getLong("reminder"));
        final Menu menu = ((Toolbar) read.findViewById(R.id.toolbar)).getMenu();
        awaitAnimated(() -> !menu.findItem(R.id.toolbar_mailview_action_remind).isVisible());
    }

    @Test
    public void theLettersCategoryIsChangedFromTheMenu() throws Exception {
        openAndPick("{\"important_letter_reminder\": {\"enabled\": true}}", R.id.toolbar_mailview_action_change_cat);
        final ListView items = dialog().getListView();
        assertEquals("Orders\n", texts(items.getChildAt(1)));
        shadowOf(items).performItemClick(1);
        awaitAnimated(() -> "Orders".equals(get("message", "&id=1001").optString("transaction")));
    }

    @Test
    public void labelsPickedFromTheMenuAreKeptAndShownInTheHeader() throws Exception {
        final ReadActivity read = openAndPick("{\"colored_tags_config\": {\"enabled\": true}}", R.id.toolbar_mailview_action_add_colored_tag);
        final AlertDialog labels = dialog();
        shadowOf(labels.getListView()).performItemClick(0);
        shadowOf(labels.getListView()).performItemClick(3);
        labels.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitAnimated(() -> "[1,4]".equals(String.valueOf(get("message", "&id=1001").optJSONArray("labels"))));
        assertTrue(texts(read.findViewById(R.id.mailbox_mailmessage_content_view)).contains("Red, Blue\n"));
    }

    @Test
    @Config(shadows = {PrintService.class, LoadingWebView.class})
    public void theLetterIsPrintedAndSavedAsPdfThroughThePrintService() throws Exception {
        final ReadActivity read = openAndPick("{}", R.id.toolbar_mailview_action_print);
        awaitAnimated(() -> PrintService.jobs.containsKey("Lunch on Friday"));
        assertTrue(LoadingWebView.pages.get(PrintService.jobs.remove("Lunch on Friday")).contains("Shall we meet at noon?"));
        pick(read, R.id.toolbar_mailview_action_save_as_pdf);
        awaitAnimated(() -> PrintService.jobs.containsKey("Lunch on Friday"));
    }

    /**
     * The print service, which Robolectric does not run: keeps the jobs asked of it by name.
     */
    @Implements(PrintManager.class)
    public static class PrintService {
        static final Map<String, PrintDocumentAdapter> jobs = new HashMap<>();

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter document, PrintAttributes attributes) {
            jobs.put(name, document);
            return null;
        }
    }

    /**
     * A web view whose page is loaded at once, as Robolectric loads none, and whose print document
     * is known by the page it prints.
     */
    @Implements(WebView.class)
    public static class LoadingWebView extends ShadowWebView {
        static final Map<PrintDocumentAdapter, String> pages = new HashMap<>();

        @Implementation
        @Override
        protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            performSuccessfulPageLoadClientCallbacks();
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }

        @Implementation
        protected PrintDocumentAdapter createPrintDocumentAdapter(String name) {
            final PrintDocumentAdapter document = new PrintDocumentAdapter() {
                @Override
                public void onLayout(PrintAttributes old, PrintAttributes now, CancellationSignal signal,
                        LayoutResultCallback callback, Bundle extras) {
                }

                @Override
                public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal signal,
                        WriteResultCallback callback) {
                }
            };
            pages.put(document, getLastLoadDataWithBaseURL().data);
            return document;
        }
    }

    @Test
    public void anEventOfTheLetterIsOpenedInTheCalendar() throws Exception {
        final ReadActivity read = openAndPick("{\"important_letter_reminder\": {\"enabled\": true}}", R.id.toolbar_mailview_action_create_event);
        final Intent event = shadowOf(read).getNextStartedActivity();
        assertEquals(CalendarContract.Events.CONTENT_URI, event.getData());
        assertEquals("Lunch on Friday", event.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals("Shall we meet at noon?\nBob", event.getStringExtra(CalendarContract.Events.DESCRIPTION));
    }

    /**
     * Starts with the settings added to the configuration, opens the lunch letter and picks the item of its menu.
     */
    private ReadActivity openAndPick(String settings, int item) throws Exception {
        start(new JSONObject(settings));
        final ReadActivity read = openLoaded("Lunch on Friday (1)", "Shall we meet at noon?");
        pick(read, item);
        return read;
    }

    private static AlertDialog dialog() throws Exception {
        awaitAnimated(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private ReadActivity openLoaded(String row, String text) throws Exception {
        final ReadActivity read = open(row);
        awaitAnimated(() -> loaded(read) != null && loaded(read).contains(text));
        return read;
    }

    /**
     * Picks the item of the letter's menu, which must be shown.
     */
    private static void pick(ReadActivity read, int item) throws Exception {
        final Menu menu = ((Toolbar) read.findViewById(R.id.toolbar)).getMenu();
        awaitAnimated(() -> menu.findItem(item) != null && menu.findItem(item).isVisible());
        menu.performIdentifierAction(item, 0);
    }

    /**
     * What the stand-in answers to alice's request of the path.
     */
    private JSONObject get(String path, String query) {
        try (InputStream in = new URL(server.getBaseUrl() + "api/v1/" + path + "?login=alice@example.test&token=alice-token"
                + query).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String loaded(ReadActivity read) {
        final WebView webView = findWebView(read.findViewById(R.id.mailbox_mailmessage_content_view));
        final ShadowWebView.LoadDataWithBaseURL data = webView == null ? null : shadowOf(webView).getLastLoadDataWithBaseURL();
        return data == null ? null : data.data;
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        final StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    private static View find(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            final View row = list.getChildAt(i);
            if (row instanceof TextView && text.contentEquals(((TextView) row).getText())) {
                return row;
            }
        }
        return null;
    }
}
