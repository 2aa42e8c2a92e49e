package ru.pelraro.data.cache;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * The objects of one entity class by a key of their own, such as account and server id, beside
 * the row ids that the caches hold them by.
 */
public class IndexHolder<T> {
    private final Function<T, Object> key;
    private final Map<Object, T> objects;

    public IndexHolder(Function<T, Object> key) {
        this.key = key;
        this.objects = new HashMap<>();
    }

    protected IndexHolder(IndexHolder<T> other) {
        this.key = other.key;
        this.objects = new HashMap<>(other.objects);
    }

    public T get(Object objectKey) {
        return objects.get(objectKey);
    }

    public void put(T object) {
        objects.put(key.apply(object), object);
    }

    /**
     * Leaves the key alone when another object has taken it since.
     */
    public void remove(T object) {
        objects.remove(key.apply(object), object);
    }

    public void clear() {
        objects.clear();
    }

    /**
     * The same keys, with the objects indexed so far.
     */
    public IndexHolder<T> copy() {
        return new IndexHolder<>(this);
    }
}
