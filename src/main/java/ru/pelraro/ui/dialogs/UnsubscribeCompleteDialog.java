/*
 * On first creation it runs UnsubscribeCmd for the current login and the mail ids of the stored
 * EditorFactory, while a waiting message with an OK button is shown. When the command ends with
 * CommandStatus.OK and the fragment is still added, the message switches to the completion text
 * and RESULT_OK goes to the receiver. The dialog then stays open until the user presses OK. Any
 * other status sends nothing and leaves the waiting message in place.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.my.mail.R;

import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.data.cmd.server.UnsubscribeCmd;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.Schedulers;

/**
 * Unsubscribes from the newsletters of letters and tells that it is done; its receiver then gets RESULT_OK.
 */
public class UnsubscribeCompleteDialog extends AbstractAccessDialogFragment {

    public static AbstractAccessDialogFragment newInstance(EditorFactory editorFactory) {
        return withArguments(new UnsubscribeCompleteDialog(), "editor", editorFactory);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // A dialog restored from saved state does not run the command again.
        if (savedInstanceState == null) {
            final CommonDataManager dataManager = CommonDataManager.from(requireContext());
            dataManager.executeCommand(new UnsubscribeCmd(requireContext(), dataManager.getCurrentLogin(),
                    ((EditorFactory) requireArguments().getSerializable("editor")).getMailIds()))
                    .getFuture().observe(Schedulers.defaultScheduler(), new SuccessObserver<CommandStatus<?>>() {
                        @Override
                        public void onDone(CommandStatus<?> status) {
                            // The isAdded check comes first because requireDialog and getString
                            // would throw on a fragment already removed.
                            if (isAdded() && status instanceof CommandStatus.OK) {
                                ((AlertDialog) requireDialog()).setMessage(getString(R.string.unsubscribe_complete));
                                sendResult(Activity.RESULT_OK, null);
                            }
                        }
                    });
        }
        // The null click listener means OK only closes the dialog, either while the command runs
        // or once it is done.
        return new AlertDialog.Builder(requireActivity()).setMessage(getString(R.string.wait_for_action))
                .setPositiveButton(R.string.ok, null).create();
    }
}
