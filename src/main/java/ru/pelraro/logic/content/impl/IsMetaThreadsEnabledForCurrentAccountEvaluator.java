package ru.pelraro.logic.content.impl;

import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.analytics.LogEvaluator;

/**
 * Gives the meta threads option of the current account. Aborts when it has none.
 */
public class IsMetaThreadsEnabledForCurrentAccountEvaluator implements LogEvaluator<Void> {
    private final Context context;

    public IsMetaThreadsEnabledForCurrentAccountEvaluator(Context context) {
        this.context = context;
    }

    @Override
    public String evaluate(@Nullable Void unused) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean abort() {
        throw new UnsupportedOperationException();
    }
}
