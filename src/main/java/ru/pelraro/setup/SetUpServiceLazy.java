package ru.pelraro.setup;

import androidx.annotation.NonNull;

import ru.pelraro.MailApplication;

/**
 * Registers the service without creating it: create runs on the service's first lookup, once.
 */
public abstract class SetUpServiceLazy<T> extends SetUpService<T> {

    protected SetUpServiceLazy(@NonNull Class<T> serviceClass) {
        super(serviceClass);
    }

    @Override
    public void execute(@NonNull MailApplication context) {
        context.getLocator().registerLazy(serviceClass, () -> create(context));
    }
}
