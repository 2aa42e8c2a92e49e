package ru.pelraro.data.dao;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the resource observers and tells them about changes of the resources they observe. Each
 * observer is told once per call, however many of the call's uris map to its types, on the
 * calling thread.
 */
public class ResourceObservable {
    private final List<ResourceObserver> observers = new CopyOnWriteArrayList<>();
    private MailUriMapper uriMapper;

    public void setUriMapper(MailUriMapper uriMapper) {
        this.uriMapper = uriMapper;
    }

    /**
     * Throws IllegalStateException for an observer that is registered already.
     */
    public void registerObserver(ResourceObserver observer) {
        if (observers.contains(observer)) {
            throw new IllegalStateException("Observer " + observer + " is already registered");
        }
        observers.add(observer);
    }

    /**
     * Throws IllegalStateException for an observer that is not registered.
     */
    public void unregisterObserver(ResourceObserver observer) {
        if (!observers.remove(observer)) {
            throw new IllegalStateException("Observer " + observer + " was not registered");
        }
    }

    public void unregisterAll() {
        observers.clear();
    }

    public void notifyResourceChanged(Uri... uris) {
        for (ResourceObserver observer : observersOf(uris)) {
            observer.onChanged();
        }
    }

    public void notifyResourceInvalidated(Uri... uris) {
        notifyCleanedUp(uris);
    }

    /**
     * Invalidates the resources for their observers directly, not through notifyResourceInvalidated,
     * so a subclass that sends its invalidations here while it cleans up does not loop.
     */
    protected void notifyCleanedUp(Uri... uris) {
        for (ResourceObserver observer : observersOf(uris)) {
            observer.onInvalidated();
        }
    }

    private List<ResourceObserver> observersOf(Uri... uris) {
        final Set<String> types = new HashSet<>();
        for (Uri uri : uris) {
            types.add(uriMapper.getType(uri));
        }
        final List<ResourceObserver> result = new ArrayList<>();
        for (ResourceObserver observer : observers) {
            if (observer.observesAny(types)) {
                result.add(observer);
            }
        }
        return result;
    }
}
