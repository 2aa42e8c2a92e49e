package ru.pelraro.logic.prefetch;

import android.accounts.Account;
import android.content.Context;

/**
 * Keeps a prefetcher per account.
 */
public class PrefetcherManager {

    public PrefetcherManager(Context context) {
        throw new UnsupportedOperationException();
    }

    /**
     * Hands the event the account's prefetcher.
     */
    public void changeState(Account account, ChangeStateEvent event) {
        throw new UnsupportedOperationException();
    }

    public interface ChangeStateEvent {
        void onChange(Prefetcher prefetcher);
    }
}
