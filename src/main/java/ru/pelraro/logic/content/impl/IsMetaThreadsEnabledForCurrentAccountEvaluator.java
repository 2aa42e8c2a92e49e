/*
 * Adapts the meta threads evaluator to the analytics log evaluator contract by handing it the
 * profile of the data manager's mailbox context. Call evaluate before abort, because abort only
 * reports the flag that the latest evaluate set on the inner evaluator.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.analytics.LogEvaluator;

/**
 * Gives the meta threads option of the current account. Aborts when it has none.
 */
public class IsMetaThreadsEnabledForCurrentAccountEvaluator implements LogEvaluator<Void> {
    private final Context context;
    private final IsMetaThreadsEnabledEvaluator evaluator;

    public IsMetaThreadsEnabledForCurrentAccountEvaluator(Context context) {
        this.context = context;
        this.evaluator = new IsMetaThreadsEnabledEvaluator(context);
    }

    @Override
    public String evaluate(@Nullable Void unused) {
        // The profile is looked up on each call rather than held, and a null profile yields null
        // and sets the abort flag.
        return evaluator.evaluate(CommonDataManager.from(context).getMailboxContext().getProfile());
    }

    @Override
    public boolean abort() {
        return evaluator.abort();
    }
}
