package ru.pelraro.data.cache;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The cached objects of one entity class by row id, indexed by the index holder when there is one.
 */
public class ObjectsCache<T> {
    private final Map<Object, T> objects = new LinkedHashMap<>();
    private final IndexHolder<T> indexHolder;

    ObjectsCache() {
        this(null);
    }

    ObjectsCache(IndexHolder<T> indexHolder) {
        this.indexHolder = indexHolder;
    }

    public synchronized T get(Object id) {
        return objects.get(id);
    }

    /**
     * A new list, which the caller may change.
     */
    public synchronized List<T> getAll() {
        return new ArrayList<>(objects.values());
    }

    public IndexHolder<T> getIndexHolder() {
        return indexHolder;
    }

    /**
     * Returns the object that was cached under the id before, or null.
     */
    synchronized T put(Object id, T object) {
        final T previous = objects.put(id, object);
        if (indexHolder != null) {
            if (previous != null) {
                indexHolder.remove(previous);
            }
            indexHolder.put(object);
        }
        return previous;
    }

    /**
     * Returns the object that was removed, or null.
     */
    synchronized T remove(Object id) {
        final T removed = objects.remove(id);
        if (removed != null && indexHolder != null) {
            indexHolder.remove(removed);
        }
        return removed;
    }

    /**
     * Returns the object that moved to the new id, or null when none was cached under the old one.
     */
    synchronized T updateId(Object oldId, Object newId) {
        final T object = remove(oldId);
        if (object != null) {
            put(newId, object);
        }
        return object;
    }

    synchronized int size() {
        return objects.size();
    }

    public synchronized void clear() {
        objects.clear();
        if (indexHolder != null) {
            indexHolder.clear();
        }
    }
}
