package ru.pelraro.logic.prefetch;

import java.util.List;

import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextProvider;
import ru.pelraro.util.log.Log;

/**
 * Follows what prefetching works on: the folder of the current account, and whether it runs. The
 * data manager stops it while the account or its transport changes and starts it again after.
 */
public class PrefetcherStateListener {

    private static final Log LOG = Log.getLog(PrefetcherStateListener.class);

    private final MailboxContextProvider contextProvider;
    private boolean started = true;
    private long folderId;

    public PrefetcherStateListener(MailboxContextProvider contextProvider) {
        this.contextProvider = contextProvider;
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

    public void onContentUpdated(MailMessageContent content) {
        throw new UnsupportedOperationException();
    }

    public void onLoginChanged(String login) {
        throw new UnsupportedOperationException();
    }

    public void prefetch(List<String> actions) {
        throw new UnsupportedOperationException();
    }
}
