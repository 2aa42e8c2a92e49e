/*
 * Registers a factory for the ShortcutUpdater, which is constructed from the application the first
 * time the locator is asked for it.
 */
package ru.pelraro.setup;

import androidx.annotation.NonNull;

import ru.pelraro.MailApplication;
import ru.pelraro.util.ShortcutUpdater;

class SetUpShortcutUpdater extends SetUpServiceLazy<ShortcutUpdater> {

    SetUpShortcutUpdater() {
        super(ShortcutUpdater.class);
    }

    @NonNull
    @Override
    public ShortcutUpdater create(@NonNull MailApplication context) {
        return new ShortcutUpdater(context);
    }
}
