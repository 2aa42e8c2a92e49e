/*
 * Gathers the cached folders of the current login, leaves out the one whose id is the "current"
 * argument, and lists their names in an alert dialog. The folders and names lists are filled in
 * the same order, so a tapped index maps to its folder. A tap builds the move dialog from the
 * factory stored in the arguments, handing it the stored editor factory, undo strings and the undo
 * listener for the picked folder, then shows it with its result aimed at this dialog's target
 * fragment.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.fragments.mailbox.MailsUndoStringProvider;

/**
 * Lets the user pick the folder to move letters to, among the account's folders but the one they are in;
 * the move then reports to this dialog's receiver under MOVE_MAIL.
 */
public class FolderSelectDialog extends ResultReceiverDialog {

    public static ResultReceiverDialog newInstance(int titleRes, EditorFactory editorFactory,
                                                   UndoListenerFabric undoListenerFabric,
                                                   MailsUndoStringProvider undoStringProvider,
                                                   WaitForActionDialogComplereFactory completeFactory,
                                                   Set<GrantsEnum> folderGrants, long currentFolderId,
                                                   long undoFolderId) {
        // The keys stored here must match those read back in onCreateDialog and move;
        // withArguments stores every value as Serializable, and the boxed title and folder id are
        // read back with getInt and getLong.
        return withArguments(new FolderSelectDialog(), "title", titleRes, "editor", editorFactory,
                "undo", undoListenerFabric, "strings", undoStringProvider, "complete", completeFactory,
                "current", currentFolderId);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final CommonDataManager dataManager = CommonDataManager.from(requireContext());
        final List<MailBoxFolder> folders = new ArrayList<>();
        final List<String> names = new ArrayList<>();
        for (MailBoxFolder folder : dataManager.getMailCache().getFolderCache().getAll()) {
            // The list is rebuilt from the cache on every creation of the dialog, including
            // re-creation after a configuration change.
            if (folder.getAccountName().equals(dataManager.getCurrentLogin())
                    && folder.getId() != requireArguments().getLong("current")) {
                folders.add(folder);
                names.add(folder.getName());
            }
        }
        // If no folder passes the filter, the dialog shows only its title and no items.
        return new AlertDialog.Builder(requireActivity())
                .setTitle(requireArguments().getInt("title"))
                .setItems(names.toArray(new CharSequence[0]), (dialog, which) -> move(folders.get(which).getId()))
                .create();
    }

    private void move(long folderId) {
        // Each argument is cast back to the type newInstance stored under its key.
        final ResultReceiverDialog move = ((WaitForActionDialogComplereFactory) requireArguments().getSerializable("complete"))
                .createMoveCompleteDialog(folderId, (EditorFactory) requireArguments().getSerializable("editor"),
                        (MailsUndoStringProvider) requireArguments().getSerializable("strings"),
                        ((UndoListenerFabric) requireArguments().getSerializable("undo")).getForFolder(folderId));
        // Tapping a list item closes this dialog, so the move dialog reports straight to this
        // dialog's target; with no target, getReceiver falls back to the activity's current mail
        // view fragment.
        move.setResultReceiver(getTargetFragment(), RequestCode.MOVE_MAIL);
        // The parent fragment manager keeps the move dialog alive after this dialog goes away.
        move.show(getParentFragmentManager(), "MoveCompleteDialog");
    }
}
