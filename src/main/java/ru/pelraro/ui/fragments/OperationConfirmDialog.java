/*
 * Shows a confirm dialog whose title and text come from the arguments bundle, while the command to
 * run is held in a field that newInstance sets. OK runs the command through CommonDataManager, and
 * its success observer sends RESULT_OK. Cancel sends RESULT_CANCELED. Build the dialog through
 * newInstance so the field is set before OK can be tapped.
 */
package ru.pelraro.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.my.mail.R;

import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.ui.dialogs.AbstractAccessDialogFragment;

/**
 * Asks to confirm an operation on letters, with the configured title and text, then runs it.
 * Once it is done the receiver gets RESULT_OK; cancelling reports RESULT_CANCELED and runs nothing.
 */
public class OperationConfirmDialog extends AbstractAccessDialogFragment {

    /**
     * Set only by newInstance; unlike the title and text, it does not go into the arguments
     * bundle.
     */
    private Command<?, ?> operation;

    public static OperationConfirmDialog newInstance(Command<?, ?> operation, String title, String text) {
        final OperationConfirmDialog dialog = withArguments(new OperationConfirmDialog(), "title", title, "text", text);
        dialog.operation = operation;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Title and text are read back from the arguments under the same keys that newInstance
        // wrote them to.
        return new AlertDialog.Builder(requireActivity())
                .setTitle(requireArguments().getString("title"))
                .setMessage(requireArguments().getString("text"))
                .setPositiveButton(R.string.ok, (dialog, which) -> run())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> sendResult(Activity.RESULT_CANCELED, null))
                .create();
    }

    private void run() {
        // The receiver hears RESULT_OK only from onDone, once the command's future completes,
        // delivered on the default scheduler.
        CommonDataManager.from(requireContext()).executeCommand(operation).getFuture()
                .observe(Schedulers.defaultScheduler(), new SuccessObserver<Object>() {
                    @Override
                    public void onDone(Object result) {
                        sendResult(Activity.RESULT_OK, null);
                    }
                });
    }
}
