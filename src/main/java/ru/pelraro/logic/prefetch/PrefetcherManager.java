package ru.pelraro.logic.prefetch;

import android.accounts.Account;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.logic.cmd.prefetch.PrefetchSmartReplyCmd;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.TimeUtils;

/**
 * Keeps a prefetcher per account.
 */
public class PrefetcherManager {

    private final Context context;
    private final Map<Account, Prefetcher> prefetchers = new HashMap<>();

    public PrefetcherManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Hands the event the account's prefetcher.
     */
    public synchronized void changeState(Account account, ChangeStateEvent event) {
        Prefetcher prefetcher = prefetchers.get(account);
        if (prefetcher == null) {
            // loads the smart replies of the account's stored letters for each context it is given
            prefetcher = mailboxContext -> new PrefetchSmartReplyCmd(context, mailboxContext, new TimeUtils.Time())
                    .execute(Locator.locate(context, RequestArbiter.class));
            prefetchers.put(account, prefetcher);
        }
        event.onChange(prefetcher);
    }

    public interface ChangeStateEvent {
        void onChange(Prefetcher prefetcher);
    }
}
