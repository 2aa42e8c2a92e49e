package ru.pelraro.data.cache;

import com.j256.ormlite.dao.ObjectCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.cache.CacheHandler.CacheOperation;
import ru.pelraro.data.cache.CacheHandler.CacheOperationInfo;

/**
 * The object cache of the entity DAOs. It holds what the DAOs read and wrote, for the database
 * threads, and sends each change on through its cache handler, which applies it to the cache that
 * the UI reads. A put under an id that holds an object already is sent as an UPDATE.
 */
public class DoubledObjectCache implements ObjectCache {
    private final CacheHandler cacheHandler;
    private final Map<Class<?>, ObjectsCache<?>> caches = new HashMap<>();

    public DoubledObjectCache(CacheHandler cacheHandler) {
        this.cacheHandler = cacheHandler;
    }

    /**
     * Starts the class's cache anew, indexed by the holder.
     */
    public synchronized <T> void setIndexHolder(Class<T> entityClass, IndexHolder<T> indexHolder) {
        caches.put(entityClass, new ObjectsCache<>(indexHolder));
    }

    @Override
    public synchronized <T> void registerClass(Class<T> entityClass) {
        cacheOf(entityClass);
    }

    @Override
    public synchronized <T, ID> T get(Class<T> entityClass, ID id) {
        return cacheOf(entityClass).get(id);
    }

    /**
     * A new list, which the caller may change.
     */
    public synchronized <T> List<T> getAll(Class<T> entityClass) {
        return cacheOf(entityClass).getAll();
    }

    @Override
    public synchronized <T, ID> void put(Class<T> entityClass, ID id, T object) {
        final T previous = cacheOf(entityClass).put(id, object);
        send(previous == null ? CacheOperation.PUT : CacheOperation.UPDATE, entityClass, id, object, null);
    }

    @Override
    public synchronized <T, ID> void remove(Class<T> entityClass, ID id) {
        final T removed = cacheOf(entityClass).remove(id);
        if (removed != null) {
            send(CacheOperation.REMOVE, entityClass, id, removed, null);
        }
    }

    @Override
    public synchronized <T, ID> T updateId(Class<T> entityClass, ID oldId, ID newId) {
        final T object = cacheOf(entityClass).updateId(oldId, newId);
        if (object != null) {
            send(CacheOperation.CHANGE_ID, entityClass, newId, object, oldId);
        }
        return object;
    }

    @Override
    public synchronized <T> void clear(Class<T> entityClass) {
        cacheOf(entityClass).clear();
        cacheHandler.send(new CacheOperationInfo<>(CacheOperation.CLEAR, null, entityClass));
    }

    @Override
    public synchronized void clearAll() {
        clearCaches();
        cacheHandler.send(new CacheOperationInfo<>(CacheOperation.CLEAR_ALL, null, null));
    }

    /**
     * Forgets every object and every operation not handled yet, without telling the UI cache,
     * which the caller clears itself.
     */
    public synchronized void reset() {
        clearCaches();
        cacheHandler.discard();
    }

    @Override
    public synchronized <T> int size(Class<T> entityClass) {
        return cacheOf(entityClass).size();
    }

    @Override
    public synchronized int sizeAll() {
        int size = 0;
        for (ObjectsCache<?> cache : caches.values()) {
            size += cache.size();
        }
        return size;
    }

    private void clearCaches() {
        for (ObjectsCache<?> cache : caches.values()) {
            cache.clear();
        }
    }

    private <T, ID> void send(CacheOperation operation, Class<T> entityClass, ID id, T object, ID oldId) {
        cacheHandler.send(new CacheOperationInfo<>(operation, new CacheObjectHolder<>(id, object), entityClass, oldId));
    }

    @SuppressWarnings("unchecked")
    private <T> ObjectsCache<T> cacheOf(Class<T> entityClass) {
        return (ObjectsCache<T>) caches.computeIfAbsent(entityClass, c -> new ObjectsCache<>());
    }
}
