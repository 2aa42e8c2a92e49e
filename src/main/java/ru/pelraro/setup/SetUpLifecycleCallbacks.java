package ru.pelraro.setup;

import androidx.annotation.NonNull;

import ru.pelraro.MailApplication;

/**
 * Lets the application's lifecycle handler follow its activities, so that its listeners learn when
 * the application goes to the background and comes back.
 */
class SetUpLifecycleCallbacks implements SetUp {
    @Override
    public void execute(@NonNull MailApplication context) {
        context.registerActivityLifecycleCallbacks(context.getLifecycleHandler());
    }
}
