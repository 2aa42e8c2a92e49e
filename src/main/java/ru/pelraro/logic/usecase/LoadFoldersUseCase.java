package ru.pelraro.logic.usecase;

import androidx.annotation.Nullable;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.cmd.server.SyncFoldersCmd;
import ru.pelraro.data.dao.ObservableContent;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.UseCaseAccessor;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Hands the current account's folders (or another account's) to the listener, and hands them again each time the folders
 * change, until it is released. A refused access is logged and hands nothing.
 */
@LogConfig(logLevel = Level.D, logTag = "LoadFoldersUseCase")
public class LoadFoldersUseCase extends ContentUseCase<LoadFoldersUseCase.Listener> {
    private static final Log LOG = Log.getLog(LoadFoldersUseCase.class);

    private final DataManager dataManager;
    private final UseCaseAccessor accessor;
    @Nullable
    private final String login;

    /**
     * With isForce the account's folders are first loaded from the server; what is stored then is
     * handed again. A login other than the current one hands that account's stored folders.
     */
    public LoadFoldersUseCase(DataManager dataManager, ObservableContent observableContent, UseCaseAccessor accessor,
                              boolean isForce, String login) {
        super(observableContent, MailBoxFolder.class);
        this.dataManager = dataManager;
        this.accessor = accessor;
        this.login = login == null || login.equals(dataManager.getDefaultLogin()) ? null : login;
        if (isForce) {
            dataManager.executeCommand(new SyncFoldersCmd(dataManager.getApplicationContext(),
                    login == null ? dataManager.getDefaultLogin() : login));
        }
    }

    @Override
    void execute() {
        try {
            final List<MailBoxFolder> folders = login == null ? dataManager.getFoldersManager()
                    .getFolders(accessor.getAccessCallBackHolder()) : storedFolders();
            getListener().onFoldersLoaded(folders);
        } catch (AccessibilityException e) {
            LOG.w("Folders are not accessible: " + e.getMessage());
        }
    }

    private List<MailBoxFolder> storedFolders() {
        try {
            final List<MailBoxFolder> folders = OrmContentProvider.getDataBaseHelper(dataManager.getApplicationContext(),
                    "com.my.mailbox.content").getDao(MailBoxFolder.class).queryForEq("accountName", login);
            Collections.sort(folders);
            return folders;
        } catch (SQLException e) {
            throw new IllegalStateException("Unable to read the folders of " + login, e);
        }
    }

    public interface Listener {
        void onFoldersLoaded(List<MailBoxFolder> folders);
    }
}
