/*
 * The factory is Serializable so it can travel in dialog arguments, as FolderSelectDialog stores
 * it. createMoveCompleteDialog packs the folder id, editor factory, undo strings and undo listener
 * into a MoveCompleteDialog. On first creation, the dialog runs a delete or a move command for the
 * current login and observes its future. Each outcome goes through the overridden sendResult,
 * which forwards the result, shows the undo offer on success and dismisses the dialog.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.my.mail.R;

import java.io.Serializable;

import ru.pelraro.data.cmd.server.DeleteMessagesCmd;
import ru.pelraro.data.cmd.server.MoveMessagesCmd;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.FolderMatcher;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.ui.fragments.mailbox.MailsUndoStringProvider;

/**
 * Makes the dialogs that wait while an operation on letters runs.
 */
public class WaitForActionDialogComplereFactory implements Serializable {

    /**
     * Moves the letters to the folder; a null undo listener offers no undo.
     */
    public ResultReceiverDialog createMoveCompleteDialog(long folderId, EditorFactory editorFactory,
                                                         MailsUndoStringProvider undoStringProvider,
                                                         @Nullable UndoPreparedListener undoListener) {
        // Every value passes through withArguments and is stored as Serializable, so a listener
        // given here must implement Serializable as well.
        return ResultReceiverDialog.withArguments(new MoveCompleteDialog(), "folder", folderId, "editor", editorFactory,
                "strings", undoStringProvider, "undo", undoListener);
    }

    /**
     * Runs the move once and waits for the server; then its receiver gets RESULT_OK with the folder the
     * letters went to in "extra_folder_to" and the undo offer, or RESULT_CANCELED when it failed. Letters
     * go to the trash as the server deletes them: those already there are removed for good.
     */
    public static class MoveCompleteDialog extends ResultReceiverDialog {

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            // Back presses and outside taps can't close the dialog, so the user waits for the
            // server's answer.
            setCancelable(false);
            // Only on first creation; a restored dialog does not send the command again.
            if (savedInstanceState == null) {
                move();
            }
            return new AlertDialog.Builder(requireActivity()).setMessage(R.string.wait_for_action).create();
        }

        private void move() {
            final CommonDataManager dataManager = CommonDataManager.from(requireContext());
            final long folderId = requireArguments().getLong("folder");
            final EditorFactory editorFactory = (EditorFactory) requireArguments().getSerializable("editor");
            // When FolderMatcher.isTrash says the target is the trash, DeleteMessagesCmd is used
            // and gets no folder id; any other folder gets MoveMessagesCmd with that id.
            final Command<?, CommandStatus<?>> command = FolderMatcher.isTrash(folderId)
                    ? new DeleteMessagesCmd(requireContext(), dataManager.getCurrentLogin(), editorFactory.getMailIds())
                    : new MoveMessagesCmd(requireContext(), dataManager.getCurrentLogin(), editorFactory.getMailIds(),
                    folderId);
            dataManager.executeCommand(command).getFuture().observe(Schedulers.defaultScheduler(),
                    new ObservableFuture.Observer<CommandStatus<?>>() {
                        @Override
                        public void onDone(CommandStatus<?> status) {
                            // A non-OK status still carries the target folder id, only with
                            // RESULT_CANCELED; onError below sends no intent.
                            sendResult(status instanceof CommandStatus.OK ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                                    new Intent().putExtra("extra_folder_to", folderId));
                        }

                        @Override
                        public void onError(Exception e) {
                            sendResult(Activity.RESULT_CANCELED, null);
                        }
                    });
        }

        @Override
        protected void sendResult(int resultCode, Intent data) {
            // Results arriving after the fragment was removed are dropped: no result, no undo
            // offer and no dismiss.
            if (!isAdded()) {
                return;
            }
            super.sendResult(resultCode, data);
            final UndoPreparedListener undoListener = (UndoPreparedListener) requireArguments().getSerializable("undo");
            final MailsUndoStringProvider strings = (MailsUndoStringProvider) requireArguments().getSerializable("strings");
            // The undo offer is shown only on success, with a listener and with a receiver, which
            // may be the activity's mail view fragment; the receiver already got the result by
            // then.
            if (resultCode == Activity.RESULT_OK && undoListener != null && getReceiver() != null) {
                undoListener.onUndoPrepared(getReceiver(), strings.getMovedText(requireContext()));
            }
            // dismissAllowingStateLoss lets a late server answer close the dialog even after the
            // state was saved.
            dismissAllowingStateLoss();
        }
    }
}
