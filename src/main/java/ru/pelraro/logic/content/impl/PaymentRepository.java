package ru.pelraro.logic.content.impl;

import android.content.Context;

import ru.pelraro.arbiter.RequestArbiter;

/**
 * The payments of the accounts, read and changed through commands run by the arbiter.
 */
public class PaymentRepository {
    private final Context context;
    private final RequestArbiter requestArbiter;

    public PaymentRepository(Context context, RequestArbiter requestArbiter) {
        this.context = context;
        this.requestArbiter = requestArbiter;
    }
}
