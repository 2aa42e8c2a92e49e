/*
 * Registers services on a MailApplication built by the test and records the order in which their
 * create methods run, with two eager services and one lazy one. @Config sets a plain Application,
 * so Robolectric does not start MailApplication itself.
 */
package ru.pelraro.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import androidx.annotation.NonNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.MailApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SetUpServiceTest {

    /**
     * Steps register in order, so an eager service finds those registered before it. A lazy one is
     * created on its first lookup, once, and so also finds those registered after it, as
     * SetUpDataManager's data manager does.
     */
    @Test
    public void eagerServicesAreCreatedInOrderAndLazyOnceOnFirstLookup() {
        final MailApplication app = new MailApplication();
        final List<String> created = new ArrayList<>();
        // execute registers the service with app's locator; an eager one is created at this point.
        new SetUpService<String>(String.class) {
            @Override
            public String create(@NonNull MailApplication context) {
                created.add("first");
                return "first";
            }
        }.execute(app);
        new SetUpServiceLazy<StringBuffer>(StringBuffer.class) {
            @Override
            public StringBuffer create(@NonNull MailApplication context) {
                created.add("second");
                // Looks up StringBuilder, which is registered only by the next step, so this works
                // only because creation is deferred.
                return new StringBuffer(context.getLocator().locate(StringBuilder.class));
            }
        }.execute(app);
        new SetUpService<StringBuilder>(StringBuilder.class) {
            @Override
            public StringBuilder create(@NonNull MailApplication context) {
                created.add("third");
                // At this point "first" is already registered under String, so the builder reads
                // "first then third".
                return new StringBuilder(context.getLocator().locate(String.class)).append(" then third");
            }
        }.execute(app);
        // The lazy service has not been created yet.
        assertEquals(Arrays.asList("first", "third"), created);

        final StringBuffer second = app.getLocator().locate(StringBuffer.class);
        // A second lookup returns the same instance and does not call create again.
        assertSame(second, app.getLocator().locate(StringBuffer.class));
        assertEquals("first then third", second.toString());
        // "second" was added once, after the other two.
        assertEquals(Arrays.asList("first", "third", "second"), created);
    }
}
