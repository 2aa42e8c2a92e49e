/*
 * An immutable value that holds the arguments of a mail list load. It is built once from all nine
 * values, and only the mailbox context, container id, offset and limit can be read back through
 * getters.
 */
package ru.pelraro.logic.cmd;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;

/**
 * What a mail list load or sync asks for: whose mail, from which container (folder, thread or
 * search), since when and which page.
 */
public class LoadMailsParams<ID> {
    private final MailboxContext mailboxContext;
    private final DataManager dataManager;
    private final long timestamp;
    /**
     * Kept as given, with no check on range; offset and limit describe the page window together.
     */
    private final int offset;
    private final int limit;
    /**
     * Typed by ID, so getContainerId hands back the container key without a cast, whatever key
     * type the container uses.
     */
    private final ID containerId;
    private final boolean loadFromServer;
    private final boolean threadsEnabled;
    private final boolean forceReplace;

    public LoadMailsParams(MailboxContext mailboxContext, DataManager dataManager, long timestamp, int offset,
                           int limit, ID containerId, boolean loadFromServer, boolean threadsEnabled,
                           boolean forceReplace) {
        this.mailboxContext = mailboxContext;
        this.dataManager = dataManager;
        this.timestamp = timestamp;
        this.offset = offset;
        this.limit = limit;
        this.containerId = containerId;
        this.loadFromServer = loadFromServer;
        this.threadsEnabled = threadsEnabled;
        this.forceReplace = forceReplace;
    }

    public MailboxContext getMailboxContext() {
        return mailboxContext;
    }

    public ID getContainerId() {
        return containerId;
    }

    public int getOffset() {
        return offset;
    }

    public int getLimit() {
        return limit;
    }
}
