package ru.pelraro.logic.usecase;

import java.util.List;

import ru.pelraro.data.dao.ObservableContent;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.UseCaseAccessor;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Hands the current account's folders to the listener, and hands them again each time the folders
 * change, until it is released. A refused access is logged and hands nothing.
 */
@LogConfig(logLevel = Level.D, logTag = "LoadFoldersUseCase")
public class LoadFoldersUseCase extends ContentUseCase<LoadFoldersUseCase.Listener> {
    private static final Log LOG = Log.getLog(LoadFoldersUseCase.class);

    private final DataManager dataManager;
    private final UseCaseAccessor accessor;

    /**
     * Loading the folders from the server (isForce) and the folders of an account other than the
     * current one are not written yet.
     */
    public LoadFoldersUseCase(DataManager dataManager, ObservableContent observableContent, UseCaseAccessor accessor,
                              boolean isForce, String login) {
        super(observableContent, MailBoxFolder.class);
        if (isForce || login != null && !login.equals(dataManager.getDefaultLogin())) {
            throw new UnsupportedOperationException();
        }
        this.dataManager = dataManager;
        this.accessor = accessor;
    }

    @Override
    void execute() {
        try {
            final List<MailBoxFolder> folders = dataManager.getFoldersManager()
                    .getFolders(accessor.getAccessCallBackHolder());
            getListener().onFoldersLoaded(folders);
        } catch (AccessibilityException e) {
            LOG.w("Folders are not accessible: " + e.getMessage());
        }
    }

    public interface Listener {
        void onFoldersLoaded(List<MailBoxFolder> folders);
    }
}
