package ru.pelraro.logic.usecase;

import java.util.List;

import ru.pelraro.data.dao.ContentObserver;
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
public class LoadFoldersUseCase {
    private static final Log LOG = Log.getLog(LoadFoldersUseCase.class);

    private final DataManager dataManager;
    private final ObservableContent observableContent;
    private final UseCaseAccessor accessor;
    private final ContentObserver observer = new ContentObserver(MailBoxFolder.class) {
        @Override
        public void onChanged() {
            load();
        }
    };
    private Listener listener;

    /**
     * Loading the folders from the server (isForce) and the folders of an account other than the
     * current one are not written yet.
     */
    public LoadFoldersUseCase(DataManager dataManager, ObservableContent observableContent, UseCaseAccessor accessor,
                              boolean isForce, String login) {
        if (isForce || login != null && !login.equals(dataManager.getDefaultLogin())) {
            throw new UnsupportedOperationException();
        }
        this.dataManager = dataManager;
        this.observableContent = observableContent;
        this.accessor = accessor;
    }

    public void applyAndExecute(Listener listener) {
        this.listener = listener;
        observableContent.observe(observer);
        load();
    }

    public void release() {
        observableContent.release(observer);
        listener = null;
    }

    private void load() {
        try {
            final List<MailBoxFolder> folders = dataManager.getFoldersManager()
                    .getFolders(accessor.getAccessCallBackHolder());
            if (listener != null) {
                listener.onFoldersLoaded(folders);
            }
        } catch (AccessibilityException e) {
            LOG.w("Folders are not accessible: " + e.getMessage());
        }
    }

    public interface Listener {
        void onFoldersLoaded(List<MailBoxFolder> folders);
    }
}
