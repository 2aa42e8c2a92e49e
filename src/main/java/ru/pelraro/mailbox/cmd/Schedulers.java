/*
 * Builds schedulers; the default one posts each runnable to a Handler on the main looper.
 */
package ru.pelraro.mailbox.cmd;

import android.os.Handler;
import android.os.Looper;

public final class Schedulers {

    private Schedulers() {
    }

    /**
     * Runs observers on the main thread.
     */
    public static Scheduler defaultScheduler() {
        final Handler handler = new Handler(Looper.getMainLooper());
        return handler::post;
    }
}
