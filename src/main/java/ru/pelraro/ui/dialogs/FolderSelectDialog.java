package ru.pelraro.ui.dialogs;

import java.util.Set;

import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.ui.fragments.mailbox.MailsUndoStringProvider;

/**
 * Lets the user pick the folder to move letters to.
 */
public class FolderSelectDialog extends ResultReceiverDialog {

    public static ResultReceiverDialog newInstance(int titleRes, EditorFactory editorFactory,
                                                   UndoListenerFabric undoListenerFabric,
                                                   MailsUndoStringProvider undoStringProvider,
                                                   WaitForActionDialogComplereFactory completeFactory,
                                                   Set<GrantsEnum> folderGrants, long currentFolderId,
                                                   long undoFolderId) {
        throw new UnsupportedOperationException();
    }
}
