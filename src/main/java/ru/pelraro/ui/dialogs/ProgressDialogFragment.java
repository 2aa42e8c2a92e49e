/*
 * Builds a vertical layout of a text view and a horizontal progress bar, reading "message",
 * "title" and "max" from the arguments. newInstance sets only the message, so subclasses such as
 * SaveAttachesDialog supply the title and max. Both views are kept in fields so that setMessage
 * and setProgress can update them later. Those setters need onCreateDialog to have run first,
 * since the fields are null until then.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A dialog with a message and the progress of a download, out of 100 unless its "max" argument says.
 */
public class ProgressDialogFragment extends DialogFragment {

    private TextView messageView;
    private ProgressBar progressBar;

    public static ProgressDialogFragment newInstance(String message) {
        final ProgressDialogFragment dialog = new ProgressDialogFragment();
        final Bundle args = new Bundle();
        args.putString("message", message);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // The padding values are raw pixels, not density-independent units.
        layout.setPadding(48, 24, 48, 0);
        messageView = new TextView(requireContext());
        messageView.setText(requireArguments().getString("message"));
        progressBar = new ProgressBar(requireContext(), null, android.R.attr.progressBarStyleHorizontal);
        // With no "max" argument the progress is out of 100, a percentage; SaveAttachesDialog
        // passes the file count, so progress 3 with max 5 means three files of five.
        progressBar.setMax(requireArguments().getInt("max", 100));
        layout.addView(messageView);
        layout.addView(progressBar);
        return new AlertDialog.Builder(requireActivity()).setTitle(requireArguments().getString("title"))
                .setView(layout).create();
    }

    /**
     * getDialog is null before the dialog is created and after it is destroyed, so the answer is
     * false then.
     */
    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    public TextView getMessageView() {
        return messageView;
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }
}
