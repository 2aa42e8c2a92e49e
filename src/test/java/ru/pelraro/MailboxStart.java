package ru.pelraro;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.my.mail.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.stubs.mailserver.MailServer;
import ru.pelraro.ui.MailboxActivity;
import ru.pelraro.ui.readmail.ReadActivity;
import ru.pelraro.utils.Locator;

/**
 * The start: runs the application from its manifest under Robolectric against the mail server
 * stand-in serving the mailbox file of -Dmailbox, with that file's accounts signed in, opens the
 * launcher activity, saves a screenshot of its mail list (and a promo sheet over it) to target/mailbox.png, opens its
 * folders drawer and prints its view tree and the sheet's; with -Dopen=ROW it opens the letter of that row instead
 * (see openLetter), and with -Dpick="STEP|STEP..." picks each step in turn from the letter's menu or the dialog then
 * shown (see pick).
 * Run: mvn -q test -Dtest=MailboxStart -Dsurefire.failIfNoSpecifiedTests=false -Dmailbox=FILE [-Dopen=ROW [-Dpages=N] [-Dpick=STEPS]]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MailboxStart {

    @Test
    public void start() throws Exception {
        final Path mailbox = Paths.get(System.getProperty("mailbox", "stubs/mailserver/mailbox.json"));
        final MailServer server = MailServer.start(mailbox, 0);
        try {
            final Context context = RuntimeEnvironment.getApplication();
            online(context);
            signIn(context, mailbox, server.getBaseUrl());
            final Activity activity = Robolectric.buildActivity(MailboxActivity.class).setup().get();
            final RecyclerView list = activity.findViewById(R.id.mail_list);
            for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            settle();
            screenshot(activity.getWindow().getDecorView(), "target/mailbox.png");
            if (System.getProperty("open") != null) {
                openLetter(activity, list, System.getProperty("open"), mailbox, server.getBaseUrl());
                return;
            }
            activity.findViewById(R.id.folders_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            print(activity.getWindow().getDecorView(), "");
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    print(dialog.getWindow().getDecorView(), "");
                }
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Opens the letter of the list's row of that text, pages on by -Dpages letters, saves a screenshot
     * of the read screen to target/letter.png and prints its view tree and its menu's items.
     */
    private static void openLetter(Activity launcher, RecyclerView list, String row, Path mailbox, String baseUrl)
            throws Exception {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof TextView && row.contentEquals(((TextView) list.getChildAt(i)).getText())) {
                list.getChildAt(i).performClick();
            }
        }
        settle();
        final ReadActivity read = Robolectric.buildActivity(ReadActivity.class, shadowOf(launcher).getNextStartedActivity())
                .setup().get();
        settle();
        final ViewPager2 pager = read.findViewById(R.id.read_mails_pager);
        pager.setCurrentItem(pager.getCurrentItem() + Integer.getInteger("pages", 0));
        settle();
        screenshot(read.getWindow().getDecorView(), "target/letter.png");
        print(read.getWindow().getDecorView(), "");
        final Menu menu = ((Toolbar) read.findViewById(R.id.toolbar)).getMenu();
        final StringBuilder items = new StringBuilder("Menu:");
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                items.append(" [").append(menu.getItem(i).getTitle()).append(']');
            }
        }
        System.out.println(items);
        if (System.getProperty("pick") != null) {
            final String id = read.getCurrentMailViewFragment().getMailMessageId();
            for (String step : System.getProperty("pick").split("\\|")) {
                pick(read, menu, step);
            }
            final JSONObject account = new JSONObject(Files.readString(mailbox)).getJSONArray("accounts").getJSONObject(0);
            try (InputStream in = new URL(baseUrl + "api/v1/message?login=" + account.getString("login") + "&token="
                    + account.getString("token") + "&id=" + id).openStream()) {
                System.out.println("Server holds: " + new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (IOException e) {
                System.out.println("Server holds no letter " + id + ": " + e);
            }
        }
    }

    /**
     * Picks the step: an item or a button of the dialog shown, else the letter's menu item of that title,
     * opening the overflow menu first (screenshot target/menu.png), else the letter's view of that id name (a header
 * button) or the screen's view of that text (a snackbar's action); prints what shows after it.
     */
    private static void pick(ReadActivity read, Menu menu, String step) throws Exception {
        final Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            final ListView items = ((AlertDialog) dialog).getListView();
            for (int i = 0; items != null && i < items.getCount(); i++) {
                final View row = items.getChildAt(i - items.getFirstVisiblePosition());
                if (step.contentEquals(String.valueOf(items.getItemAtPosition(i))) || row != null && texts(row).equals("[" + step + "]")) {
                    shadowOf(items).performItemClick(i);
                }
            }
            for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
                final Button button = ((AlertDialog) dialog).getButton(which);
                if (button != null && step.contentEquals(button.getText())) {
                    button.performClick();
                }
            }
        } else {
            final Toolbar toolbar = read.findViewById(R.id.toolbar);
            toolbar.showOverflowMenu();
            settle();
            final Bitmap bitmap = Bitmap.createBitmap(read.getWindow().getDecorView().getWidth(),
                    read.getWindow().getDecorView().getHeight(), Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
                final View root = WindowManagerGlobal.getInstance().getRootView(name);
                final int[] at = new int[2];
                root.getLocationOnScreen(at);
                canvas.translate(at[0], at[1]);
                root.draw(canvas);
                canvas.translate(-at[0], -at[1]);
            }
            try (FileOutputStream out = new FileOutputStream("target/menu.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            toolbar.hideOverflowMenu();
            boolean picked = false;
            for (int i = 0; i < menu.size(); i++) {
                if (step.contentEquals(menu.getItem(i).getTitle())) {
                    picked = menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
                }
            }
            final int id = read.getResources().getIdentifier(step, "id", read.getPackageName());
            final View view = picked ? null : id != 0 ? read.getCurrentMailViewFragment().getView()
                    .findViewById(id) : withText(read.getWindow().getDecorView(), step);
            if (view != null) {
                view.performClick();
            } else if (!picked) {
                System.out.println("No step " + step);
            }
        }
        settle();
        final Dialog shown = ShadowDialog.getLatestDialog();
        System.out.println("Picked " + step + ": toast " + ShadowToast.getTextOfLatestToast() + "; dialog "
                + (shown != null && shown.isShowing() ? texts(shown.getWindow().getDecorView()) : "none"));
    }

    private static View withText(View view, String text) {
        View found = view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = withText(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return "[" + ((TextView) view).getText() + "]";
        }
        final StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Points the mail API setting at the stand-in and adds the file's accounts as a sign-in would,
     * the token as the account's password and its access token; then asks for the configuration from there.
     */
    static void signIn(Context context, Path mailbox, String baseUrl) throws Exception {
        final URI uri = URI.create(baseUrl);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("new_mail_api_scheme", uri.getScheme())
                .putString("new_mail_api_host", uri.getHost() + ":" + uri.getPort()).commit();
        final JSONArray accounts = new JSONObject(Files.readString(mailbox)).getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            final JSONObject account = accounts.getJSONObject(i);
            final Account added = new Account(account.getString("login"), "com.my.mail");
            AccountManager.get(context).addAccountExplicitly(added, account.getString("token"), null);
            AccountManager.get(context).setAuthToken(added, "ru.pelraro.oauth2.access", account.getString("token"));
        }
        Locator.locate(context, InitConfigurationRepoManager.class).loadActualConfiguration();
    }

    /**
     * Makes the active network validated, as on a device that is online, so that work waiting for
     * the network runs.
     */
    static void online(Context context) {
        final ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        final NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    /**
     * Runs the main looper's tasks until the condition holds, for five seconds at most.
     */
    static void await(Condition condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.holds()) {
                    return;
                }
                Thread.sleep(25);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not met");
    }

    /**
     * Waits as {@link #await} does, letting the main looper's clock run on, so that animations end.
     */
    static void awaitAnimated(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not met");
        }
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    private static void print(View view, String indent) {
        final String text = view instanceof TextView ? " \"" + ((TextView) view).getText().toString()
                .replace("\n", "\\n") + "\"" : view instanceof WebView && view.isShown()
                && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null
                ? " " + shadowOf((WebView) view).getLastLoadDataWithBaseURL().data.replaceAll("(?s).*<body[^>]*>|</body>.*", "") : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private static void screenshot(View view, String file) throws Exception {
        final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        // Dialogs over the screen, such as a promo sheet, are drawn over it.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialog.getWindow().getDecorView().draw(canvas);
            }
        }
        Files.createDirectories(Paths.get("target"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }
}
