package ru.pelraro.data.cache;

/**
 * A cache that the cache handler applies the operations of the database's object cache to.
 * Between lockNotification and its unlockNotification the cache holds back what it would tell
 * its observers, and tells it once at the end.
 */
public interface UpdatableIndexedObjectsCache {

    <T, ID> void put(Class<T> entityClass, ID id, T object);

    <T, ID> void remove(Class<T> entityClass, ID id);

    <T, ID> void updateId(Class<T> entityClass, ID oldId, ID newId);

    <T> void clear(Class<T> entityClass);

    void clearAll();

    void lockNotification();

    void unlockNotification();
}
