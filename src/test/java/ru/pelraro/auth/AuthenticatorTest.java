/*
 * Robolectric tests of the account wrapper that Authenticator hands out, working on accounts added
 * straight to the framework AccountManager. The first test checks that a user-data listener hears
 * only writes to its own key, and only writes that change the value. The second checks that
 * transport type and account type are kept as account user data and read back through static
 * helpers on Authenticator and MailboxProfile.
 */
package ru.pelraro.auth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailboxProfile;

@RunWith(RobolectricTestRunner.class)
public class AuthenticatorTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared by both tests. Its type matches the one account the wrapper is expected to list; the
     * account of type "com.other" added in the first test is expected to be left out.
     */
    private final Account ann = new Account("ann@my.com", "com.my.mail");

    @Test
    public void userDataListenerHearsChangesOfItsKeyOnly() {
        AccountManager.get(app).addAccountExplicitly(ann, "secret", null);
        AccountManager.get(app).addAccountExplicitly(new Account("bob@other.com", "com.other"), "x", null);
        List<String> heard = new ArrayList<>();
        // The listener is registered for "unread_count" before any write. Its Handler is bound to
        // the main looper, so callbacks only run when that looper is idled.
        Authenticator.getAccountManagerWrapper(app).addUserDataListener("unread_count",
                new AccountManagerListener(new Handler(Looper.getMainLooper())) {
                    @Override
                    public void onUserDataChanged(Account account, String key, String value) {
                        heard.add(account.name + "=" + value);
                    }
                });

        AccountManagerWrapper wrapper = Authenticator.getAccountManagerWrapper(app);
        wrapper.setUserData(ann, "unread_count", "3");
        wrapper.setUserData(ann, "unread_count", "3");
        // A write to another key, which this listener must not hear.
        wrapper.setUserData(ann, "type", "SMS");
        wrapper.setUserData(ann, "unread_count", "4");
        // Runs the callbacks queued on the main looper so the list is filled before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertArrayEquals(new Account[]{ann}, wrapper.getAccounts());
        // Trace: the writes are 3, 3, type=SMS, 4, and only the first 3 and the 4 are heard, in
        // that order.
        assertEquals(List.of("ann@my.com=3", "ann@my.com=4"), heard);
    }

    @Test
    public void profileStateIsKeptInTheAccount() {
        AccountManager.get(app).addAccountExplicitly(ann, "secret", null);
        // Added with a null password, and expected to count as unauthorized below.
        AccountManager.get(app).addAccountExplicitly(new Account("cid@my.com", "com.my.mail"), null, null);
        AccountManagerWrapper wrapper = Authenticator.getAccountManagerWrapper(app);
        MailboxProfile profile = new MailboxProfile(ann.name, "secret").switchTransport(MailboxProfile.TransportType.IMAP);

        // Applying the IMAP transport is expected to store "IMAP" under "transport_type" in ann's
        // user data.
        profile.getTransportType().onTransportApplied(app, profile);
        wrapper.setUserData(ann, "type", "OAUTH");

        assertEquals("IMAP", wrapper.getUserData(ann, "transport_type"));
        assertEquals(Authenticator.Type.OAUTH, Authenticator.getAccountType(ann.name, wrapper));
        // With no wrapper there is nothing to read, so the type falls back to DEFAULT.
        assertEquals(Authenticator.Type.DEFAULT, Authenticator.getAccountType(ann.name, null));
        // Ann has a password, so she is authorized; cid (null password) and an account that
        // doesn't exist are not.
        assertFalse(MailboxProfile.isUnauthorized(ann.name, wrapper));
        assertTrue(MailboxProfile.isUnauthorized("cid@my.com", wrapper));
        assertTrue(MailboxProfile.isUnauthorized("nobody@my.com", wrapper));
        // A null password compares by name alone, a different password does not match, and two
        // profiles that differ only in password are unequal.
        assertTrue(profile.equals(ann.name, null));
        assertFalse(profile.equals(ann.name, "other"));
        assertNotEquals(profile, new MailboxProfile(ann.name, "new").switchTransport(MailboxProfile.TransportType.IMAP));
    }
}
