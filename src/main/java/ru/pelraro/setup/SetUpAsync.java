package ru.pelraro.setup;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import ru.pelraro.MailApplication;

/**
 * A step that runs off the main thread. The asynchronous steps share one thread, so they run one
 * after another in their set-up order.
 */
public abstract class SetUpAsync implements SetUp {

    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    @Override
    public void execute(@NonNull MailApplication context) {
        EXECUTOR.execute(() -> executeAsync(context));
    }

    public abstract void executeAsync(@NonNull MailApplication context);
}
