/*
 * Registers a lazily built PrefetcherManager, so the start pays nothing for it until the first
 * lookup runs create with the application.
 */
package ru.pelraro.setup;

import androidx.annotation.NonNull;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.prefetch.PrefetcherManager;

class SetUpPrefetcher extends SetUpServiceLazy<PrefetcherManager> {

    SetUpPrefetcher() {
        super(PrefetcherManager.class);
    }

    @NonNull
    @Override
    public PrefetcherManager create(@NonNull MailApplication context) {
        return new PrefetcherManager(context);
    }
}
