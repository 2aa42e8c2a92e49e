package ru.pelraro.setup;

import androidx.annotation.NonNull;

import ru.pelraro.MailApplication;

/**
 * Creates a service when the step executes and registers it in the locator under the given class.
 */
public abstract class SetUpService<T> implements SetUp {

    final Class<T> serviceClass;

    protected SetUpService(@NonNull Class<T> serviceClass) {
        this.serviceClass = serviceClass;
    }

    @Override
    public void execute(@NonNull MailApplication context) {
        context.getLocator().register(serviceClass, create(context));
    }

    public abstract T create(@NonNull MailApplication context);
}
