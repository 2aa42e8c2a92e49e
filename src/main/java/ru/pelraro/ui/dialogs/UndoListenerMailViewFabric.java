package ru.pelraro.ui.dialogs;

import androidx.fragment.app.Fragment;

import com.my.mail.R;

import ru.pelraro.data.entities.UndoOperation;
import ru.pelraro.logic.cmd.UndoController;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarWrapper;

/**
 * The undo listeners of operations started from the mail view: a snackbar whose action moves the letters
 * back, wherever they went.
 */
public class UndoListenerMailViewFabric implements UndoListenerFabric {

    @Override
    public UndoPreparedListener getForFolder(long folderId) {
        return new SnackbarUndoListener();
    }

    @Override
    public UndoPreparedListener getNotSpamListener() {
        return new SnackbarUndoListener();
    }

    private static class SnackbarUndoListener implements UndoPreparedListener {

        /**
         * The operation just kept is the one the snackbar undoes.
         */
        @Override
        public void onUndoPrepared(Fragment fragment, String text) {
            final CommonDataManager dataManager = CommonDataManager.from(fragment.requireContext());
            final UndoController undoController = dataManager.getUndoController();
            final UndoOperation operation = undoController.getLastOperation(dataManager.getCurrentLogin());
            if (operation != null) {
                SnackbarWrapper.from(fragment).show(new SnackbarParams().setMessage(text).setDuration(2750)
                        .setAction(fragment.getString(R.string.undo), v -> undoController.undo(operation)));
            }
        }
    }
}
