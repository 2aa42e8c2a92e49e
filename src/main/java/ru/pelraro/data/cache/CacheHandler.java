package ru.pelraro.data.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries the operations of the database's object cache to a cache on the main thread. The
 * operations sent before the main thread gets to them travel in one message, as an ArrayList of
 * CacheOperationInfo in msg.obj, and are applied in the order they were sent, as one batch for the
 * cache's notifications.
 */
public class CacheHandler extends Handler {
    private static final int OPERATIONS = 1;

    private final UpdatableIndexedObjectsCache cache;
    private ArrayList<CacheOperationInfo<?, ?>> queued;

    public CacheHandler(UpdatableIndexedObjectsCache cache) {
        super(Looper.getMainLooper());
        this.cache = cache;
    }

    public synchronized void send(CacheOperationInfo<?, ?> operationInfo) {
        if (queued == null) {
            queued = new ArrayList<>();
            sendMessage(obtainMessage(OPERATIONS, queued));
        }
        queued.add(operationInfo);
    }

    /**
     * Drops the operations that are sent and not handled yet.
     */
    public synchronized void discard() {
        removeMessages(OPERATIONS);
        queued = null;
    }

    /**
     * Closes the message's batch before it is handled: what is sent from now on goes in the next
     * message.
     */
    @Override
    public void dispatchMessage(Message msg) {
        synchronized (this) {
            if (msg.obj == queued) {
                queued = null;
            }
        }
        super.dispatchMessage(msg);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        cache.lockNotification();
        try {
            for (CacheOperationInfo<?, ?> operationInfo : (List<CacheOperationInfo<?, ?>>) msg.obj) {
                apply(operationInfo);
            }
        } finally {
            cache.unlockNotification();
        }
    }

    private <T, ID> void apply(CacheOperationInfo<T, ID> info) {
        final Class<T> entityClass = info.getEntityClass();
        switch (info.getOperation()) {
            case PUT:
            case UPDATE:
                cache.put(entityClass, info.getHolder().getId(), info.getHolder().getObject());
                break;
            case REMOVE:
                cache.remove(entityClass, info.getHolder().getId());
                break;
            case CHANGE_ID:
                cache.updateId(entityClass, info.getOldId(), info.getHolder().getId());
                break;
            case CLEAR:
                cache.clear(entityClass);
                break;
            case CLEAR_ALL:
                cache.clearAll();
                break;
            case LOCK_NOTIFICATION:
                cache.lockNotification();
                break;
            case UNLOCK_NOTIFICATION:
                cache.unlockNotification();
                break;
            default:
                // The cache keeps no index of its own to copy into.
                throw new IllegalArgumentException("Unknown cache operation " + info.getOperation());
        }
    }

    public enum CacheOperation {
        PUT, UPDATE, REMOVE, CHANGE_ID, CLEAR, CLEAR_ALL, INDEX_COPY, LOCK_NOTIFICATION, UNLOCK_NOTIFICATION
    }

    /**
     * One operation: what was done, to which object of which entity class; a CHANGE_ID also
     * carries the id the object had before.
     */
    public static class CacheOperationInfo<T, ID> {
        private final CacheOperation operation;
        private final CacheObjectHolder<T, ID> holder;
        private final Class<T> entityClass;
        private final ID oldId;

        public CacheOperationInfo(CacheOperation operation, CacheObjectHolder<T, ID> holder, Class<T> entityClass) {
            this(operation, holder, entityClass, null);
        }

        public CacheOperationInfo(CacheOperation operation, CacheObjectHolder<T, ID> holder, Class<T> entityClass,
                                  ID oldId) {
            this.operation = operation;
            this.holder = holder;
            this.entityClass = entityClass;
            this.oldId = oldId;
        }

        public CacheOperation getOperation() {
            return operation;
        }

        public CacheObjectHolder<T, ID> getHolder() {
            return holder;
        }

        public Class<T> getEntityClass() {
            return entityClass;
        }

        public ID getOldId() {
            return oldId;
        }
    }
}
