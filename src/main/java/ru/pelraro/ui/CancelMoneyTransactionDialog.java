package ru.pelraro.ui;

import ru.pelraro.ui.dialogs.ResultReceiverDialog;

/**
 * Asks whether to cancel a money transfer; the transfer's id comes back in the result.
 */
public class CancelMoneyTransactionDialog extends ResultReceiverDialog {

    public static ResultReceiverDialog newInstance(String transactionId, String status) {
        throw new UnsupportedOperationException();
    }
}
