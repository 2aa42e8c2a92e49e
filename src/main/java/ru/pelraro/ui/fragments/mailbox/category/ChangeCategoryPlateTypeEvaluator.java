package ru.pelraro.ui.fragments.mailbox.category;

import androidx.annotation.Nullable;

import ru.pelraro.analytics.LogEvaluator;

/**
 * Gives the analytics name of the category plate shown for a model.
 */
public class ChangeCategoryPlateTypeEvaluator implements LogEvaluator<Void> {
    private final CategoryViewModel model;

    public ChangeCategoryPlateTypeEvaluator(CategoryViewModel model) {
        this.model = model;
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
