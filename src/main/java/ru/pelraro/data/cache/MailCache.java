/*
 * Applies cache operations to one ObjectsCache for each of five entity classes and turns each
 * change that takes effect into a content-URI notification. Each change holds a notification lock
 * while it runs. A change outside a batch is therefore told at once, and one inside a
 * lockNotification and unlockNotification pair waits for the outermost unlock. Puts, removals and
 * id changes collect their class in one set and clears in another. The unlock that brings the
 * count to zero turns both sets into URIs and notifies outside the monitor.
 */
package ru.pelraro.data.cache;

import android.net.Uri;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import ru.pelraro.data.dao.MailUriMapper;
import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.MailboxContext;

/**
 * The cache that the UI reads: the folders, messages, threads, thread representations and profiles
 * of all accounts. Operations on other entity classes are not kept. Each change is told to the
 * observers of the class's table: a put, removal or id change as a change, a clear as an
 * invalidation; inside a locked batch once for the batch, when the last lock is released.
 */
public class MailCache implements UpdatableIndexedObjectsCache {
    private final ResourceObservable observable;
    private final FolderCache folderCache;
    private final MessageCache messageCache = new MessageCache();
    private final ObjectsCache<MailThread> threadCache = new ObjectsCache<>();
    /**
     * Arrays.asList gives a key that compares by value, so the account name, folder id and thread
     * id find a representation without the row id.
     */
    private final ObjectsCache<MailThreadRepresentation> threadRepresentationCache = new ObjectsCache<>(
            new IndexHolder<>(representation -> Arrays.asList(representation.getAccountName(),
                    representation.getFolderId(), representation.getMailThreadId())));
    private final ObjectsCache<MailboxProfile> profileCache = new ObjectsCache<>();
    /**
     * Only the classes put here are kept: for any other class cacheOf returns null and the
     * operation is dropped without a notification.
     */
    private final Map<Class<?>, ObjectsCache<?>> caches = new HashMap<>();
    /**
     * Linked sets: a class changed several times in one batch is told once, in the order of its
     * first change.
     */
    private final Set<Class<?>> changed = new LinkedHashSet<>();
    private final Set<Class<?>> invalidated = new LinkedHashSet<>();
    /**
     * Depth of nested locks, guarded by this object's monitor; notifications go out only when it
     * comes back to zero.
     */
    private int notificationLocks;

    public MailCache(MailboxContext mailboxContext, ResourceObservable observable) {
        this.observable = observable;
        this.folderCache = new FolderCache(mailboxContext);
        caches.put(MailBoxFolder.class, folderCache);
        caches.put(MailMessage.class, messageCache);
        caches.put(MailThread.class, threadCache);
        caches.put(MailThreadRepresentation.class, threadRepresentationCache);
        caches.put(MailboxProfile.class, profileCache);
    }

    public FolderCache getFolderCache() {
        return folderCache;
    }

    public MessageCache getMessageCache() {
        return messageCache;
    }

    public ObjectsCache<MailThread> getThreadCache() {
        return threadCache;
    }

    public ObjectsCache<MailThreadRepresentation> getThreadRepresentationCache() {
        return threadRepresentationCache;
    }

    public ObjectsCache<MailboxProfile> getProfileCache() {
        return profileCache;
    }

    @Override
    public <T, ID> void put(Class<T> entityClass, ID id, T object) {
        final ObjectsCache<T> cache = cacheOf(entityClass);
        if (cache != null) {
            cache.put(id, object);
            // A put notifies even when it stores the same object again, while remove and updateId
            // notify only when something was cached under the id.
            changed(entityClass, changed);
        }
    }

    @Override
    public <T, ID> void remove(Class<T> entityClass, ID id) {
        final ObjectsCache<T> cache = cacheOf(entityClass);
        if (cache != null && cache.remove(id) != null) {
            changed(entityClass, changed);
        }
    }

    @Override
    public <T, ID> void updateId(Class<T> entityClass, ID oldId, ID newId) {
        final ObjectsCache<T> cache = cacheOf(entityClass);
        if (cache != null && cache.updateId(oldId, newId) != null) {
            changed(entityClass, changed);
        }
    }

    @Override
    public <T> void clear(Class<T> entityClass) {
        final ObjectsCache<T> cache = cacheOf(entityClass);
        if (cache != null) {
            cache.clear();
            changed(entityClass, invalidated);
        }
    }

    @Override
    public void clearAll() {
        // Locked around the loop so that the five clears end in one invalidation call carrying
        // every URI, not one call per class.
        lockNotification();
        for (Class<?> entityClass : caches.keySet()) {
            clear(entityClass);
        }
        unlockNotification();
    }

    @Override
    public synchronized void lockNotification() {
        notificationLocks++;
    }

    @Override
    public void unlockNotification() {
        final Uri[] changedUris;
        final Uri[] invalidatedUris;
        synchronized (this) {
            if (--notificationLocks > 0) {
                return;
            }
            changedUris = takeUris(changed);
            invalidatedUris = takeUris(invalidated);
        }
        if (changedUris.length > 0) {
            observable.notifyResourceChanged(changedUris);
        }
        if (invalidatedUris.length > 0) {
            observable.notifyResourceInvalidated(invalidatedUris);
        }
    }

    private void changed(Class<?> entityClass, Set<Class<?>> changes) {
        lockNotification();
        synchronized (this) {
            changes.add(entityClass);
        }
        unlockNotification();
    }

    /**
     * For changed = {MailMessage, MailThread} this gives two URIs in that order and empties the
     * set for the next batch.
     */
    private static Uri[] takeUris(Set<Class<?>> changes) {
        final Uri[] uris = new Uri[changes.size()];
        int i = 0;
        for (Class<?> entityClass : changes) {
            uris[i++] = MailUriMapper.getContentUri(entityClass);
        }
        changes.clear();
        return uris;
    }

    @SuppressWarnings("unchecked")
    private <T> ObjectsCache<T> cacheOf(Class<T> entityClass) {
        return (ObjectsCache<T>) caches.get(entityClass);
    }
}
