/*
 * Extends ContentUseCase with MailBoxFolder as its watched entity, so applyAndExecute and every
 * later folder change call execute. Each run reads three numbers from DataManager and its folders
 * manager through the accessor's callback holder. It packs them into an immutable Counters and
 * hands that to the Listener.
 */
package ru.pelraro.logic.usecase;

import ru.pelraro.data.dao.ObservableContent;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.UseCaseAccessor;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Counts the unread mail of the current folder, of the account's other folders (as
 * DataManager.getFolderCount counts them) and of the whole account (its stored unread count), and
 * counts again each time the folders change, until it is released. A refused access is logged and
 * counts nothing.
 */
@LogConfig(logLevel = Level.D, logTag = "CalculateCounterUseCase")
public class CalculateCounterUseCase extends ContentUseCase<CalculateCounterUseCase.Listener> {
    private static final Log LOG = Log.getLog(CalculateCounterUseCase.class);

    private final DataManager dataManager;
    private final UseCaseAccessor accessor;

    public CalculateCounterUseCase(DataManager dataManager, ObservableContent observableContent,
                                   UseCaseAccessor accessor) {
        super(observableContent, MailBoxFolder.class);
        this.dataManager = dataManager;
        this.accessor = accessor;
    }

    @Override
    void execute() {
        // Taken anew on each run and passed to every data-manager call that needs access.
        final AccessCallBackHolder holder = accessor.getAccessCallBackHolder();
        // Read on each run, so a count always refers to the folder that is current at that moment.
        final long folderId = dataManager.getCurrentContext().getFolderId();
        try {
            // An AccessibilityException from any of these calls skips the rest, so no partial
            // Counters is delivered.
            final int otherFolders = dataManager.getFolderCount(holder, folderId);
            final ContextualMailBoxFolder folder = dataManager.getFoldersManager().getFolder(holder, folderId);
            // A folder that the manager does not find counts 0, e.g. Counters(0, 5, 12).
            final int currentFolder = folder == null ? 0 : folder.getFolder().getUnreadMessagesCount();
            // The account count uses the default login, not an account taken from the current
            // context.
            final String login = dataManager.getDefaultLogin();
            final Counters counters = new Counters(currentFolder, otherFolders, dataManager.getUnreadCount(login));
            getListener().onCountersCalculated(counters);
        } catch (AccessibilityException e) {
            LOG.w("Counters are not accessible: " + e.getMessage());
        }
    }

    public interface Listener {
        void onCountersCalculated(Counters counters);
    }

    /**
     * Holds the three counts in a fixed order: current folder, other folders, account. new
     * Counters(3, 5, 12) reports 3 for the current folder, 5 for the others and 12 for the
     * account.
     */
    public static class Counters {
        private final int currentFolder;
        private final int otherFolders;
        private final int account;

        public Counters(int currentFolder, int otherFolders, int account) {
            this.currentFolder = currentFolder;
            this.otherFolders = otherFolders;
            this.account = account;
        }

        public int getCurrentFolder() {
            return currentFolder;
        }

        public int getOtherFolders() {
            return otherFolders;
        }

        public int getAccount() {
            return account;
        }
    }
}
