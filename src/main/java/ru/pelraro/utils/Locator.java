package ru.pelraro.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Provider;

import ru.pelraro.MailApplication;

/**
 * The application's services, registered by the set-up steps under the class they are looked up
 * by. A lazy service is created on its first lookup, once, on the thread that looks it up.
 */
public class Locator {

    private final Map<Class<?>, Provider<?>> services = new ConcurrentHashMap<>();

    public static Locator from(@NonNull Context context) {
        return ((MailApplication) context.getApplicationContext()).getLocator();
    }

    public static <T> T locate(@NonNull Context context, @NonNull Class<T> serviceClass) {
        return from(context).locate(serviceClass);
    }

    public <T> void register(@NonNull Class<T> serviceClass, @NonNull T service) {
        services.put(serviceClass, () -> service);
    }

    public <T> void registerLazy(@NonNull Class<T> serviceClass, @NonNull Provider<T> factory) {
        services.put(serviceClass, new LazyService<>(factory));
    }

    /**
     * Throws IllegalStateException for a class that no step registered.
     */
    @NonNull
    public <T> T locate(@NonNull Class<T> serviceClass) {
        final Provider<?> service = services.get(serviceClass);
        if (service == null) {
            throw new IllegalStateException("No service " + serviceClass.getName());
        }
        return serviceClass.cast(service.get());
    }

    private static class LazyService<T> implements Provider<T> {
        private Provider<T> factory;
        private T service;

        LazyService(Provider<T> factory) {
            this.factory = factory;
        }

        @Override
        public synchronized T get() {
            if (factory != null) {
                service = factory.get();
                factory = null;
            }
            return service;
        }
    }
}
