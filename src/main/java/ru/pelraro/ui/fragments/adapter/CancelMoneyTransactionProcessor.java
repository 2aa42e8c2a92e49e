package ru.pelraro.ui.fragments.adapter;

import org.json.JSONObject;

import java.util.Map;

import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * Cancels a money transfer shown in an attachment strip.
 */
public class CancelMoneyTransactionProcessor {

    /**
     * Once the server has cancelled the transfer, it leaves its letter and so the strip.
     */
    public void cancelTransaction(AttachmentsAdapter adapter, String transactionId) {
        final CommonDataManager dataManager = CommonDataManager.from(adapter.activity);
        dataManager.request("api/v1/messages/money/cancel", new JSONObject(Map.of("id", transactionId)),
                () -> dataManager.removeAttachMoney(transactionId));
    }
}
