package ru.pelraro.arbiter;

import ru.pelraro.mailbox.cmd.ObservableFuture;

/**
 * Told only when the command succeeds; a failure is left to the command's own reporting.
 */
public abstract class SuccessObserver<T> implements ObservableFuture.Observer<T> {

    @Override
    public abstract void onDone(T result);

    @Override
    public void onError(Exception e) {
        // a success observer has nothing to do on failure
    }
}
