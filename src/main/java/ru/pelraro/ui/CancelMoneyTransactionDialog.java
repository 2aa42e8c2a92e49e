/*
 * Builds a plain confirmation alert from the two arguments that the factory stores and that
 * onCreateDialog reads back through requireArguments, and reports the choice through sendResult.
 * Confirming returns RESULT_OK with the transaction id under the same "extra_tr_id" key it was
 * stored with. Declining returns RESULT_CANCELED with no data.
 */
package ru.pelraro.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.my.mail.R;

import ru.pelraro.ui.dialogs.ResultReceiverDialog;

/**
 * Asks whether to cancel a money transfer; the transfer's id comes back in the result.
 */
public class CancelMoneyTransactionDialog extends ResultReceiverDialog {

    public static ResultReceiverDialog newInstance(String transactionId, String status) {
        // The keys must match the ones read in onCreateDialog. The status only fills the message
        // and is not part of the result.
        return withArguments(new CancelMoneyTransactionDialog(), "extra_tr_id", transactionId, "status", status);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final String id = requireArguments().getString("extra_tr_id");
        return new AlertDialog.Builder(requireActivity())
                .setMessage(getString(R.string.cancel_money_transfer, id, requireArguments().getString("status")))
                .setPositiveButton(R.string.ok, (dialog, which) -> sendResult(Activity.RESULT_OK,
                        new Intent().putExtra("extra_tr_id", id)))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> sendResult(Activity.RESULT_CANCELED, null))
                .create();
    }
}
