package ru.pelraro.logic.usecase;

import ru.pelraro.data.dao.ContentObserver;
import ru.pelraro.data.dao.ObservableContent;

/**
 * A use case that does its work when it is applied and again each time the table of its entity
 * class changes, until it is released. Its results go to the listener it was applied with.
 */
public abstract class ContentUseCase<L> {
    private final ObservableContent observableContent;
    private final ContentObserver observer;
    private L listener;

    ContentUseCase(ObservableContent observableContent, Class<?> entityClass) {
        this.observableContent = observableContent;
        this.observer = new ContentObserver(entityClass) {
            @Override
            public void onChanged() {
                execute();
            }
        };
    }

    public void applyAndExecute(L listener) {
        this.listener = listener;
        observableContent.observe(observer);
        execute();
    }

    /**
     * Work still under way is handed to no one.
     */
    public void release() {
        observableContent.release(observer);
        listener = null;
    }

    /**
     * Null once the use case is released.
     */
    L getListener() {
        return listener;
    }

    abstract void execute();
}
