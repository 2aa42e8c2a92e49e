package ru.pelraro.data.cache;

/**
 * An index holder for objects that several threads index: it starts as a copy of the given one,
 * and each call holds its lock.
 */
public class SynchronizedIndexHolder<T> extends IndexHolder<T> {

    public SynchronizedIndexHolder(IndexHolder<T> indexHolder) {
        super(indexHolder);
    }

    @Override
    public synchronized T get(Object objectKey) {
        return super.get(objectKey);
    }

    @Override
    public synchronized void put(T object) {
        super.put(object);
    }

    @Override
    public synchronized void remove(T object) {
        super.remove(object);
    }

    @Override
    public synchronized void clear() {
        super.clear();
    }

    @Override
    public synchronized IndexHolder<T> copy() {
        return super.copy();
    }
}
