/*
 * Wraps a command with AuthorizedCommandImpl for a login and checks that it runs only for an
 * account that is on the device with a password. Ann is added with a password, bob without one,
 * and cid not at all. Only ann's command runs; the other two fail with IllegalStateException
 * before their command executes.
 */
package ru.pelraro.serverapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import ru.pelraro.arbiter.SynchronousExecutorSelector;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

@RunWith(RobolectricTestRunner.class)
public class AuthorizedCommandImplTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each Sync run adds its login here, so the last assertion shows the refused commands never
     * ran.
     */
    private final List<String> sent = new ArrayList<>();

    private class Sync extends Command<String, String> {
        Sync(String login) {
            super(login);
        }

        @Override
        protected String onExecute(ExecutorSelector selector) {
            sent.add(getParams());
            return "synced " + getParams();
        }
    }

    @Test
    public void commandRunsOnlyWhileItsAccountIsSignedIn() throws Exception {
        AccountManager.get(app).addAccountExplicitly(new Account("ann@my.com", "com.my.mail"), "secret", null);
        // Bob exists with a null password, so being listed in AccountManager alone is not enough
        // for the wrapper.
        AccountManager.get(app).addAccountExplicitly(new Account("bob@my.com", "com.my.mail"), null, null);

        assertEquals("synced ann@my.com", AuthorizedCommandImpl.wrap(app, "ann@my.com", null, new Sync("ann@my.com"))
                .execute(new SynchronousExecutorSelector()).getOrThrow());
        for (String login : new String[]{"bob@my.com", "cid@my.com"}) {
            try {
                AuthorizedCommandImpl.wrap(app, login, null, new Sync(login))
                        .execute(new SynchronousExecutorSelector()).getOrThrow();
                fail(login + " is not signed in");
            } catch (ExecutionException e) {
                // The future wraps the wrapper's refusal, so the IllegalStateException is the
                // cause of the ExecutionException.
                assertTrue(e.getCause() instanceof IllegalStateException);
            }
        }
        assertEquals(List.of("ann@my.com"), sent);
    }
}
