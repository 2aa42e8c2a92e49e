/*
 * Defers creating the PortalManager: only a factory is registered here, and it runs with the
 * application at the first lookup.
 */
package ru.pelraro.setup;

import androidx.annotation.NonNull;

import ru.pelraro.MailApplication;
import ru.pelraro.portal.PortalManager;

class SetUpPortalManager extends SetUpServiceLazy<PortalManager> {

    SetUpPortalManager() {
        super(PortalManager.class);
    }

    @NonNull
    @Override
    public PortalManager create(@NonNull MailApplication context) {
        return new PortalManager(context);
    }
}
