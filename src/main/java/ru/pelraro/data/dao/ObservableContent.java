package ru.pelraro.data.dao;

/**
 * What the use cases are given of the data manager to follow the content they load.
 */
public class ObservableContent {
    private final ResourceObservable observable;

    public ObservableContent(ResourceObservable observable) {
        this.observable = observable;
    }

    public void observe(ContentObserver observer) {
        observable.registerObserver(observer);
    }

    public void release(ContentObserver observer) {
        observable.unregisterObserver(observer);
    }
}
