package ru.pelraro.ui.fragments.adapter;

/**
 * Cancels a money transfer shown in an attachment strip.
 */
public class CancelMoneyTransactionProcessor {

    public void cancelTransaction(AttachmentsAdapter adapter, String transactionId) {
        throw new UnsupportedOperationException();
    }
}
