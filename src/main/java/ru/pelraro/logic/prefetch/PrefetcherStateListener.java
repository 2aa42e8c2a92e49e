package ru.pelraro.logic.prefetch;

import android.accounts.Account;
import android.content.Context;

import java.util.List;

import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextProvider;
import ru.pelraro.mailbox.cmd.Result;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;

/**
 * Follows what prefetching works on: the folder of the current account, and whether it runs. The
 * data manager stops it while the account or its transport changes and starts it again after. The
 * account's prefetcher runs when the account is signed in and when one of its letters is stored.
 */
public class PrefetcherStateListener {

    private static final Log LOG = Log.getLog(PrefetcherStateListener.class);

    private final MailboxContextProvider contextProvider;
    private final Context context;
    private boolean started = true;
    private long folderId;
    private String login;

    public PrefetcherStateListener(MailboxContextProvider contextProvider, Context context) {
        this.contextProvider = contextProvider;
        this.context = context;
    }

    public synchronized void onFolderSelected(long folderId) {
        this.folderId = folderId;
        LOG.d("Prefetch folder " + folderId + (started ? "" : " once started"));
    }

    public synchronized void onContextChanged(MailboxContext context) {
        onFolderSelected(context.getFolderId());
    }

    public synchronized void start() {
        started = true;
        LOG.d("Prefetch started for folder " + folderId);
    }

    public synchronized void stop() {
        started = false;
        LOG.d("Prefetch stopped");
    }

    /**
     * A letter of the current account got its content: the account's stored letters are prefetched again.
     */
    public synchronized void onContentUpdated(MailMessageContent content) {
        if (content.getAccountName().equals(login)) {
            prefetch();
        }
    }

    public synchronized void onLoginChanged(String login) {
        this.login = login;
        LOG.d("Prefetch account " + login);
        prefetch();
    }

    private void prefetch() {
        final Result<MailboxContext, ?> access = contextProvider.checkAccess(login);
        if (started && access instanceof Result.Success) {
            Locator.locate(context, PrefetcherManager.class).changeState(new Account(login, "com.my.mail"),
                    prefetcher -> prefetcher.setMailboxContext(((Result.Success<MailboxContext, ?>) access).getValue()));
        }
    }

    /**
     * The list of what to prefetch changed: while it names anything, the account's stored letters are
     * prefetched again.
     */
    public synchronized void prefetch(List<String> actions) {
        LOG.d("Prefetch actions " + actions);
        if (!actions.isEmpty()) {
            prefetch();
        }
    }
}
