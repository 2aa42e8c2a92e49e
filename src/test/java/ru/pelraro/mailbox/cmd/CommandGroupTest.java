/*
 * Tests CommandGroup with a Command that logs its name and thread and runs on the DATABASE
 * executor. The first test runs two steps through a RequestArbiter and checks three things: they
 * run in order, on one thread, and the group's result is the last step's result. The second test
 * makes the first step throw, so the group fails before the second step runs. It then checks which
 * observers attached after the failure are told: a CompleteObserver is, on the next main-looper
 * pass, and a SuccessObserver is not.
 */
package ru.pelraro.mailbox.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.annotation.NonNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.arbiter.SuccessObserver;

@RunWith(RobolectricTestRunner.class)
public class CommandGroupTest {

    private static class DatabaseStep extends Command<String, String> {
        private final List<String> log;

        DatabaseStep(String name, List<String> log) {
            super(name);
            this.log = log;
        }

        @Override
        protected String onExecute(ExecutorSelector selector) {
            // An empty name fails the step before it logs anything, which is how the second test
            // makes the first command fail with an empty log.
            if (getParams().isEmpty()) {
                throw new IllegalArgumentException("no name");
            }
            // Each entry is "name@thread", so the thread name can be cut off after the known
            // prefix.
            log.add(getParams() + "@" + Thread.currentThread().getName());
            return getParams();
        }

        @NonNull
        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
            return selector.getExecutor(ExecutorSelector.DATABASE);
        }
    }

    @Test
    public void groupRunsItsCommandsInOrderOnTheirExecutors() throws Exception {
        List<String> log = new ArrayList<>();
        CommandGroup group = new CommandGroup();
        group.addCommand(new DatabaseStep("first", log));
        group.addCommand(new DatabaseStep("second", log));

        assertEquals("second", group.execute(new RequestArbiter()).getOrThrow());
        assertEquals(2, log.size());
        assertTrue(log.get(0).startsWith("first@"));
        // substring(6) drops "first@" and substring(7) drops "second@", leaving the two thread
        // names, which must be equal.
        assertEquals(log.get(0).substring(6), log.get(1).substring(7));
        assertEquals("second", group.getResult());
    }

    @Test
    public void failedCommandFailsTheGroupAndTellsOnlyCompleteObservers() throws Exception {
        List<String> log = new ArrayList<>();
        CommandGroup group = new CommandGroup();
        group.addCommand(new DatabaseStep("", log));
        group.addCommand(new DatabaseStep("never", log));
        ObservableFuture<Object> future = group.execute(new RequestArbiter());
        try {
            future.getOrThrow();
            fail();
        } catch (ExecutionException expected) {
            // The empty log shows that the step named "never" did not run after the first one
            // threw.
            assertTrue(log.isEmpty());
        }

        boolean[] told = new boolean[2];
        // Both observers are attached after the future has already failed; observe returns the
        // future, so the calls chain.
        future.observe(Schedulers.defaultScheduler(), new CompleteObserver<Object>() {
            @Override
            public void onComplete() {
                told[0] = true;
            }
        }).observe(Schedulers.defaultScheduler(), new SuccessObserver<Object>() {
            @Override
            public void onDone(Object result) {
                told[1] = true;
            }
        });
        // Nothing is delivered at registration; the notice waits on the paused main looper until
        // idle() runs it.
        assertFalse(told[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(told[0]);
        assertFalse(told[1]);
    }
}
