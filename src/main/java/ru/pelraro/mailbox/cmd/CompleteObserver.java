package ru.pelraro.mailbox.cmd;

/**
 * Told once the command is over, whether it succeeded or failed.
 */
public abstract class CompleteObserver<T> implements ObservableFuture.Observer<T> {

    public abstract void onComplete();

    @Override
    public void onDone(T result) {
        onComplete();
    }

    @Override
    public void onError(Exception e) {
        onComplete();
    }
}
