/*
 * Asks the user to confirm marking letters as spam, then hands the work to a separate move dialog.
 * newInstance asks the move-complete factory for a dialog aimed at the spam folder and keeps that
 * dialog's arguments as its own. On OK, markSpam gives those same arguments to a fresh
 * MoveCompleteDialog, which does the move and reports under this dialog's target and request code.
 * Cancel only sends RESULT_CANCELED.
 */
package ru.pelraro.ui.dialogs.spam;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.my.mail.R;

import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.FolderMatcher;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.dialogs.WaitForActionDialogComplereFactory;
import ru.pelraro.ui.fragments.mailbox.MailsUndoStringProvider;

/**
 * Asks whether to mark letters as spam, then moves them to the spam folder; the move reports to this
 * dialog's receiver under its request code. Cancelling reports RESULT_CANCELED and moves nothing.
 */
public class ConfirmMarkSpamDialog extends ResultReceiverDialog {

    public static ResultReceiverDialog newInstance(EditorFactory editorFactory, boolean confirmEnabled,
                                                   MailsUndoStringProvider undoStringProvider,
                                                   UndoPreparedListener undoListener) {
        final ConfirmMarkSpamDialog dialog = new ConfirmMarkSpamDialog();
        // The factory's dialog is built only to borrow its arguments bundle, which holds whatever
        // createMoveCompleteDialog stores for the spam folder, the editor factory and the undo
        // pieces; the dialog itself is then dropped.
        dialog.setArguments(new WaitForActionDialogComplereFactory().createMoveCompleteDialog(FolderMatcher.SPAM,
                editorFactory, undoStringProvider, undoListener).getArguments());
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setMessage(R.string.confirm_mark_spam)
                .setPositiveButton(R.string.ok, (dialog, which) -> markSpam())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> sendResult(Activity.RESULT_CANCELED, null))
                .create();
    }

    private void markSpam() {
        final ResultReceiverDialog move = new WaitForActionDialogComplereFactory.MoveCompleteDialog();
        // The move dialog needs the very bundle that newInstance stored, so the two dialogs stay
        // in step without copying each field.
        move.setArguments(requireArguments());
        // Passing on the target fragment and request code lets the move's result reach the
        // fragment that opened this dialog, as if this dialog had sent it.
        move.setTargetFragment(getTargetFragment(), getTargetRequestCode());
        move.show(getParentFragmentManager(), "MarkSpamComplete");
    }
}
