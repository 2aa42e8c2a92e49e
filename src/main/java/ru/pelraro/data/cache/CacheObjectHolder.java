package ru.pelraro.data.cache;

/**
 * An object of a cache operation with the row id it is cached under. The object is null where the
 * operation needs only the id.
 */
public class CacheObjectHolder<T, ID> {
    private final ID id;
    private final T object;

    public CacheObjectHolder(ID id, T object) {
        this.id = id;
        this.object = object;
    }

    public ID getId() {
        return id;
    }

    public T getObject() {
        return object;
    }
}
