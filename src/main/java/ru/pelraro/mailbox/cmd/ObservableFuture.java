package ru.pelraro.mailbox.cmd;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

/**
 * The outcome of a command: done with a result, or failed. Observers are told on the scheduler
 * they were registered with, also when they come after the outcome.
 */
public class ObservableFuture<T> {

    public interface Observer<T> {
        void onDone(T result);

        void onError(Exception e);
    }

    private final CountDownLatch latch = new CountDownLatch(1);
    private final List<Scheduler> schedulers = new ArrayList<>();
    private final List<Observer<? super T>> observers = new ArrayList<>();
    private volatile T result;
    private volatile Exception error;

    public void onDone(T result) {
        complete(result, null);
    }

    public void onError(Exception error) {
        complete(null, error);
    }

    private void complete(T result, Exception error) {
        synchronized (this) {
            if (latch.getCount() == 0) {
                return;
            }
            this.result = result;
            this.error = error;
            latch.countDown();
        }
        for (int i = 0; i < observers.size(); i++) {
            notify(schedulers.get(i), observers.get(i));
        }
    }

    /**
     * Returns this future, so calls can be chained.
     */
    public ObservableFuture<T> observe(Scheduler scheduler, Observer<? super T> observer) {
        synchronized (this) {
            if (latch.getCount() != 0) {
                schedulers.add(scheduler);
                observers.add(observer);
                return this;
            }
        }
        notify(scheduler, observer);
        return this;
    }

    private void notify(Scheduler scheduler, Observer<? super T> observer) {
        scheduler.schedule(() -> {
            if (error != null) {
                observer.onError(error);
            } else {
                observer.onDone(result);
            }
        });
    }

    public boolean isDone() {
        return latch.getCount() == 0;
    }

    /**
     * Waits for the outcome; a failure is thrown as ExecutionException with its cause.
     */
    public T getOrThrow() throws InterruptedException, ExecutionException {
        latch.await();
        if (error != null) {
            throw new ExecutionException(error);
        }
        return result;
    }
}
