/*
 * Lazily registers the DesignManager: the step stores a factory, and the manager is made from the
 * application at its first lookup.
 */
package ru.pelraro.setup;

import androidx.annotation.NonNull;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.design.DesignManager;

class SetUpDesignManager extends SetUpServiceLazy<DesignManager> {

    SetUpDesignManager() {
        super(DesignManager.class);
    }

    @NonNull
    @Override
    public DesignManager create(@NonNull MailApplication context) {
        return new DesignManager(context);
    }
}
