package ru.pelraro.data.entities;

import android.accounts.Account;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;

import androidx.annotation.Nullable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Objects;

import com.my.mail.R;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.network.PreferenceHostProvider;

/**
 * One mail account: its login, password, place in the account list, sign-in type and the
 * transport its mail is read through. Keyed by login.
 */
@DatabaseTable(tableName = "mailbox_profile")
public class MailboxProfile {
    public static final Uri CONTENT_URI = Uri.parse("content://com.my.mailbox.content/mailbox_profile");
    public static final TransportType DEFAULT_TRANSPORT_TYPE = TransportType.HTTP;

    @DatabaseField(id = true)
    private String login;
    @DatabaseField
    private String password;
    @DatabaseField
    private int orderNumber;
    @DatabaseField
    private Authenticator.Type type = Authenticator.Type.DEFAULT;
    @DatabaseField
    private TransportType transportType = DEFAULT_TRANSPORT_TYPE;
    @DatabaseField
    private boolean personalDataProcessingDenied;

    MailboxProfile() {
        // for ORMLite
    }

    public MailboxProfile(String login) {
        this(login, null);
    }

    public MailboxProfile(String login, String password) {
        this.login = login;
        this.password = password;
    }

    /**
     * The same URI that is notified when the account's user data changes.
     */
    public static Uri getContentUri(String login) {
        return CONTENT_URI.buildUpon().appendPath("account").appendEncodedPath(login).build();
    }

    /**
     * An account without a stored password, or with no account at all, is unauthorized.
     */
    public static boolean isUnauthorized(String login, AccountManagerWrapper accountManagerWrapper) {
        return TextUtils.isEmpty(accountManagerWrapper.getPassword(new Account(login, "com.my.mail")));
    }

    public String getLogin() {
        return login;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setType(Authenticator.Type type) {
        this.type = type;
    }

    public TransportType getTransportType() {
        return transportType;
    }

    /**
     * This profile takes the transport and is returned; no copy is made.
     */
    public MailboxProfile switchTransport(TransportType transport) {
        this.transportType = transport;
        return this;
    }

    /**
     * Makes this account's session the one that every web view of the app sends to the mail API
     * host: its login and token go as the host's cookies.
     */
    public void setActiveSessionGlobally(Application application) {
        final String host = new PreferenceHostProvider(application, "new_mail_api", R.string.new_mail_api_default_scheme,
                R.string.new_mail_api_default_host).getUrlBuilder().build().toString();
        CookieManager.getInstance().setCookie(host, "login=" + login);
        CookieManager.getInstance().setCookie(host, "token=" + password);
        CookieManager.getInstance().flush();
    }

    /**
     * The same login, and the same password unless no password is given.
     */
    public boolean equals(String login, @Nullable String password) {
        return Objects.equals(this.login, login) && (password == null || password.equals(this.password));
    }

    /**
     * Equal profiles share login, password and transport. Two profiles of one login and transport
     * that are not equal differ in their password.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MailboxProfile)) {
            return false;
        }
        MailboxProfile other = (MailboxProfile) o;
        return Objects.equals(login, other.login) && Objects.equals(password, other.password)
                && transportType == other.transportType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(login, password, transportType);
    }

    /**
     * The way mail is read and changed for an account. Stored by name in the account's
     * "transport_type" user data.
     */
    public enum TransportType {
        HTTP, IMAP;

        /**
         * Stores this transport for the profile's account once the switch to it has completed, so
         * the next start reads it back.
         */
        public void onTransportApplied(Context context, MailboxProfile profile) {
            Authenticator.getAccountManagerWrapper(context)
                    .setUserData(new Account(profile.getLogin(), "com.my.mail"), "transport_type", name());
        }
    }

    public boolean isPersonalDataProcessingDenied() {
        return personalDataProcessingDenied;
    }
}
